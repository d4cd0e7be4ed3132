/*
 * Shows the user's Butterfly PI devices, but only once registration is complete; otherwise it
 * shows a short toast and finishes without building any layout. A registered user gets a toolbar
 * with an up arrow, a ButterflyPIsFragment placed in the container, and an analytics event. The
 * menu's add item opens BluetoothActivity through that fragment. Other menu items go to
 * BaseActivity.
 */
package com.fenleza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.fenleza.base.BaseActivity;
import com.fenleza.bluetooth.BluetoothActivity;
import com.fenleza.fragment.ButterflyPIsFragment;

import unnamed.AccountUtils;

public class MyButterflyPIsActivity extends BaseActivity {
    /**
     * Tag under which the fragment is registered, so it can be found again with findFragmentByTag.
     */
    public static String fragmentTag = "FRAGMENT_TAG";
    private View rootLayout;
    private ButterflyPIsFragment butterflyPIsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AccountUtils.isRegistrationCompleted(this)) {
           Toast.makeText(this,"You need to register to use Butterfly PI",Toast.LENGTH_SHORT).show(); 
           // finish() does not end onCreate, so the setup sits in the else branch; here rootLayout
           // stays null and getRootView returns null.
           finish();
        }
        else{
        setContentView(R.layout.activity_butterflypi);
        rootLayout = findViewById(R.id.root_layout);
        assert rootLayout != null;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        butterflyPIsFragment = new ButterflyPIsFragment();
        // replace swaps out any fragment already in the container, so a recreated activity does
        // not stack copies.
        getFragmentManager().beginTransaction().replace(R.id.butterflypi_fragment, butterflyPIsFragment, fragmentTag).commit();
        getAnalytics().sendEvent("onCreate", "MyButterfly PI's activity is in onCreate function");}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.butterflypi_menu, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public final View getRootView() {
        return rootLayout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.add_new_device:
                getAnalytics().sendEvent("onOptionsItemSelected", "Setup butterflypi is clicked");
                Intent intent = new Intent(this, BluetoothActivity.class);
                // request code 4: Bluetooth device setup
                butterflyPIsFragment.startActivityForResult(intent, 4);
                break;
            default:
                // Anything else, including the up arrow, is left to the base class.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
