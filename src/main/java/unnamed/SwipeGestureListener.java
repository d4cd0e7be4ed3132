/*
 * Gesture listener that turns mostly horizontal flings into swipe-right or swipe-left callbacks.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Callbacks definition.
     */
    public interface SwipeListener {
        void onSwipeRight();

        void onSwipeLeft();
    }

    private final SwipeListener listener;

    public SwipeGestureListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;

        // Any exception, such as one from a null event, is printed and returns false.
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // A fling is horizontal only when x travel exceeds y travel; it is consumed even if
            // too short or slow to fire a callback.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // Distance and velocity must both exceed 200: a 250 px move at 300 px/s fires, a
                // 150 px move does not.
                if (Math.abs(diffX) > 200 && Math.abs(velocityX) > 200) {
                    if (diffX > 0) {
                        if (listener != null) listener.onSwipeRight();
                    } else {
                        if (listener != null) listener.onSwipeLeft();
                    }
                }
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
