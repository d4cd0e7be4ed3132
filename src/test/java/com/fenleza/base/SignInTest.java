/*
 * Drives the login dialog of BaseMainActivity through Google, Facebook and Twitter sign-in. Each
 * path must end with the account registered on the StandInServer and stored locally. setUp clears
 * preferences and each network's static login state so every test starts signed out. The answer
 * helper clicks a network button and feeds a chosen result code back as that network screen's
 * reply; assertRegistered then waits for registration and compares the server record with the
 * preferences and AbstractAsyncTask's static fields. The login type recorded on the server is "1"
 * for Google, "2" for Facebook and "3" for Twitter.
 */
package com.fenleza.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.fenleza.BaseMainActivity;
import com.fenleza.R;
import com.fenleza.TestSupport;
import com.fenleza.server.StandInServer;
import com.fenleza.tasks.AbstractAsyncTask;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.ShareEmailActivity;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AccountUtils;
import unnamed.GoogleAuthApis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: sign in from the login dialog with each network and end registered on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInTest {

    private StandInServer server;
    private BaseMainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Login state lives in preferences and static singletons that outlive a single test, so
        // each is reset here.
        AccountUtils.clearPreferences(RuntimeEnvironment.getApplication());
        LoginManager.getInstance().logOut();
        Twitter.logOut();
        GoogleAuthApis.signInApi.account = null;
        // The activity is built after the reset, so it starts signed out.
        activity = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void googleSignInRegistersTheAccountAndTheDrawerSignsOut() throws Exception {
        TestSupport.signInWithGoogle(activity, "ann@example.com", "Ann");
        assertRegistered("ann@example.com", "Ann", "1");

        NavigationView drawer = (NavigationView) activity.findViewById(R.id.navigation_view);
        // Signing out from the drawer must undo what assertRegistered checked: the registration
        // flag, the Google account and the static mail.
        drawer.getMenu().performIdentifierAction(R.id.action_sign_out, 0);
        // Runs the posted main-thread work so the snackbar exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.you_have_signed_out), TestSupport.snackbar(activity));
        assertFalse(AccountUtils.isRegistrationCompleted(activity));
        assertNull(GoogleAuthApis.signInApi.account);
        assertNull(AbstractAsyncTask.USER_MAIL);
    }

    @Test
    public void facebookSignInRegistersTheAccount() throws Exception {
        // The token grants both profile and e-mail permission. The profile JSON carries the name
        // and e-mail that registration should store.
        LoginManager.nextToken = new AccessToken("fb-token", "10001",
                new HashSet<String>(Arrays.asList("public_profile", "email")));
        GraphRequest.me = new JSONObject("{\"id\":\"10001\",\"name\":\"Bob\",\"email\":\"bob@example.com\","
                + "\"picture\":{\"data\":{\"url\":\"http://localhost/bob.png\"}},\"gender\":\"male\"}");
        answer(R.id.facebook_login_button, Activity.RESULT_OK);
        assertRegistered("bob@example.com", "Bob", "2");
    }

    @Test
    public void twitterSignInRegistersTheAccount() throws Exception {
        // The server's Twitter users are keyed by id 777, matching the session below, and the
        // image URL ends in "_normal".
        server.twitter.users.put(777L, "{\"id\":777,\"name\":\"Carol\",\"screen_name\":\"carol\","
                + "\"profile_image_url\":\"http://localhost/carol_normal.png\"}");
        TwitterAuthClient.nextSession = new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 777L, "carol");
        ShareEmailActivity.nextEmail = "carol@example.com";
        answer(R.id.twiiter_sign_in_button, Activity.RESULT_OK);
        // The Twitter flow then starts the share-email screen through the application, and
        // creating that screen with its intent lets registration go on.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(ShareEmailActivity.class, share).create();
        assertRegistered("carol@example.com", "Carol", "3");
        // The stored photo URL drops "_normal": "carol_normal.png" becomes "carol.png".
        assertEquals("http://localhost/carol.png", AccountUtils.getUserPhotoUrl(activity));
    }

    @Test
    public void cancelledFacebookLoginShowsTheProblemAndStaysSignedOut() throws Exception {
        // The Facebook screen answers with a cancelled result.
        answer(R.id.facebook_login_button, Activity.RESULT_CANCELED);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.social_media_login_problem), TestSupport.snackbar(activity));
        assertFalse(AccountUtils.isRegistrationCompleted(activity));
        // No Facebook token is left behind after the cancel.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void refusedEmailAsksForItAgain() throws Exception {
        // Only public_profile is granted, without email, so the app must ask for e-mail
        // permission.
        LoginManager.nextToken = new AccessToken("fb-token", "10001",
                new HashSet<String>(Arrays.asList("public_profile")));
        answer(R.id.facebook_login_button, Activity.RESULT_OK);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.give_email_permission_for_facebook), shadowOf(dialog).getMessage());
        // Confirming starts the Facebook login again, and its "permissions" extra must now include
        // email.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(again.getStringArrayListExtra("permissions").contains("email"));

        // The second half runs the Twitter flow, where the share-email screen's outcome makes the
        // app ask for Twitter's e-mail permission.
        TwitterAuthClient.nextSession = new TwitterSession(new TwitterAuthToken("tw-token", "tw-secret"), 777L, "carol");
        answer(R.id.twiiter_sign_in_button, Activity.RESULT_OK);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(ShareEmailActivity.class, share).create();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.give_email_permission_for_twitter), shadowOf(dialog).getMessage());
        // Confirming restarts the share-email screen for the same session, passed as "session_id"
        // 777, and nothing is registered yet.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareEmailActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(777L, share.getLongExtra("session_id", 0));
        assertFalse(AccountUtils.isRegistrationCompleted(activity));
    }

    /** Clicks a network in the login dialog; its login screen answers with resultCode. */
    private void answer(int button, int resultCode) {
        // showSignInDialog returns the dialog it shows, so the network button is found inside it.
        AlertDialog dialog = activity.showSignInDialog(R.string.sign_in);
        dialog.findViewById(button).performClick();
        // The click starts the network's login screen for a result, which Robolectric records
        // instead of running.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // The result goes back with null data, so only the result code differs between tests.
        shadowOf(activity).receiveResult(login.intent, resultCode, null);
    }

    private void assertRegistered(final String mail, String name, String loginType) throws Exception {
        // Registration finishes in the background, so it is awaited before any record is read.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountUtils.isRegistrationCompleted(activity);
            }
        });
        StandInServer.UserRecord user = server.userByMail(mail);
        assertEquals(name, user.name);
        assertEquals(loginType, user.loginType);
        assertEquals(user.id, AccountUtils.getUserId(activity));
        assertEquals(name, AccountUtils.getUserName(activity));
        // The static registration id must match the one on the server's record for this mail.
        assertEquals(mail, AbstractAsyncTask.USER_MAIL);
        assertEquals(user.regId, AbstractAsyncTask.REG_ID);
    }
}
