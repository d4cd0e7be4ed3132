package unnamed;

/**
 * One comment of a stream. The id is the server's id once the server has confirmed the comment.
 */
public final class CommentItem {
    public final int userId;
    public final String userName;
    public final String text;
    public final String avatarUrl;
    public final int userLevel;
    public final long time;
    public int id;
    public final boolean deletable;

    public CommentItem(int userId, String userName, String text, String avatarUrl, int userLevel,
                       long time, int id, boolean deletable) {
        this.userId = userId;
        this.userName = userName;
        this.text = text;
        this.avatarUrl = avatarUrl;
        this.userLevel = userLevel;
        this.time = time;
        this.id = id;
        this.deletable = deletable;
    }
}
