/* Stand-in name for Picasso 2.5.2 (com.squareup.picasso, a real dependency): a thin hand-off under the names the code calls. */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.IOException;

/**
 * with = Picasso.with, load = Picasso.load.
 */
public final class ImageLoader {

    private final Picasso picasso;

    private ImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Picasso.with(context));
    }

    public Request load(String path) {
        return new Request(picasso.load(path));
    }

    /**
     * One image request (Picasso's RequestCreator).
     */
    public static final class Request {

        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        public Request placeholder(int resId) {
            creator.placeholder(resId);
            return this;
        }

        public Request error(int resId) {
            creator.error(resId);
            return this;
        }

        public Request transform(Transformation transformation) {
            creator.transform(transformation);
            return this;
        }

        public void into(ImageView view, final ImageLoadCallback callback) {
            creator.into(view, callback == null ? null : new Callback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
        }

        public Bitmap get() throws IOException {
            return creator.get();
        }
    }
}
