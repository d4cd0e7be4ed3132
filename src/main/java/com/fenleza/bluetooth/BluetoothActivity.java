/*
 * Hosts a setup screen for a remote device, but only for accounts whose registration is complete.
 * Otherwise it shows a toast and finishes. onCreate builds a SetupFragment and gives it a static
 * SetupConnectionListener and a scanner over the default Bluetooth adapter. The save menu item
 * reads the fragment's form fields and validates them. If they pass, it sends the configuration
 * through SetupFragment.write as newline-terminated lines: a "dev" section, then wifi, dns and
 * ethernet sections. Each optional section is written either with its values or with a "no…"
 * marker line.
 */
package com.fenleza.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.fenleza.R;
import com.fenleza.base.BaseActivity;

import java.security.SecureRandom;

import unnamed.AccountUtils;
import unnamed.SetupFragment;
import unnamed.SetupConnectionListener;
import unnamed.DefaultBluetoothScanner;

public class BluetoothActivity extends BaseActivity {


    /**
     * Tag under which the setup fragment is committed; public and mutable.
     */
    public static String fragmentTag = "FRAGMENT_TAG";
    private View rootView;
    private SetupFragment setupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this branch finishes early, no layout is set and rootView and setupFragment stay
        // null.
        if(!AccountUtils.isRegistrationCompleted(this)){
            Toast.makeText(this, R.string.need_register, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setContentView(R.layout.bluetooth_layout);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            rootView = findViewById(R.id.root_layout);
            assert rootView != null;
            setupFragment = new SetupFragment();
            // bindTarget is static, so every instance shares it. It is bound to the fragment's
            // setupListener before the fragment is committed.
            SetupFragment.bindTarget = new SetupConnectionListener(this);
            SetupFragment.bindTarget.bindView(setupFragment.setupListener);
            setupFragment.deviceScanner = new DefaultBluetoothScanner(BluetoothAdapter.getDefaultAdapter());
            // replace removes any fragment already in the container, so a re-created activity
            // holds one setup fragment.
            getFragmentManager().beginTransaction().replace(R.id.bluetooth_fragment, setupFragment, fragmentTag).commit();
        }
    }

