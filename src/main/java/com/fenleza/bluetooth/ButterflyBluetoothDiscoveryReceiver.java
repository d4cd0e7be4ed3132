/*
 * Supplies the device factory for the discovery receiver. It wraps the BluetoothDevice from the
 * intent's EXTRA_DEVICE extra in a RemoteDeviceImpl. Row building and title handling stay in the
 * base class.
 */
package com.fenleza.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import unnamed.RemoteDevice;
import unnamed.RemoteDeviceImpl;

public class ButterflyBluetoothDiscoveryReceiver extends BaseBluetoothDiscoveryReceiver {

    public ButterflyBluetoothDiscoveryReceiver(Activity activity) {
        super(activity);
    }

    @Override
    public final RemoteDevice createDevice(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        return new RemoteDeviceImpl(device);
    }
}
