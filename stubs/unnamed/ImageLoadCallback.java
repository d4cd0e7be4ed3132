/* Stand-in name for Picasso's Callback (com.squareup.picasso, a real dependency); ImageLoader hands it on to Picasso. */
package unnamed;

/**
 * Told whether an image reached its view.
 */
public interface ImageLoadCallback {

    void onSuccess();

    void onError();
}
