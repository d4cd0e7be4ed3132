/* Stand-in for Google Play services' Api token (not served on any registry). */
package com.google.android.gms.common.api;

/**
 * Names one API a client is built with (sign-in, Plus, location).
 */
public final class Api {

    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
