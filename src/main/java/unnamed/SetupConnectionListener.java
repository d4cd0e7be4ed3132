/*
 * Relays connection changes to a bound ConnectionView, posting each one through runOnUiThread so
 * the view is only touched on the UI thread.
 */
package unnamed;

import com.fenleza.bluetooth.BluetoothActivity;

/**
 * Carries the Bluetooth connection changes of the setup screen from the connection thread to the
 * form bound with bindView, on the UI thread of the BluetoothActivity.
 */
public final class SetupConnectionListener {

    private final BluetoothActivity activity;
    /**
     * Must be bound before the first change is relayed, because the posted runnable dereferences
     * it.
     */
    private SetupFragment.ConnectionView view;

    public SetupConnectionListener(BluetoothActivity activity) {
        this.activity = activity;
    }

    public void bindView(SetupFragment.ConnectionView view) {
        this.view = view;
    }

    void onConnectionChanged(final boolean connected, final int messageId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.onConnectionChanged(connected, messageId);
            }
        });
    }
}
