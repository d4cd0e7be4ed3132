/* Stand-in for Google Play services' DataHolder (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.common.data;

import android.database.CursorWindow;
import android.os.Bundle;

/**
 * Holds rows of data in cursor windows.
 */
public final class DataHolder {

    public final int a;
    public final String[] b;
    public final CursorWindow[] d;
    public final int e;
    public final Bundle f;

    public DataHolder(int versionCode, String[] columns, CursorWindow[] windows, int statusCode, Bundle metadata) {
        this.a = versionCode;
        this.b = columns;
        this.d = windows;
        this.e = statusCode;
        this.f = metadata;
    }

    /** Called once the holder is read; there is nothing to prepare. */
    public void a() {
    }
}
