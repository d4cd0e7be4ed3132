/*
 * Lets the sheet ask its host to load one stream's comments.
 */
package unnamed;

/**
 * Host of the comment sheet: opens and loads the comments of one stream.
 */
public interface CommentListener {
    void loadComments(String targetId);
}
