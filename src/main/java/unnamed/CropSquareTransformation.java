/*
 * Picasso transformation that center-crops a bitmap to its largest square and recycles the source
 * when a new bitmap was made.
 */
package unnamed;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public final class CropSquareTransformation implements Transformation {

    private int offsetX, offsetY;

    @Override
    public Bitmap transform(final Bitmap source) {
        final int size = Math.min(source.getWidth(), source.getHeight());

        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;

        // Kept from the last call for the key returned by key().
        offsetX = x;
        offsetY = y;

        final Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        if (squaredBitmap != source) {
            source.recycle();
        }

        return squaredBitmap;
    }

    @Override
    public String key() {
        // The key reports the last crop offsets under width and height labels; before any
        // transform both are 0.
        return "CropSquareTransformation(width=" + offsetX + ", height=" + offsetY + ")";
    }
}