    @Override
    public final View getRootView() {
        // Null when onCreate finished early for an unregistered account.
        return rootView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.butterflypi_setup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.save_pisetup:
                getAnalytics().sendEvent("onOptionsItemSelected", "save pi setup");
                // Only save while connected to the device
                if (!setupFragment.connectButton.getText().toString().equals(setupFragment.getString(R.string.disconnect))) {
                    Snackbar.make(setupFragment.rootView, setupFragment.getString(R.string.connect_to_bluetooth), Snackbar.LENGTH_LONG).show();
                    return true;
                }
                // Clears errors from an earlier attempt so only this pass's failures are shown.
                setupFragment.wifiPasswordInput.setError(null);
                setupFragment.wifiSsidInput.setError(null);
                setupFragment.deviceNameInput.setError(null);
                setupFragment.netmaskInput.setError(null);
                setupFragment.networkInput.setError(null);
                setupFragment.gatewayInput.setError(null);
                setupFragment.addressInput.setError(null);
                boolean hasError = false;
                // A password is required only when an SSID is entered and the no-password box is
                // unchecked.
                if (setupFragment.wifiSsidInput.getText().toString().length() > 0 && !setupFragment.noPasswordCheckBox.isChecked()
                        && setupFragment.wifiPasswordInput.getText().toString().length() == 0) {
                    setupFragment.wifiPasswordInput.setError(setupFragment.getString(R.string.wifi_password_reqired));
                    hasError = true;
                }
                if (setupFragment.deviceNameInput.getText().toString().length() < 3) {
                    setupFragment.deviceNameInput.setError(setupFragment.getString(R.string.device_name_required));
                    hasError = true;
                }
                // Static IP applies only if the box is checked and at least one of the four fields
                // is filled. If the box is checked but all four are empty, the value is false,
                // validation is skipped and "nostaticip" is sent.
                boolean useStaticIp = setupFragment.staticIpCheckBox.isChecked()
                        && (setupFragment.netmaskInput.getText().toString().length() != 0
                        || setupFragment.networkInput.getText().toString().length() != 0
                        || setupFragment.addressInput.getText().toString().length() != 0
                        || setupFragment.gatewayInput.getText().toString().length() != 0);
                if (useStaticIp) {
                    if (setupFragment.netmaskInput.getText().toString().length() < 7) {
                        setupFragment.netmaskInput.setError(setupFragment.getString(R.string.ethernet_netmask_required));
                        hasError = true;
                    }
                    if (setupFragment.networkInput.getText().toString().length() < 7) {
                        setupFragment.networkInput.setError(setupFragment.getString(R.string.ethernet_network_required));
                        hasError = true;
                    }
                    if (setupFragment.addressInput.getText().toString().length() < 7) {
                        setupFragment.addressInput.setError(setupFragment.getString(R.string.ethernet_address_required));
                        hasError = true;
                    }
                    if (setupFragment.gatewayInput.getText().toString().length() < 7) {
                        setupFragment.gatewayInput.setError(setupFragment.getString(R.string.ethernet_gateway_required));
                        hasError = true;
                    }
                }
                // Every check above runs before this test, so all invalid fields show errors at
                // once and nothing is written.
                if (!hasError) {
                    // Send the setup to the device line by line
                    setupFragment.deviceToken = String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE));
                    SetupFragment.write("dev\n".getBytes());
                    SetupFragment.write((setupFragment.deviceNameInput.getText().toString() + "\n").getBytes());
                    SetupFragment.write((setupFragment.deviceToken + "\n").getBytes());
                    // An empty SSID sends a single "nowf" line. Otherwise "wifi", the SSID, then
                    // either the password or "nowfpassword".
                    if (setupFragment.wifiSsidInput.getText().toString().length() > 0) {
                        SetupFragment.write("wifi\n".getBytes());
                        SetupFragment.write((setupFragment.wifiSsidInput.getText().toString() + "\n").getBytes());
                        if (!setupFragment.noPasswordCheckBox.isChecked()) {
                            SetupFragment.write((setupFragment.wifiPasswordInput.getText().toString() + "\n").getBytes());
                        } else {
                            SetupFragment.write("nowfpassword\n".getBytes());
                        }
                    } else {
                        SetupFragment.write("nowf\n".getBytes());
                    }
                    SetupFragment.write("dns\n".getBytes());
                    if (setupFragment.domainInput.getText().toString().length() > 0) {
                        SetupFragment.write((setupFragment.domainInput.getText().toString() + "\n").getBytes());
                    } else {
                        SetupFragment.write("nodomain\n".getBytes());
                    }
                    SetupFragment.write("ethernet\n".getBytes());
                    // Sent in the order address, netmask, network, gateway, which differs from the
                    // validation order.
                    if (useStaticIp) {
                        SetupFragment.write((setupFragment.addressInput.getText().toString() + "\n").getBytes());
                        SetupFragment.write((setupFragment.netmaskInput.getText().toString() + "\n").getBytes());
                        SetupFragment.write((setupFragment.networkInput.getText().toString() + "\n").getBytes());
                        SetupFragment.write((setupFragment.gatewayInput.getText().toString() + "\n").getBytes());
                    } else {
                        SetupFragment.write("nostaticip\n".getBytes());
                    }
                    // Called once the last write call returns; no write result is checked here.
                    AccountUtils.finishSetup(setupFragment.getActivity());
                }

                // Returns true whether or not anything was saved.
                return true;
        }
        // All other items, including the home/up button enabled in onCreate, go to the base class.
        return super.onOptionsItemSelected(item);
    }
}
