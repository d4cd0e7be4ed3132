/*
 * Shared helpers that bring up a StandInServer for each test and point the app at it through
 * AbstractAsyncTask's static server address, mail and reg id, and through twitter4j's system
 * properties. Because these settings are static, startServer and stopServer must bracket every
 * test, and useAccount or signIn must come after startServer. The waiting helpers either block on
 * a task's future or poll a condition while idling the main looper, where screen tasks post their
 * results. holdTasks and runHeld let a test queue background work and run it when it chooses.
 */
package com.fenleza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenleza.base.BaseActivity;
import com.fenleza.server.StandInServer;
import com.fenleza.tasks.AbstractAsyncTask;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AccountUtils;
import unnamed.AuthHelper;
import unnamed.InstanceIdProvider;
import unnamed.GoogleAuthApis;
import unnamed.Stream;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the tests: the server stand-in on a free port (with the next port free for the
 * PI server), the app's server setting pointed at it, users and streams on it, waiting for tasks,
 * and reading lists and snackbars.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server stand-in and points AbstractAsyncTask's setting at it; signed out. */
    public static StandInServer startServer() throws IOException {
        // Binds on any free port, then checks that the next port can be bound too; after 20 failed
        // retries the last bind error is rethrown.
        for (int attempt = 0; ; attempt++) {
            StandInServer server = StandInServer.start(0);
            try {
                // The check socket is closed at once, so it only shows the port was free at that
                // moment.
                new ServerSocket(server.port() + 1, 0, InetAddress.getLoopbackAddress()).close();
            } catch (IOException e) {
                // The rejected server is stopped before retrying, so its port is not left bound.
                server.stop();
                if (attempt < 20) {
                    continue;
                }
                throw e;
            }
            AbstractAsyncTask.setServerAddress("localhost:" + server.port());
            // twitter4j's own settings point it at the stand-in's Twitter API
            System.setProperty("twitter4j.restBaseURL", "http://localhost:" + server.port() + "/twitter/");
            System.setProperty("twitter4j.userStreamBaseURL", "http://localhost:" + server.port() + "/twitter/");
            // Cleared so every test starts signed out until useAccount or signIn runs.
            AbstractAsyncTask.setUserMail(null);
            AbstractAsyncTask.setUserRegId(null);
            return server;
        }
    }

    public static void stopServer(StandInServer server) {
        // Releases AccountUtils, stops the server, then clears the same static sign-in settings
        // that startServer cleared.
        AccountUtils.release();
        server.stop();
        AbstractAsyncTask.setUserMail(null);
        AbstractAsyncTask.setUserRegId(null);
    }

    /** A user known to the server, signed in for the tasks (no stored account). */
    public static StandInServer.UserRecord useAccount(StandInServer server, String mail, String name) {
        StandInServer.UserRecord user = server.addUser(mail, name, "reg-" + mail);
        AbstractAsyncTask.setUserMail(mail);
        AbstractAsyncTask.setUserRegId(user.regId);
        return user;
    }

    /** Waits for the task's background work, then runs its result hand-off on the main looper. */
    public static <R> R await(AsyncTask<?, ?, R> task) throws Exception {
        // get throws after 10 s; idling afterwards runs the result hand-off that was posted to the
        // main looper, which get alone never does.
        R result = task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * useAccount plus the stored account of a finished registration, as a sign-in leaves it: the
     * push token is the reg id, so the push registration at the next start changes nothing.
     */
    public static StandInServer.UserRecord signIn(StandInServer server, Context context, String mail, String name) {
        StandInServer.UserRecord user = useAccount(server, mail, name);
        try {
            // Replaces the reg id with the push token, so the server record, the task setting and
            // the stored registration all agree.
            user.regId = InstanceIdProvider.getInstance(context).getToken(AuthHelper.SENDER_ID, "GCM");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AbstractAsyncTask.setUserRegId(user.regId);
        // Cleared first so nothing stored by an earlier test mixes into the saved account.
        AccountUtils.clearPreferences(context);
        AccountUtils.saveUserDetails(mail, name, null, null, context, "1", 0L, 0, false);
        AccountUtils.saveRegistration(context, user.regId, user.id, user.level, true);
        return user;
    }

    /** From now on the background work of AsyncTasks waits in the returned list until runHeld. */
    public static List<Runnable> holdTasks() {
        final List<Runnable> held = new ArrayList<Runnable>();
        // The override stays in place after the test; execute only queues the work, in the order
        // the tasks were started.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable work) {
                held.add(work);
            }
        });
        return held;
    }

    /** Runs the held background work, then its result hand-offs on the main looper. */
    public static void runHeld(List<Runnable> held) {
        // Takes work from the head of the list, so work queued while running, such as a task
        // starting another, also runs, in order.
        while (!held.isEmpty()) {
            held.remove(0).run();
        }
        // The idle comes only after all the work has run, so the result hand-offs run after every
        // piece of background work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (tasks started by screens), for up to 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A condition that already holds returns without idling; otherwise each round idles the
        // looper and sleeps 20 ms, failing after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 15 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A stream of owner on the server, with ids from 100 on in the order added. */
    public static StandInServer.StreamRecord addStream(StandInServer server, StandInServer.UserRecord owner,
            String url, String name, boolean isPublic) {
        StandInServer.StreamRecord stream = server.addStream(owner, url, name, isPublic);
        // Ids follow the total stream count, not the owner: with one stream the id is 99+1=100,
        // and with three it is 102.
        stream.id = 99 + server.streams.size();
        return stream;
    }

    /** The player's intent for a stream of the server, as a feed card hands it over. */
    public static Intent playerIntent(StandInServer.StreamRecord record) {
        Stream stream = new Stream();
        // Copies the record's id, url, name and owner into the fields the feed card fills.
        stream.id = String.valueOf(record.id);
        stream.videoId = record.url;
        stream.title = record.name;
        stream.userId = record.ownerId;
        return new Intent().putExtra("STREAM_OBJECT_EXTRA", stream);
    }

    /** Holds when the list has count items, all laid out as rows. */
    public static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts must match, because the item count can be reached before the rows
                // are laid out as children.
                return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        };
    }

    public static View row(RecyclerView list, int position) {
        // Only for laid-out positions, e.g. after waitFor(rows(...)); for any other position
        // findViewHolderForAdapterPosition returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar the activity shows, or null. */
    public static String snackbar(Activity activity) {
        // Searches the whole window for the snackbar's text view, so a snackbar attached anywhere
        // is found.
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Signs in from the activity's login dialog with Google as the given account (the sign-in
     * stand-in's result), and waits until the server has registered it.
     */
    public static void signInWithGoogle(final BaseActivity activity, String mail, String name) throws Exception {
        // The sign-in dialog's Google button starts the sign-in activity for a result, which the
        // next line picks up.
        activity.showSignInDialog(R.string.sign_in).findViewById(R.id.gplus_sign_in_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Answers that request with RESULT_OK and a GoogleSignInAccount under
        // GoogleAuthApis.EXTRA_ACCOUNT.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleAuthApis.EXTRA_ACCOUNT, new GoogleSignInAccount(mail, name, null)));
        // Registration finishes in the background, so the helper polls until AccountUtils reports
        // it as completed.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountUtils.isRegistrationCompleted(activity);
            }
        });
    }
}
