/*
 * Setup form for a Butterfly PI that also owns the Bluetooth link. The connect button toggles:
 * while outputStream is set it closes the link, otherwise it opens DeviceListActivity; the chosen
 * address comes back in onActivityResult, and connect runs on a new thread and reports through
 * bindTarget, which posts to the UI thread. socket and outputStream are static and shared by every
 * instance, and outputStream being non-null is what counts as connected.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenleza.R;
import com.fenleza.bluetooth.DeviceListActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Setup form of a new Butterfly PI. The connect button picks a device in DeviceListActivity and
 * opens a serial (RFCOMM) socket to it; BluetoothActivity checks the form and sends it with
 * write. One device is connected at a time, so the socket is static.
 */
public class SetupFragment extends Fragment {

    /**
     * Service record UUID the RFCOMM socket is created for; the remote device must offer a service
     * under it.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Request code matched in onActivityResult to pick out the device list's result.
     */
    private static final int REQUEST_DEVICE = 1;

    /**
     * Receives the connection changes; BluetoothActivity sets it and binds setupListener to it.
     */
    public static SetupConnectionListener bindTarget;
    /**
     * Set only after connect succeeds and cleared together with outputStream by close.
     */
    private static BluetoothSocket socket;
    private static OutputStream outputStream;

    public BluetoothScanner deviceScanner;
    public View rootView;
    public Button connectButton;
    public EditText deviceNameInput;
    public EditText wifiSsidInput;
    public EditText wifiPasswordInput;
    public CheckBox noPasswordCheckBox;
    public EditText domainInput;
    public CheckBox staticIpCheckBox;
    public EditText addressInput;
    public EditText netmaskInput;
    public EditText networkInput;
    public EditText gatewayInput;
    /**
     * The code written to the device; BluetoothActivity sets it when it sends the form.
     */
    public String deviceToken;

    /**
     * A form that shows connection changes.
     */
    public interface ConnectionView {
        void onConnectionChanged(boolean connected, int messageId);
    }

    /**
     * Shows "Disconnect" on the connect button while connected, and the change in a snackbar.
     */
    public final ConnectionView setupListener = new ConnectionView() {
        @Override
        public void onConnectionChanged(boolean connected, int messageId) {
            connectButton.setText(connected ? R.string.disconnect : R.string.pi_connect);
            Snackbar.make(rootView, messageId, Snackbar.LENGTH_LONG).show();
        }
    };

    private final View.OnClickListener connectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A live output stream means connected, so this click disconnects.
            if (outputStream != null) {
                close();
                bindTarget.onConnectionChanged(false, R.string.pi_disconnected);
            } else {
                // Set before startActivityForResult so the field already holds this fragment's
                // scanner when DeviceListActivity starts.
                DeviceListActivity.bluetoothScanner = deviceScanner;
                startActivityForResult(new Intent(getActivity(), DeviceListActivity.class), REQUEST_DEVICE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pi_setup, container, false);
        connectButton = (Button) rootView.findViewById(R.id.pi_connect_button);
        deviceNameInput = (EditText) rootView.findViewById(R.id.pi_device_name);
        wifiSsidInput = (EditText) rootView.findViewById(R.id.pi_wifi_ssid);
        wifiPasswordInput = (EditText) rootView.findViewById(R.id.pi_wifi_password);
        noPasswordCheckBox = (CheckBox) rootView.findViewById(R.id.pi_no_wifi_password);
        domainInput = (EditText) rootView.findViewById(R.id.pi_domain);
        staticIpCheckBox = (CheckBox) rootView.findViewById(R.id.pi_static_ip);
        addressInput = (EditText) rootView.findViewById(R.id.pi_address_input);
        netmaskInput = (EditText) rootView.findViewById(R.id.pi_netmask);
        networkInput = (EditText) rootView.findViewById(R.id.pi_network);
        gatewayInput = (EditText) rootView.findViewById(R.id.pi_gateway);
        connectButton.setOnClickListener(connectListener);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or another request code is ignored.
        if (requestCode == REQUEST_DEVICE && resultCode == Activity.RESULT_OK) {
            final String address = data.getStringExtra(DeviceListActivity.deviceAddressKey);
            // Connecting blocks until the socket connects or fails, so it runs on its own thread
            // rather than the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    connect(address);
                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing here ends the shared connection when the fragment goes away, even though the
        // fields are static.
        close();
    }

    private static void connect(String address) {
        try {
            final BluetoothSocket newSocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                    .createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            newSocket.connect();
            // The new socket lives in a local until connect succeeds, so a failed attempt leaves
            // the shared fields as they were.
            socket = newSocket;
            outputStream = newSocket.getOutputStream();
            // Reached on the connecting thread; bindTarget moves the change to the UI thread.
            bindTarget.onConnectionChanged(true, R.string.pi_connected);
        } catch (IOException e) {
            e.printStackTrace();
            // Every IOException, from the lookup, socket creation or connect, is reported as a
            // failed connection.
            bindTarget.onConnectionChanged(false, R.string.pi_connection_failed);
        }
    }

    /**
     * Writes to the connected device; does nothing when none is connected.
     */
    public static void write(byte[] bytes) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write is treated as a lost link: the socket is closed and both fields
            // cleared before the change is reported.
            close();
            bindTarget.onConnectionChanged(false, R.string.pi_connection_lost);
        }
    }

    private static void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared even if close threw, so outputStream is null again and the next click starts a
        // new connection.
        socket = null;
        outputStream = null;
    }
}
