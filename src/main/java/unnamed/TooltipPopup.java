/*
 * Shows a text tooltip in a PopupWindow attached to an anchor view. The bubble makes its top or
 * bottom pointer visible depending on which side of the anchor the window lands. The anchor is
 * held weakly, so anchor-related work is skipped once it has been collected. show builds the
 * bubble, registers a scroll listener on the anchor's tree observer and schedules dismissal;
 * dismiss removes that listener and closes the window.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenleza.R;

import java.lang.ref.WeakReference;

public final class TooltipPopup {
    /**
     * A weak reference does not keep the anchor view alive; each use re-reads it and checks it for
     * null.
     */
    public final WeakReference<View> anchorRef;
    public final Context context;
    public final String text;

    public TooltipBubbleView bubbleView;
    public PopupWindow popupWindow;
    public Style style = Style.ABOVE;
    /**
     * Auto-dismiss delay, 6000 ms or 6 seconds; it is read when show posts the runnable, so change
     * it before calling show.
     */
    public long displayDurationMs = 6000;

    public enum Style {
        ABOVE,
        BELOW
    }
    
    /**
     * On each scroll, only the pointer is re-chosen from isAboveAnchor; the popup's position is
     * left unchanged.
     */
    public final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // If our offset anchor view moved, reposition the popup
                    if (anchorRef.get() != null && popupWindow != null && popupWindow.isShowing()) {
                        if (popupWindow.isAboveAnchor()) {
                            bubbleView.showBelow();
                        } else {
                            bubbleView.showAbove();
                        }
                    }
                }
            };

    public TooltipPopup(String text, View anchorView) {
        this.text = text;
        this.anchorRef = new WeakReference<>(anchorView);
        // The anchor must be non-null here, since its context is read immediately.
        context = anchorView.getContext();
    }

    /**
     * Shows the bubble under the anchor (above it when there is no room below), pointing at it, for
     * displayDurationMs; a tap closes it.
     */
    public void show() {
        final View anchor = anchorRef.get();
        if (anchor == null) return;
        bubbleView = new TooltipBubbleView(context);
        ((TextView) bubbleView.findViewById(R.id.com_facebook_tooltip_bubble_view_text_body)).setText(text);
        // Removing the listener before adding it stops a second show call from registering it
        // twice.
        unregisterScrollListener();
        anchor.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        // Unspecified specs give the bubble's natural size, which then becomes the popup's width
        // and height.
        bubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(bubbleView, bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight());
        popupWindow.showAsDropDown(anchor);
        // The pointer faces the anchor: a window above the anchor shows the bottom pointer, and
        // one below it shows the top pointer.
        if (popupWindow.isAboveAnchor()) {
            bubbleView.showBelow();
        } else {
            bubbleView.showAbove();
        }
        // The runnable is posted through the anchor, so a tap that dismisses earlier still leaves
        // this dismiss call pending.
        anchor.postDelayed(new Runnable() {
            // Runnable whose only action is dismissing the tooltip.
            @Override
            public final void run() {
                dismiss();
            }
        }, displayDurationMs);
        bubbleView.setOnClickListener(new View.OnClickListener() {
            // Click listener whose only action is dismissing the tooltip.
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * popupWindow stays null only if show never ran or returned at the anchor check.
     */
    public void dismiss() {
        unregisterScrollListener();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void unregisterScrollListener() {
        if (anchorRef.get() != null) {
            final ViewTreeObserver observer = anchorRef.get().getViewTreeObserver();
            observer.removeOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Inflates the tooltip layout into itself; the shown code changes only the visibility of the
     * two pointers.
     */
    public final class TooltipBubbleView extends FrameLayout {
        private View bodyFrame;
        private ImageView topPointer;
        private ImageView bottomPointer;
        private ImageView closeButton;

        public TooltipBubbleView(Context context) {
            super(context);

            LayoutInflater.from(getContext()).inflate(R.layout.com_facebook_tooltip_bubble, this);

            topPointer = (ImageView) findViewById(R.id.com_facebook_tooltip_bubble_view_top_pointer);
            bottomPointer = (ImageView) findViewById(R.id.com_facebook_tooltip_bubble_view_bottom_pointer);
            bodyFrame = findViewById(R.id.com_facebook_body_frame);
            closeButton = (ImageView) findViewById(R.id.com_facebook_button_xout);
        }

        /**
         * INVISIBLE, not GONE, keeps the hidden pointer's space, so the bubble's measured size
         * stays the same after a flip.
         */
        public void showAbove() {
            topPointer.setVisibility(View.VISIBLE);
            bottomPointer.setVisibility(View.INVISIBLE);
        }

        public void showBelow() {
            topPointer.setVisibility(View.INVISIBLE);
            bottomPointer.setVisibility(View.VISIBLE);
        }
    }
}
