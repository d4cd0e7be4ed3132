/*
 * Holds one stream's data in public mutable fields with no logic or checks. Because it implements
 * Serializable, whole instances can go through Java serialization, so every field type added here
 * must be serializable too.
 */
package unnamed;

import java.io.Serializable;

/**
 * A live or recorded stream in a list, with its owner and counts as the server reports them to
 * the signed-in user.
 */
public class Stream implements Serializable {
    /** The server's id of the stream. */
    public String id;
    /** The stream key on the media server, or a YouTube id when type is 1. */
    public String videoId;
    /**
     * Kind code; per the videoId comment, 1 means videoId is a YouTube id.
     */
    public int type;
    /** 1 liked, -1 unliked, 0 neither, by the signed-in user. */
    public int liked;
    public int likeCount;
    public int commentCount;
    public String title;
    public boolean isLive;
    public String location;
    public int viewerCount;
    public int viewCount;
    public String timeText;
    public boolean isSecret;
    public String avatarUrl;
    public String userName;
    public int userId;
    /** Length in seconds. */
    public int duration;
}
