/*
 * Tests the server-backed tasks against a StandInServer that TestSupport starts before each test
 * and stops after it. The shared listener writes each task's delivered result into the one-element
 * delivered array, so a test can check what a task passed on. The tests cover user search results,
 * failure results when the server is down, parsing of answers that are not operation results, and
 * restoring the signed-in account when the app starts again.
 */
package com.fenleza.tasks;

import com.fenleza.App;
import com.fenleza.TestSupport;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.objects.User;
import com.fenleza.server.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RegisterFeedbackTask;
import unnamed.ResultWrapper;
import unnamed.SearchUsersTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The first commit's tasks talking to the server stand-in through the one server setting. */
@RunWith(RobolectricTestRunner.class)
public class ServerTasksTest {

    private StandInServer server;
    /**
     * A one-element array lets the anonymous listener hand back the last result through a final
     * reference. A test can reset it before a task runs, which tells a null delivery apart from no
     * delivery.
     */
    private final Object[] delivered = new Object[1];
    private final IAsyncTaskListener listener = new IAsyncTaskListener() {
        @Override
        public void onPostExecute(Object result) {
            delivered[0] = result;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void restGetSearchesUsersEachWithItsOwnText() throws Exception {
        StandInServer.UserRecord alice = server.addUser("alice@example.com", "Alice", "reg-a");
        alice.photoUrl = "http://img.example/alice.png";
        // Bob follows Alice, which is why Alice's follower count is expected to be 1.
        server.addUser("bob@example.com", "Bob", "reg-b").following.add(alice.id);
        // Both tasks are built before either runs, each with its own search text. The second
        // result therefore shows that each task keeps its own query.
        SearchUsersTask first = new SearchUsersTask(listener, null, "ali");
        SearchUsersTask second = new SearchUsersTask(listener, null, "bob");
        List<User> found = (List<User>) TestSupport.await(first.execute(0, 100));
        assertEquals(1, found.size());
        User user = found.get(0);
        // The record id is expected back in the user's score field.
        assertEquals(alice.id, user.score);
        assertEquals("Alice", user.displayName);
        assertEquals("http://img.example/alice.png", user.avatar);
        assertEquals(1, user.followerCount);
        assertEquals("Bob", ((List<User>) TestSupport.await(second.execute(0, 100))).get(0).displayName);
    }

    @Test
    public void unreachableServerGivesTheTasksFailureResults() throws Exception {
        TestSupport.useAccount(server, "me@example.com", "Me");
        // Stopping the server after useAccount makes every request fail, so each task must fall
        // back to its failure result.
        server.stop();
        assertEquals(Boolean.FALSE, TestSupport.await(new RegisterFeedbackTask(null, null).execute("key1", "1")));
        // A non-null marker, so the assertNull below proves the listener was called with null
        // rather than never called.
        delivered[0] = "none";
        TestSupport.await(new ResultWrapper(listener, null, "getLatestStreams").execute(0, 20));
        assertNull(delivered[0]);
    }

    @Test
    public void anAnswerThatIsNoOperationResultParsesAsNull() {
        // Both an HTML error page and JSON without the operation-result shape must come back as
        // null.
        assertNull(AbstractAsyncTask.parseOperationResult("<html>502 Bad Gateway</html>"));
        assertNull(AbstractAsyncTask.parseOperationResult("{\"error\":\"no such path\"}"));
    }

    @Test
    public void aColdStartSignsTheTasksInWithTheStoredAccount() {
        App app = (App) RuntimeEnvironment.getApplication();
        StandInServer.UserRecord me = TestSupport.signIn(server, app, "me@example.com", "Me");
        // Clearing both statics makes the asserts below depend on onCreate restoring them from the
        // stored account.
        AbstractAsyncTask.setUserMail(null);
        AbstractAsyncTask.setUserRegId(null);
        app.onCreate(); // the next start of the process
        assertEquals("me@example.com", AbstractAsyncTask.USER_MAIL);
        assertEquals(me.regId, AbstractAsyncTask.REG_ID);
    }
}
