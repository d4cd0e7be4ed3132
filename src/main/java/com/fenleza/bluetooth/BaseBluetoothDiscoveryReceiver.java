/*
 * Turns Bluetooth discovery broadcasts into list rows. On each ACTION_FOUND the subclass's
 * createDevice builds a RemoteDevice from the intent, and devices that are not bonded are appended
 * to the adapter as "name\naddress". On ACTION_DISCOVERY_FINISHED it resets the owning activity's
 * progress indicator and title, if there is an activity, and adds a placeholder row if nothing was
 * listed. The owner must assign adapter before registering, because both branches use it without a
 * null check.
 */
package com.fenleza.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.fenleza.R;

import unnamed.RemoteDevice;

public abstract class BaseBluetoothDiscoveryReceiver extends BroadcastReceiver {
    Activity activity;
    ArrayAdapter<String> adapter;
    /**
     * Leaves activity null; the discovery-finished branch skips the title update in that case.
     */
    public BaseBluetoothDiscoveryReceiver(){}
    public BaseBluetoothDiscoveryReceiver(Activity activity){
        this.activity = activity;
    }
    /**
     * Holds only the most recent found device; each ACTION_FOUND overwrites it.
     */
    RemoteDevice device;

    public abstract RemoteDevice createDevice(Intent intent);

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            device = createDevice(intent);
            // If it's already paired, skip it, because it's been listed already
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                // The address goes last so a tapped row's address can be taken as the text's
                // suffix.
                adapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
        // When discovery is finished, change the Activity title
        else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            if(activity != null){
                activity.setProgressBarIndeterminateVisibility(false);
                activity.setTitle(activity.getResources().getString(R.string.select_device));
            }
            if (adapter.getCount() == 0) { adapter.add(context.getResources().getString(R.string.none_found)); }
        }
    }
}
