/*
 * Picasso transformation that center-crops a bitmap to a square, paints it as a filled circle
 * through a bitmap shader, and can stroke a colored ring just inside the edge. It recycles the
 * square intermediate, and the source when a new square was made, so callers keep only the
 * returned bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public final class CircleTransformation implements Transformation {
    /**
     * The value -1 means "no border", so a color whose int value is -1 (opaque white) draws no
     * ring.
     */
    private int borderColor = -1;

    public CircleTransformation() {
    }

    public CircleTransformation(int borderColor) {
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        final int size = Math.min(source.getWidth(), source.getHeight());

        // The offsets center the crop: a 300x200 source gives size 200, x = 50 and y = 0.
        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;

        final Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return the source itself when the crop covers all of it, and recycling
        // it then would free pixels still in use.
        if (squaredBitmap != source) {
            source.recycle();
        }

        final Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        final BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderColor != -1) {
            Paint paintBorder = new Paint();
            paintBorder.setColor(borderColor);
            paintBorder.setStyle(Paint.Style.STROKE);
            paintBorder.setAntiAlias(true);
            // The stroke is r/15 wide and its circle is inset by r/30, half the stroke, so the
            // ring ends at the edge: with size 300, r is 150, the stroke is 10 and the ring spans
            // radii 140 to 150.
            paintBorder.setStrokeWidth(r / 15);
            canvas.drawCircle(r, r, r - r / 30, paintBorder); // draw border
        }

        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "circle";
    }
}
