/*
 * Adapts the platform BluetoothAdapter to the BluetoothScanner interface: discovery calls pass
 * straight through, and the bonded device list is wrapped as RemoteDevice objects.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * BluetoothScanner that hands each call on to the platform adapter.
 */
public final class DefaultBluetoothScanner implements BluetoothScanner {

    private final BluetoothAdapter adapter;

    public DefaultBluetoothScanner(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isDiscovering() {
        return adapter.isDiscovering();
    }

    @Override
    public void cancelDiscovery() {
        adapter.cancelDiscovery();
    }

    @Override
    public void startDiscovery() {
        adapter.startDiscovery();
    }

    @Override
    public Set<RemoteDevice> getPairedDevices() {
        // A LinkedHashSet keeps the adapter's iteration order; since RemoteDeviceImpl does not
        // override equals, the set holds one fresh wrapper per bonded device on every call.
        final Set<RemoteDevice> devices = new LinkedHashSet<RemoteDevice>();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            devices.add(new RemoteDeviceImpl(device));
        }
        return devices;
    }
}
