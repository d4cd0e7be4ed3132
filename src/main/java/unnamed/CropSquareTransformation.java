package unnamed;

import android.graphics.Bitmap;

public final class CropSquareTransformation implements bjs {

    private int offsetX, offsetY;

    @Override
    public Bitmap a(final Bitmap source) {
        final int size = Math.min(source.getWidth(), source.getHeight());

        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;

        // Kept from the last call for the key returned by a().
        offsetX = x;
        offsetY = y;

        final Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        if (squaredBitmap != source) {
            source.recycle();
        }

        return squaredBitmap;
    }

    @Override
    public String a() {
        // The key follows the last crop offsets. For example, a 300x200 source gives width=50,
        // height=0.
        return "CropSquareTransformation(width=" + offsetX + ", height=" + offsetY + ")";
    }
}
