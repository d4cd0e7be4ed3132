/*
 * Robolectric tests of My PIs, the Raspberry PI device list, run against a StandInServer plus a
 * PiSocketServer on the next port. Pia is signed in before each test, so the list connects for
 * her. open builds the activity and waits for the first list from the PI server, and row lays out
 * the RecyclerView so rows can be read. PiSocketServer.deviceLimit is static and shared by all
 * tests, so tearDown puts it back. The Bluetooth tests walk the setup screen and the paired-device
 * picker by passing each started intent and result on by hand.
 */
package com.fenleza;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fenleza.bluetooth.BluetoothActivity;
import com.fenleza.bluetooth.DeviceListActivity;
import com.fenleza.server.PiSocketServer;
import com.fenleza.server.StandInServer;
import com.fenleza.tasks.AbstractAsyncTask;

import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static com.fenleza.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My PIs: the device list over the PI websocket stand-in, and the Bluetooth setup of a new PI. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyButterflyPIsTest {

    private StandInServer server;
    private PiSocketServer pi;
    /**
     * Kept so tearDown can take the activity down; null when a test never built it or already
     * destroyed it.
     */
    private ActivityController<MyButterflyPIsActivity> controller;
    private MyButterflyPIsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The PI server is given the REST server, which is how a started device shows up there as
        // a live stream.
        pi = PiSocketServer.start(server, server.port() + 1);
        TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "pia@example.com", "Pia");
    }

    @After
    public void tearDown() {
        // deviceLimit is static, so a test that lowers it would otherwise affect later tests.
        PiSocketServer.deviceLimit = 3;
        if (controller != null) {
            // Robolectric needs the lifecycle steps in this order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
        pi.stop();
        TestSupport.stopServer(server);
    }

    @Test
    public void startingADeviceTurnsItToStreamingAndOpensItsStream() throws Exception {
        pi.addDevice("Pia", "Garden cam", "111");
        pi.addDevice("Pia", "Door cam", "222");
        open();
        // Rows follow the order in which devices were added: Door cam, added second, is row 1.
        assertEquals("Door cam", text(row(1), R.id.pi_title));
        assertEquals("Ready", text(row(0), R.id.pi_status));
        // The toggle on row 0 starts that device; the wait holds until row 0 shows "Streaming"
        // with both rows still listed.
        row(0).findViewById(R.id.pi_toggle).performClick();
        waitUntil("Streaming", 2);
        assertEquals("Stop", text(row(0), R.id.pi_toggle));
        // Tapping a streaming row opens the player with the device's stream URL as "stream-name",
        // and the server must hold that stream as live.
        row(0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(pi.devicesOf("Pia").get(0).streamUrl, player.getStringExtra("stream-name"));
        assertTrue(server.stream(player.getStringExtra("stream-name")).live);
    }

    @Test
    public void deletingSelectedDevicesRemovesThem() throws Exception {
        pi.addDevice("Pia", "Garden cam", "111");
        pi.addDevice("Pia", "Door cam", "222");
        open();
        row(0).performLongClick();
        // The long click starts selection; running the looper builds the menu before delete_device
        // is looked up in the whole window.
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().findViewById(R.id.delete_device).performClick();
        // A null status makes the wait check only the row count.
        waitUntil(null, 1);
        assertEquals("Door cam", text(row(0), R.id.pi_title));
        assertEquals(1, pi.devicesOf("Pia").size());
    }

    @Test
    public void addingPastTheLimitShowsTheCountMessage() throws Exception {
        // With a limit of 1 and one device already present, the PI server must refuse a second
        // device.
        PiSocketServer.deviceLimit = 1;
        pi.addDevice("Pia", "Garden cam", "111");
        open();
        Intent setup = addDevice();
        // Stands for the setup screen returning with a name and a password.
        shadowOf(activity).receiveResult(setup, Activity.RESULT_OK,
                new Intent().putExtra("device_name", "Door cam").putExtra("device_password", "222"));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.pi_device_count_exceed_error).equals(TestSupport.snackbar(activity));
            }
        });
        assertEquals(1, pi.devicesOf("Pia").size());
    }

    @Test
    public void unreachablePiServerShowsTheProblemAndHoldsUpNoOtherTask() throws Exception {
        // The PI server is stopped before the activity is built, so the first connect fails.
        pi.stop();
        controller = Robolectric.buildActivity(MyButterflyPIsActivity.class).setup();
        activity = controller.get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.connectivityProblem).equals(TestSupport.snackbar(activity));
            }
        });
        // the connect retry sleeps 10 s between attempts; a plain execute() must still run now
        assertEquals(Boolean.TRUE, TestSupport.await(new AbstractAsyncTask<Void, Void, Boolean>(null, activity) {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Returns at once, so await gets TRUE only if the executor gives this task a
                // thread while the connect retry is still waiting.
                return true;
            }
        }.execute()));
    }

    @Test
    public void resultsArrivingAfterTheListIsGoneAreDropped() throws Exception {
        // a failure answer of the PI server
        PiSocketServer.deviceLimit = 1;
        // Same refused-add setup as the limit test, so the PI server's answer is a failure.
        pi.addDevice("Pia", "Garden cam", "111");
        open();
        shadowOf(activity).receiveResult(addDevice(), Activity.RESULT_OK,
                new Intent().putExtra("device_name", "Door cam").putExtra("device_password", "222"));
        // Passes if nothing throws when the refused answer is handled after the list fragment is
        // gone.
        removeListWhenPosted();
        controller.pause().stop().destroy();
        // Already destroyed, so tearDown must not take it down again.
        controller = null;
        // a failed connect
        pi.stop();
        // Only create() runs; the failed connect must still post its result to the list.
        ActivityController<MyButterflyPIsActivity> created = Robolectric.buildActivity(MyButterflyPIsActivity.class).create();
        activity = created.get();
        removeListWhenPosted();
        // This controller is never stored in the field, so it is destroyed here.
        created.destroy();
    }

    @Test
    public void thePlaceholderRowOfNoPairedDevicesPicksNothing() {
        // With the static scanner cleared and no bonded devices, row 0 of the paired list can only
        // be the placeholder.
        DeviceListActivity.bluetoothScanner = null;
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView paired = (ListView) list.findViewById(R.id.paired_devices);
        // Clicking the placeholder must not pick a device, so the picker stays open.
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        assertFalse(list.isFinishing());
    }

    @Test
    public void setupWritesTheFormToTheDeviceAndTheListAddsIt() throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("PI");
        // One bonded device, so it is row 0 in the paired list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        open();
        Intent setup = addDevice();
        BluetoothActivity bluetooth = Robolectric.buildActivity(BluetoothActivity.class, setup).setup().get();
        final Button connect = (Button) bluetooth.findViewById(R.id.pi_connect_button);
        // Connect starts the device picker; Robolectric does not run started activities, so the
        // test builds the picker from that intent.
        connect.performClick();
        Intent pick = shadowOf(bluetooth).getNextStartedActivity();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        ListView paired = (ListView) list.findViewById(R.id.paired_devices);
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        // The picker's result code and intent are handed back to the setup screen as if the picker
        // had finished.
        shadowOf(bluetooth).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button reads "Disconnect" once the Bluetooth connection to the picked device
                // is up.
                return "Disconnect".equals(connect.getText().toString());
            }
        });
        ((EditText) bluetooth.findViewById(R.id.pi_device_name)).setText("Garden cam");
        ((EditText) bluetooth.findViewById(R.id.pi_wifi_ssid)).setText("home");
        ((EditText) bluetooth.findViewById(R.id.pi_wifi_password)).setText("secret");
        // Saving writes the form to the device and finishes the setup screen with a result.
        shadowOf(bluetooth).clickMenuItem(R.id.save_pisetup);

        Intent result = shadowOf(bluetooth).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(bluetooth).getResultCode());
        // The password is made by the app, not typed in, so the test takes it from the result.
        String token = result.getStringExtra("device_password");
        InputStream written = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        // Sized by available(), so one read takes everything written so far.
        byte[] bytes = new byte[written.available()];
        written.read(bytes);
        // One value per line: the device block with name and token, the Wi-Fi block with network
        // and password, then the DNS and Ethernet settings.
        assertEquals("dev\nGarden cam\n" + token + "\nwifi\nhome\nsecret\ndns\nnodomain\nethernet\nnostaticip\n",
                new String(bytes, "UTF-8"));

        // Returning the setup result to My PIs is what adds the device to the PI server, with the
        // token as its code.
        shadowOf(activity).receiveResult(setup, Activity.RESULT_OK, result);
        waitUntil(null, 1);
        assertEquals("Garden cam", text(row(0), R.id.pi_title));
        assertEquals(token, pi.devicesOf("Pia").get(0).code);
    }

    /** Opens My PIs and waits for the list the PI server sends on connect. */
    private void open() throws Exception {
        // setup() runs the activity through resume, which opens the connection to the PI server.
        controller = Robolectric.buildActivity(MyButterflyPIsActivity.class).setup();
        activity = controller.get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either rows or the visible empty view mean the first list has arrived.
                return list().getAdapter().getItemCount() > 0
                        || activity.findViewById(R.id.empty_pi_list).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Waits for the next result the list posts to itself, removes the list, then runs that result. */
    private void removeListWhenPosted() throws Exception {
        // The list lives in the framework FragmentManager, not the support one.
        FragmentManager fragments = activity.getFragmentManager();
        Fragment list = fragments.findFragmentById(R.id.butterflypi_fragment);
        // handler is a private field of the list fragment, read by reflection; a message of what 0
        // is how the test sees a result waiting.
        Handler handler = ReflectionHelpers.getField(list, "handler");
        // The 15 s deadline is longer than the 10 s connect retry, so a posted failure arrives in
        // time.
        long end = System.currentTimeMillis() + 15000;
        while (!handler.hasMessages(0)) {
            assertTrue(System.currentTimeMillis() < end);
            // Polls every 20 ms; the assert fails the test once the deadline passes.
            Thread.sleep(20);
        }
        // commitNow removes the fragment at once, before the looper below runs the waiting
        // message.
        fragments.beginTransaction().remove(list).commitNow();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the add menu item; returns the setup screen's intent. */
    private Intent addDevice() {
        shadowOf(activity).clickMenuItem(R.id.add_new_device);
        Intent setup = shadowOf(activity).getNextStartedActivity();
        // Fails at once if the add item opens any screen other than Bluetooth setup.
        assertEquals(BluetoothActivity.class.getName(), setup.getComponent().getClassName());
        return setup;
    }

    /** Waits until the list has count rows and, unless status is null, the first row shows status. */
    private void waitUntil(final String status, final int count) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads row 0 only when status is given, so a count-only wait also works on an
                // empty list.
                return list().getAdapter().getItemCount() == count
                        && (status == null || status.equals(text(row(0), R.id.pi_status)));
            }
        });
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.my_pi_recycler_view);
    }

    private View row(int position) {
        RecyclerView list = list();
        // Without an exact measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null. Only rows that fit in 800 pixels get a
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
