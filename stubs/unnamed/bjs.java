/* Stand-in name for Picasso's Transformation (com.squareup.picasso, a real dependency) in the obfuscated shape the code implements; ImageLoader hands it on to Picasso. */
package unnamed;

import android.graphics.Bitmap;

/**
 * a(Bitmap) = transform, a() = key.
 */
public interface bjs {

    Bitmap a(Bitmap source);

    String a();
}
