/*
 * Static helpers for push messages: buildNotification returns a builder for the caller to finish
 * and post, and buildPendingIntent makes the tap action that opens MediaPlayerActivity on a
 * stream.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fenleza.MediaPlayerActivity;
import com.fenleza.R;

/**
 * Builds the notifications and their tap actions for push messages.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /**
     * A dismiss-on-tap notification with sound and vibration. The large icon is loaded from
     * imageUrl on the calling thread, which must not be the main thread; a failed load is skipped.
     */
    public static NotificationCompat.Builder buildNotification(Context context, String title, String text, String imageUrl) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setDefaults(android.app.Notification.DEFAULT_ALL);
        // The literal text "null" is treated like a missing URL.
        if (imageUrl != null && !imageUrl.equals("null")) {
            try {
                // The round bitmap is fetched synchronously by get(); on an exception the builder
                // is still returned, just without a large icon.
                builder.setLargeIcon(ImageLoader.with(context).load(imageUrl).transform(new CircleTransformation()).get());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    /**
     * Opens the stream in the player, with the action telling what the message was about.
     */
    public static PendingIntent buildPendingIntent(Context context, String streamUrl, String streamName, String action) {
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.setAction(action);
        intent.putExtra("stream-name", streamUrl);
        intent.putExtra("STREAM_NAME", streamName);
        // The stream URL's hash is the request code, so intents for the same stream share one
        // PendingIntent whose extras FLAG_UPDATE_CURRENT replaces, while different streams
        // normally get separate ones.
        return PendingIntent.getActivity(context, streamUrl.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
