/*
 * Listener for live feedback events, each tagged with the numeric source it came from.
 */
package unnamed;

import java.util.Date;

/**
 * Receives comments and likes on a live broadcast. source: 1 Twitter, 2 Facebook, 3 the app.
 */
public interface CommentCallback {
    void onCommentReceived(String name, String text, String imageUrl, Date createdAt, int source);

    void onLikeReceived(int source);
}
