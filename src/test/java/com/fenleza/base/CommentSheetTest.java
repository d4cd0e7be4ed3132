/*
 * Tests the comment sheet hosted by MediaPlayerActivity. It shows a stream's comments, posts one
 * with an @mention picked from suggestions, and deletes one's own comment. It also hides
 * suggestions that find nobody and replaces comments when another stream's are loaded. setUp seeds
 * a StandInServer with one stream of `owner` carrying one comment, opens the player on it, and
 * swipes left over the video so the sheet's list is showing before any test runs. Server lists
 * such as comments and notifications are read directly to confirm what the app sent.
 */
package com.fenleza.base;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.fenleza.MediaPlayerActivity;
import com.fenleza.R;
import com.fenleza.TestSupport;
import com.fenleza.server.StandInServer;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import unnamed.CommentItem;

import static com.fenleza.TestSupport.row;
import static com.fenleza.TestSupport.rows;
import static com.fenleza.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the comment sheet of a stream, hosted by the player. */
@RunWith(RobolectricTestRunner.class)
public class CommentSheetTest {

    private StandInServer server;
    private StandInServer.UserRecord owner;
    private StandInServer.UserRecord john;
    private BottomCommentSheetBaseActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "me@example.com", "Mia");
        owner = server.addUser("olga@example.com", "Olga", "reg-olga");
        john = server.addUser("john@example.com", "Johnny Mention", "reg-john");
        StandInServer.StreamRecord record = TestSupport.addStream(server, owner, "olga-1", "Olga live", true);
        // The comment exists before the player opens, so the first page loaded holds exactly this
        // one row.
        addComment(record, 200, "Welcome all");
        activity = Robolectric.buildActivity(MediaPlayerActivity.class, TestSupport.playerIntent(record)).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.commentList);
        // a swipe to the left over the video shows the comments
        View video = activity.findViewById(R.id.video_view);
        // All three events share one down time, and x falls from 600 through 400 to 200 at a
        // constant y, a 400 pixel move to the left.
        long time = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 600, 300, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 400, 300, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 200, 300, 0));
        // Once the seeded comment shows, the sheet is open and its first page loaded.
        TestSupport.waitFor(rows(list, 1));
    }

    /** A comment of the stream's owner on the server. */
    private void addComment(StandInServer.StreamRecord stream, int id, String text) {
        // Ids come from the caller, 200 and 201 in these tests, keeping the seeded comments of the
        // two streams distinct.
        StandInServer.CommentRecord comment = new StandInServer.CommentRecord();
        comment.id = id;
        comment.streamId = stream.id;
        comment.userId = owner.id;
        comment.text = text;
        server.comments.add(comment);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void showsSendsWithMentionAndDeletesComments() throws Exception {
        assertEquals("Welcome all", text(row(list, 0), R.id.comment_text));

        // type an @mention; the server's users are offered, the pick becomes a mention
        activity.commentEditText.requestFocus();
        // Inserting at the cursor of the focused field fires its text watchers as typing would;
        // "@John" matches only `john` among the server's users.
        activity.commentEditText.getText().insert(activity.commentEditText.getSelectionStart(), "@John");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.suggestionPopup != null && activity.suggestionPopup.isShowing();
            }
        });
        // Picking the single suggestion replaces the typed "@John" with the user's full name, as
        // the sent text below shows.
        activity.suggestionPopup.performItemClick(0);
        activity.findViewById(R.id.send_comment_button).performClick();
        TestSupport.waitFor(rows(list, 2));
        // The new comment goes on top, so row 0's tag must carry the id the server gave the second
        // comment, which also shows the list holds refreshed data.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.comments.size() == 2 && ((CommentItem) row(list, 0).getTag()).id == server.comments.get(1).id;
            }
        });
        StandInServer.CommentRecord sent = server.comments.get(1);
        // The name is compared trimmed because surrounding spaces may come with the inserted
        // mention. The mention itself travels as `mentioned`, holding `john`'s id, and makes the
        // server add a MENTION notification.
        assertEquals("Johnny Mention", sent.text.trim());
        assertEquals(Collections.singletonList(john.id), sent.mentioned);
        assertEquals(StandInServer.MENTION, server.notifications.get(server.notifications.size() - 1).type);
        assertEquals("Johnny Mention", text(row(list, 0), R.id.comment_text).trim());

        // one's own comment is deleted through its popup menu and the confirmation
        row(list, 0).performLongClick();
        // The long press on one's own comment opened a popup menu; its first item leads to a
        // confirmation whose positive button deletes.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Back to one row and one server comment: only the new comment was removed.
        TestSupport.waitFor(rows(list, 1));
        assertEquals(1, server.comments.size());
        assertEquals("Welcome all", text(row(list, 0), R.id.comment_text));
    }

    @Test
    public void suggestionsHideWhenTheSearchFindsNobody() throws Exception {
        activity.commentEditText.requestFocus();
        // "@John" brings up suggestions, and appending "zzz" turns the search term into "Johnzzz",
        // which matches nobody, so the suggestions must close.
        activity.commentEditText.getText().insert(activity.commentEditText.getSelectionStart(), "@John");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isDisplayingSuggestions();
            }
        });
        activity.commentEditText.getText().insert(activity.commentEditText.getSelectionStart(), "zzz");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.isDisplayingSuggestions();
            }
        });
    }

    @Test
    public void commentsOfAnotherStreamReplaceAPageStillLoading() throws Exception {
        StandInServer.StreamRecord second = TestSupport.addStream(server, owner, "olga-2", "Olga again", true);
        addComment(second, 201, "Second stream");
        // Two loads back to back, so the first stream's page may still be pending when the second
        // is asked for.
        activity.loadComments("olga-1");
        activity.loadComments("olga-2");
        // the pages load one after the other, so the second stream's comes last
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The count is read afresh on each poll, and the wait ends when every row is laid
                // out and the last one is the second stream's comment.
                int count = activity.commentAdapter.getItemCount();
                return count > 0 && rows(list, count).call()
                        && "Second stream".equals(text(row(list, count - 1), R.id.comment_text));
            }
        });
        // A single item shows the first stream's page neither stayed nor was appended.
        assertEquals(1, activity.commentAdapter.getItemCount());
    }

    @Test
    public void emptyCommentsAndOthersCommentsAreLeftAlone() throws Exception {
        // The comment field is empty here, so sending must post nothing.
        activity.findViewById(R.id.send_comment_button).performClick();
        // This comment belongs to `owner`, not the signed-in account, so the long press must offer
        // no menu.
        row(list, 0).performLongClick();
        // The list keeps its one row and the server its one comment, so nothing was sent or
        // deleted.
        TestSupport.waitFor(rows(list, 1));
        assertEquals(1, server.comments.size());
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
    }
}
