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
    private StandInServer.UserRecord john;
    private BottomCommentSheetBaseActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "me@example.com", "Mia");
        StandInServer.UserRecord owner = server.addUser("olga@example.com", "Olga", "reg-olga");
        john = server.addUser("john@example.com", "Johnny Mention", "reg-john");
        StandInServer.StreamRecord record = TestSupport.addStream(server, owner, "olga-1", "Olga live", true);
        StandInServer.CommentRecord welcome = new StandInServer.CommentRecord();
        welcome.id = 200;
        welcome.streamId = record.id;
        welcome.userId = owner.id;
        welcome.text = "Welcome all";
        server.comments.add(welcome);
        activity = Robolectric.buildActivity(MediaPlayerActivity.class, TestSupport.playerIntent(record)).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.commentList);
        // a swipe to the left over the video shows the comments
        View video = activity.findViewById(R.id.video_view);
        long time = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 600, 300, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 400, 300, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 200, 300, 0));
        TestSupport.waitFor(rows(list, 1));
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
        activity.commentEditText.getText().insert(activity.commentEditText.getSelectionStart(), "@John");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.suggestionPopup != null && activity.suggestionPopup.isShowing();
            }
        });
        activity.suggestionPopup.performItemClick(0);
        activity.findViewById(R.id.send_comment_button).performClick();
        TestSupport.waitFor(rows(list, 2));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.comments.size() == 2 && ((CommentItem) row(list, 0).getTag()).id == server.comments.get(1).id;
            }
        });
        StandInServer.CommentRecord sent = server.comments.get(1);
        assertEquals("Johnny Mention", sent.text.trim());
        assertEquals(Collections.singletonList(john.id), sent.mentioned);
        assertEquals(StandInServer.MENTION, server.notifications.get(server.notifications.size() - 1).type);
        assertEquals("Johnny Mention", text(row(list, 0), R.id.comment_text).trim());

        // one's own comment is deleted through its popup menu and the confirmation
        row(list, 0).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(rows(list, 1));
        assertEquals(1, server.comments.size());
        assertEquals("Welcome all", text(row(list, 0), R.id.comment_text));
    }

    @Test
    public void emptyCommentsAndOthersCommentsAreLeftAlone() throws Exception {
        activity.findViewById(R.id.send_comment_button).performClick();
        row(list, 0).performLongClick();
        TestSupport.waitFor(rows(list, 1));
        assertEquals(1, server.comments.size());
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
    }
}
