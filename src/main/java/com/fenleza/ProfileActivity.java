/*
 * Adds nothing to BaseProfileActivity; its onCreate only calls the parent's.
 */
package com.fenleza;

import android.os.Bundle;

public class ProfileActivity extends BaseProfileActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
