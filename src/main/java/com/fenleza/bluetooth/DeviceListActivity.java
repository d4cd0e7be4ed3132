package com.fenleza.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleza.R;

import java.util.Set;

import unnamed.BluetoothScanner;
import unnamed.RemoteDevice;
import unnamed.DefaultBluetoothScanner;

/**
 * Lists paired devices and devices detected in the area after discovery. When a device is chosen by the user, the MAC address of the device is sent back to the parent Activity in the result Intent.
 */
public class DeviceListActivity extends Activity {
    // Member fields

    public static BluetoothScanner bluetoothScanner;

    private ArrayAdapter<String> pairedDevicesAdapter;

    private ArrayAdapter<String> newDevicesAdapter;

    /**
     * Built with this activity so that a discovery-finished broadcast can clear the spinner and
     * reset the title here.
     */
    private final BaseBluetoothDiscoveryReceiver discoveryReceiver = new ButterflyBluetoothDiscoveryReceiver(this);

    public static String deviceAddressKey = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);
        // Default result, so leaving without a choice reports cancelled.
        setResult(Activity.RESULT_CANCELED);
        Button scanButton = (Button) findViewById(R.id.button_scan);
        scanButton.getBackground().setColorFilter(Color.parseColor("#ff7657"), PorterDuff.Mode.MULTIPLY);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {
                Log.d("DeviceListActivity", "doDiscovery()");
                // Indicate scanning in the title
                setProgressBarIndeterminateVisibility(true);
                setTitle(getResources().getString(R.string.scanning));
                // Turn on sub-title for new devices
                findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
                // If we're already discovering, stop it
                if (bluetoothScanner.isDiscovering()) { bluetoothScanner.cancelDiscovery(); }
                // Request discover from BluetoothAdapter
                bluetoothScanner.startDiscovery();
                // Hides the scan button, so a scan can be started only once per screen.
                v.setVisibility(View.GONE);
            }
        });
        pairedDevicesAdapter = new ArrayAdapter<>(this, R.layout.device_name);
        newDevicesAdapter = new ArrayAdapter<>(this, R.layout.device_name);
        // Devices found during discovery go into the new-devices list. This is set before the
        // receiver is registered.
        discoveryReceiver.adapter = newDevicesAdapter;
        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(pairedDevicesAdapter);
        pairedListView.setOnItemClickListener(itemClickListener);
        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(newDevicesAdapter);
        newDevicesListView.setOnItemClickListener(itemClickListener);
        // One receiver is registered twice, once per action. The single unregisterReceiver in
        // onDestroy removes both registrations.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(discoveryReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, filter);
        populatePairedDevices();
    }

    private void populatePairedDevices(){
        // Creates the default scanner only if none was assigned to the static field beforehand, so
        // a preset scanner is kept.
        if(bluetoothScanner == null){ bluetoothScanner = new DefaultBluetoothScanner(BluetoothAdapter.getDefaultAdapter()); }
        Set<RemoteDevice> pairedDevices = bluetoothScanner.getPairedDevices();
        if (pairedDevices.size() > 0) {
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (RemoteDevice device : pairedDevices) {
                pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            // Placeholder row shown when nothing is paired.
            pairedDevicesAdapter.add(getResources().getString(R.string.no_paired_devices));
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any discovery still running before the receiver goes away.
        if (bluetoothScanner != null) { bluetoothScanner.cancelDiscovery(); }
        unregisterReceiver(discoveryReceiver);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            String info = ((TextView) v).getText().toString();
            // Placeholder rows ("no devices") have no address line and pick nothing.
            if (info.indexOf('\n') < 0) {
                return;
            }
            // Cancel discovery
            bluetoothScanner.cancelDiscovery();
            // Get the device MAC address, which is the last 17 chars in the View
            // Rows have the form "name\naddress". A MAC such as "00:11:22:33:44:55" is 17
            // characters long, so the suffix is the address.
            String address = info.substring(info.length() - 17);
            // Create the result Intent and include the MAC address
            Intent intent = new Intent();
            intent.putExtra(deviceAddressKey, address);
            // Set result and finish this Activity
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
}
