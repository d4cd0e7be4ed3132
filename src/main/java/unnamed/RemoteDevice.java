/*
 * Read-only view of a Bluetooth device: its name, hardware address and bond state.
 */
package unnamed;

/**
 * A Bluetooth device as the discovery receivers and the device list see it.
 */
public interface RemoteDevice {

    String getName();

    String getAddress();

    int getBondState();
}
