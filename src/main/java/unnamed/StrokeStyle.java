/*
 * Wraps a GradientDrawable with a stroke width and color, and exposes the width through an
 * android.util.Property that animators can drive by name.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.util.Property;

    /**
     * Allow stroke style to be animated.
     */
public final class StrokeStyle {
    private Property<StrokeStyle, Integer> strokeWidthProperty = new Property<StrokeStyle, Integer>(Integer.class, "strokeWidth") {
        @Override
        public Integer get(StrokeStyle object) {
            return strokeWidth;
        }

        @Override
        public void set(StrokeStyle object, Integer value) {
            // Each set redraws the stroke with the new width and the current strokeColor, so the
            // color must be set before the width is animated.
            object.drawable.setStroke(value, strokeColor);
            strokeWidth = value;
        }
    };
    public int strokeWidth;

    public int strokeColor;

    public GradientDrawable drawable;

    public StrokeStyle(GradientDrawable drawable) {
        this.drawable = drawable;
    }
}
