/* Stand-in for Google Play services' DataHolder (not served on any registry): the fields and constructor its creator calls. */
package com.google.android.gms.common.data;

import android.database.CursorWindow;
import android.os.Bundle;

/**
 * Holds rows of data in cursor windows.
 */
public final class DataHolder {

    public final int versionCode;
    public final String[] columns;
    public final CursorWindow[] windows;
    public final int statusCode;
    public final Bundle metadata;

    public DataHolder(int versionCode, String[] columns, CursorWindow[] windows, int statusCode, Bundle metadata) {
        this.versionCode = versionCode;
        this.columns = columns;
        this.windows = windows;
        this.statusCode = statusCode;
        this.metadata = metadata;
    }

    /** Called once the holder is read; there is nothing to prepare. */
    public void validateContents() {
    }
}
