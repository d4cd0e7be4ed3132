/*
 * Comment data whose fields are all final except id; CommentAdapter rows read them.
 */
package unnamed;

/**
 * One comment of a stream. The id is the server's id once the server has confirmed the comment.
 * The author's id and level are taken but not kept: nothing reads them.
 */
public final class CommentItem {
    public final String userName;
    public final String text;
    public final String avatarUrl;
    public final long time;
    /**
     * Not final, so the id can be replaced after the item is created.
     */
    public int id;
    /**
     * Taken from the server's deletable flag; false when the flag is absent.
     */
    public final boolean deletable;

    public CommentItem(int userId, String userName, String text, String avatarUrl, int userLevel,
                       long time, int id, boolean deletable) {
        this.userName = userName;
        this.text = text;
        this.avatarUrl = avatarUrl;
        this.time = time;
        this.id = id;
        this.deletable = deletable;
    }
}
