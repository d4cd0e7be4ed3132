/*
 * Orders camera sizes ascending by height, then by width. Example: 640x480 against 800x480 ties on
 * height 480, and 640 < 800 gives -1, so 640x480 sorts first.
 */
package com.fenleza;

import android.hardware.Camera;

import java.util.Comparator;

final class RecordActivity$18 implements Comparator {
    final RecordActivity activity;

    RecordActivity$18(RecordActivity activity) {
        this.activity = activity;
    }

    public final int compare(Object a, Object b) {
        Camera.Size size1 = (Camera.Size) a;
        Camera.Size size2 = (Camera.Size) b;
        if (size1.height == size2.height) {
            if (size1.width == size2.width) {
                return 0;
            }
            return size1.width > size2.width ? 1 : -1;
        }
        return size1.height > size2.height ? 1 : -1;
    }
}
