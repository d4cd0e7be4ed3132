/*
 * Puts discovery control and the paired-device set behind an interface, returning devices as
 * RemoteDevice.
 */
package unnamed;

import java.util.Set;

/**
 * Discovery and paired devices of the local Bluetooth adapter, as DeviceListActivity uses them.
 */
public interface BluetoothScanner {

    boolean isDiscovering();

    void cancelDiscovery();

    void startDiscovery();

    Set<RemoteDevice> getPairedDevices();
}
