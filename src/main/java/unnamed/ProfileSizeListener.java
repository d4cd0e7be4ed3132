/*
 * Fits the preview dialog window to its content on the first frame after layout, once the image
 * and button have been measured.
 */
package unnamed;

import android.app.Dialog;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

final class ProfileSizeListener implements ViewTreeObserver.OnPreDrawListener {

    final ImageView imageView;
    final Dialog dialog;
    final Button button;
    final ProfilePreviewTask task;

    ProfileSizeListener(ProfilePreviewTask task, ImageView imageView, Button button, Dialog dialog){
        this.task = task;
        this.imageView = imageView;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run only once. Example: a 600 by 600 image with a
        // 120-pixel close button gives a window of 600 by 720.
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        int width = imageView.getMeasuredWidth();
        int height = imageView.getMeasuredHeight() + button.getMeasuredHeight();
        dialog.getWindow().setLayout(width, height);
        return true;
    }

}
