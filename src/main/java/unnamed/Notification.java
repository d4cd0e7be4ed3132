/*
 * Immutable value class for one notification row: every field is final and set once by the
 * constructor, and NotificationsAdapter picks the row text and click target from type.
 */
package unnamed;

/**
 * One row of the notifications list, as NotificationsTask reads it from the server. Types 0 to 4
 * are a like, a mention, a comment, a follow and a stream shared with the user.
 */
public final class Notification {

    public static final int TYPE_LIKE = 0;
    public static final int TYPE_MENTION = 1;
    public static final int TYPE_COMMENT = 2;
    /**
     * No constant names type 4; NotificationsAdapter's default branch words it, and any unknown
     * type, as a shared stream.
     */
    public static final int TYPE_FOLLOW = 3;

    public final String streamName;
    public final String streamUrl;
    /** Total actions of this kind on the stream, e.g. its like count. */
    public final int count;
    /**
     * The actor's user id, which a follow row opens as a profile.
     */
    public final int userId;
    public final String actorName;
    public final String actorImageUrl;
    public final int type;

    public Notification(String streamName, String streamUrl, int count, int userId, String actorName, String actorImageUrl, int type) {
        this.streamName = streamName;
        this.streamUrl = streamUrl;
        this.count = count;
        this.userId = userId;
        this.actorName = actorName;
        this.actorImageUrl = actorImageUrl;
        this.type = type;
    }
}
