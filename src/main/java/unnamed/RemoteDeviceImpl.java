/*
 * Wraps one BluetoothDevice and forwards each getter to it, so every call reads the device's
 * current values rather than a copy.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * RemoteDevice backed by a platform BluetoothDevice.
 */
public final class RemoteDeviceImpl implements RemoteDevice {

    private final BluetoothDevice device;

    public RemoteDeviceImpl(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public String getName() {
        return device.getName();
    }

    @Override
    public String getAddress() {
        return device.getAddress();
    }

    @Override
    public int getBondState() {
        // The value is one of BluetoothDevice's BOND_ constants.
        return device.getBondState();
    }
}
