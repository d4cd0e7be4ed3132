/*
 * Base activity for the app's screens. It checks Google Play services when created, and only if
 * they are usable does it set up a Google sign-in, location and Plus client, the Facebook SDK with
 * its login callback, the Twitter kit and an early GCM re-registration. The sign-in dialog offers
 * Facebook, Twitter and Google buttons. Each network's path ends by saving the profile through
 * AccountUtils.saveUserDetails with a network code ("1" Google, "2" Facebook, "3" Twitter),
 * followed by authHelper.notifyLogin. onActivityResult routes results by request code, and
 * interstitial ads depend on a stored count of starts. Subclasses supply getRootView, which
 * anchors the Snackbars shown here.
 */
package com.fenleza.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.MediaPlayerActivity;
import com.fenleza.R;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginManagerCallback;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.ShareEmailActivity;
import com.twitter.sdk.android.core.identity.ShareEmailResultReceiver;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import io.fabric.sdk.android.Fabric;

import twitter4j.User;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.TwitterFactory;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountUtils;
import unnamed.AnalyticsTracker;
import unnamed.AuthHelper;
import unnamed.ContactShareFragment;
import unnamed.GcmRegisterTask;
import unnamed.GoogleAuthApis;
import unnamed.Preconditions;
import unnamed.SignInCallbacks;

/**
 * The activity itself is the Google connection listener, the sign-in result receiver and the
 * Facebook login callback, so all of those results arrive in its own methods.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        SignInCallbacks,
        FacebookCallback<LoginResult> {

    /**
     * Replaced on every onStart while Play services are available. onBackPressed checks it for
     * null before showing an ad.
     */
    public InterstitialAd interstitialAd;
    /**
     * Kept in a field so the listener's onPostExecute can read the registered flag of this same
     * task.
     */
    private GcmRegisterTask userRegistrationTask;
    /**
     * Built in onCreate, and null when Play services are missing. onActivityResult forwards every
     * request code other than 0 and 9000 to it.
     */
    protected CallbackManager callbackManager;

    /**
     * Built once by initGoogleApiClient. requestInterstitialAd and the Google sign-in branch of
     * onActivityResult test its connection state before reading from it.
     */
    public GoogleApiClient googleApiClient;
    /**
     * Set once in onCreate. When false, onCreate skips all client and SDK setup and onStart skips
     * the client, the start count and ads.
     */
    private boolean playServicesAvailable;
    /**
     * Holds the dialog built most recently by showSignInDialog. The Facebook and Twitter listeners
     * and onPause cancel it only while it is showing.
     */
    AlertDialog signInDialog;
    /**
     * Created in onCreate only when Play services are available. Each successful Google, Facebook
     * or Twitter profile save ends with its notifyLogin call.
     */
    AuthHelper authHelper;
    private View.OnClickListener facebookLoginListener;
    /**
     * Assigned by showSignInDialog. onActivityResult forwards results to the Twitter client only
     * after this is set, that is, once a sign-in dialog has been built.
     */
    private ImageButton twitterSignInButton;
    private TwitterAuthClient twitterAuthClient;
    private View.OnClickListener twitterLoginListener;
    /**
     * Re-read from each new sign-in dialog. Its checked state becomes the showRequests flag saved
     * with Google, Facebook and Twitter user details, and a null box counts as unchecked.
     */
    CheckBox requestDialogCheckBox;
    /**
     * These listeners, and the Twitter callback below, are created on first need and then reused
     * by every later sign-in dialog.
     */
    View.OnClickListener privacyClickListener;
    View.OnClickListener googlePlusLoginListener;
    com.twitter.sdk.android.core.Callback<TwitterSession> twitterCallback;
    /**
     * Created lazily by getAnalytics.
     */
    private AnalyticsTracker analytics;

    /**
     * Shared by every path where Play services cannot be used. Its single button finishes the
     * activity.
     */
    public final void showPlayServicesRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle(getString(R.string.google_play_services_required_title))
                .setMessage(getString(R.string.google_play_services_required))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int availability = apiAvailability.isGooglePlayServicesAvailable(this);
        // Codes 1, 3 and 9 count as unavailable. Any other result of the check, success included,
        // lets the setup below run.
        playServicesAvailable = availability != 1 && availability != 3 && availability != 9;

        // When apiAvailability.isUserResolvableError accepts the code, its own dialog is shown
        // first, and cancelling that dialog leads to the finishing dialog. Otherwise the finishing
        // dialog shows at once.
        if (!playServicesAvailable) {
            if (apiAvailability.isUserResolvableError(availability)) {
                DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showPlayServicesRequiredDialog();
                    }
                };
                // The listener runs only when this error dialog is cancelled, and it then shows
                // the finishing dialog.
                GoogleApiAvailability.getErrorDialog(this, availability, listener).show();

            } else {
                showPlayServicesRequiredDialog();
            }
        }

        // Everything below needs Play services. Without them, callbackManager, authHelper and
        // googleApiClient stay null.
        if(playServicesAvailable) {

            // Lets vector drawables be loaded from resources on this and later screens.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            authHelper = new AuthHelper(this);

            // Built here so that the initGoogleApiClient call in onStart finds the client already
            // set.
            initGoogleApiClient();
            FacebookSdk.sdkInitialize(this);
            AppEventsLogger.activateApp(this);
            // This is the same instance that onActivityResult forwards Facebook results to, so the
            // login callback registered below receives them.
            callbackManager = new CallbackManagerImpl();

            // register the Facebook login callback with the callback manager
            LoginManager loginManager = LoginManager.getInstance();
            CallbackManager manager = callbackManager;
            // The cast to CallbackManagerImpl below depends on this check. Any other
            // CallbackManager ends onCreate with a FacebookException.
            if (!(manager instanceof CallbackManagerImpl)) {
                throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
            }
            CallbackManagerImpl managerImpl = (CallbackManagerImpl) manager;
            // The login callback is stored under the login request code. Facebook login results
            // that reach onActivityResult are then delivered to this activity as its
            // FacebookCallback.
            int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
            LoginManagerCallback loginCallback = new LoginManagerCallback(loginManager, this);
            Preconditions.checkNotNull(loginCallback, "callback");
            managerImpl.callbacks.put(requestCode, loginCallback);

            TwitterAuthConfig authConfig = new TwitterAuthConfig(
                    "YOUR_TWITTER_CONSUMER_KEY",
                    "YOUR_TWITTER_CONSUMER_SECRET");

            // Starts the Twitter kit with this configuration. The Twitter session manager and auth
            // clients used by the sign-in methods depend on it.
            Fabric.with(this, new Twitter(authConfig));

            // Only a user who has enabled GCM and already completed registration re-registers here
            // on each creation.
            if (AccountUtils.isGcmEnabled(this) && AccountUtils.isRegistrationCompleted(this)) {
                // register early to GCM
                userRegistrationTask = new GcmRegisterTask(new IAsyncTaskListener() {
                    @Override
                    public void onPostExecute(Object o) {
                        // The task's registered flag decides whether o is a new registration id.
                        // Only then is it pushed to AbstractAsyncTask's shared mail and id and
                        // stored with the user's existing id and level.
                        if (userRegistrationTask.registered) {
                            String registrationId = (String) o;
                            AbstractAsyncTask.setUserMail(AccountUtils.getRegisteredMailAddress(BaseActivity.this));
                            AbstractAsyncTask.setUserRegId(registrationId);
                            AccountUtils.saveRegistration(BaseActivity.this, registrationId, AccountUtils.getUserId(BaseActivity.this), AccountUtils.getUserLevel(BaseActivity.this), true);
                        }
                    }
                }, this);
                // Arguments are passed in order: the sender id, the registered mail address, then
                // the stored registration id.
                userRegistrationTask.execute(new String[]{AuthHelper.SENDER_ID, AccountUtils.getRegisteredMailAddress(this), AccountUtils.getRegistrationId(this)});
            }
        }
    }

    /**
     * Returns null by default. Subclasses override it to supply a listener.
     */
    public IAsyncTaskListener createTaskListener() {
        return null;
    }

    /**
     * Opens the contacts dialog only for registered users. Otherwise checkRegistrationCompleted
     * shows a Snackbar whose action opens the sign-in dialog.
     */
    public final void showFollowFriendsDialog() {
        try {
            if (checkRegistrationCompleted(R.string.sign_in_to_follow_friends, getRootView())) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Any earlier fragment tagged "dialog" is removed in the same transaction that
                // shows the new one under that tag, so only one stays attached.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }

                getAnalytics().sendEvent("openContactsViewToFollowFriends", "Contacts view is opened to follow friends.");
                ContactShareFragment contactShareFragment = new ContactShareFragment();
                contactShareFragment.title = getString(R.string.follow_your_contacts);
                contactShareFragment.subtitle = getString(R.string.follow_your_contacts_explanation);
                contactShareFragment.mode = 1;
                contactShareFragment.show(ft, "dialog");
            }
        } catch (ClassCastException e) {
            // Any ClassCastException raised inside is rethrown with a message naming this
            // activity.
            throw new ClassCastException(this.toString() + " must be child of Base Activity");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (playServicesAvailable) {
            // This is a no-op when onCreate already built the client. The stored start count
            // grows on every start.
            initGoogleApiClient();
            AccountUtils.incrementOpenCount(this);
            int openCount = AccountUtils.getOpenCount(this);
            // Ads need 13 or more stored starts and are never used in MediaPlayerActivity.
            // onBackPressed repeats this test.
                interstitialAd = new InterstitialAd(this);
                // A new ad object replaces the previous one on every start, so a loaded ad from an
                // earlier start is not reused.
                interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
            if (openCount >= 13 && !(this instanceof MediaPlayerActivity)) {
                requestInterstitialAd();
            }
        }
    }

    public void onBackPressed() {
        int openCount = AccountUtils.getOpenCount(this);
        // Plain back navigation is used below the same 13-start threshold as onStart, in
        // MediaPlayerActivity, and when no ad object exists.
        if (openCount < 13 || interstitialAd == null || this instanceof MediaPlayerActivity) {
            super.onBackPressed();
        } else {
            // The ad shows, and is recorded, only when interstitialAd.isLoaded() holds. Back
            // navigation goes ahead either way.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                // The stored count is reset only after an ad is actually shown. The threshold
                // therefore has to be reached again before the next ad is shown.
                AccountUtils.resetOpenCount(this);
            }
            super.onBackPressed();
        }
    }

    /**
     * Builds ad targeting from stored profile data: birthday, gender, keywords and location. The
     * request is then loaded into the current interstitialAd, which onStart must have created.
     */
    public final void requestInterstitialAd() {

        AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        long birthDate = AccountUtils.getUserBirthday(this);
        // A stored birthday of 0 means none is known. The Google, Facebook and Twitter paths all
        // save 0 when they lack one.
        if (birthDate != 0) {
            builder.setBirthday(new Date(birthDate));
        }
        // Gender is always set, including the stored value 0 that the sign-in paths use for
        // unknown.
        builder.setGender(AccountUtils.getUserGender(this));
        Set<String> keywords = AccountUtils.getTargetingKeywords(this);
        // AccountUtils may return null when no keywords are stored, and then no keyword is added.
        if (keywords != null) {
            for (String keyword : keywords) {
                builder.addKeyword(keyword);
            }
        }
        // A location is added only when the client is connected and one is known.
        Location lastLocation = googleApiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(googleApiClient) : null;
        if(lastLocation!=null){
            builder.setLocation(lastLocation);
        }
        // Loading is asynchronous. onBackPressed shows the ad only once isLoaded reports true.
        interstitialAd.loadAd(builder.build());
    }

    /**
     * Only failed results are handled: the sign-in state is reset and the error dialog for the
     * error code is shown.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        if (!connectionResult.isSuccess()) {
            AccountUtils.dismissProgressDialog();
            // Request code 0 here is the same code that onActivityResult reads as a Google sign-in
            // result.
            GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this, 0).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code. Code 0 is read as Google sign-in, 9000 as the Play
        // services check, and every other code is offered to the Twitter client and the Facebook
        // callback manager.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    // Exceptions thrown from here to the save, including from the Plus calls, go
                    // to the catch below. It dismisses the progress dialog, reports the exception
                    // and shows a sign-in problem message.
                    GoogleSignInResult result = GoogleAuthApis.signInApi.getSignInResultFromIntent(data);
                    if (result != null && result.getStatus().isSuccess()) {
                        // The profile is read only while the client is connected to Plus.API.
                        // Otherwise the failure is reported and nothing is saved.
                        if (googleApiClient.hasConnectedApi(Plus.API)) {
                            GoogleSignInAccount account = result.getSignInAccount();
                            String name = account.getDisplayName();
                            String email = account.getEmail();
                            Uri photoUri = account.getPhotoUrl();
                            // When this returns null, nothing is saved and no message is shown.
                            Person person = Plus.PeopleApi.getCurrentPerson(googleApiClient);
                            if (person != null) {
                                // A resource URL stands in for the photo when the account has
                                // none.
                                String profilePhotoUrl = getString(R.string.no_profile_photo_url);
                                if (photoUri != null) {
                                    profilePhotoUrl = photoUri.toString();
                                }
                                long birthDate = 0;
                                if (person.hasBirthday()) {
                                    try {
                                        // The birthday must be in yyyy-MM-dd form. It becomes that
                                        // day's midnight in the default time zone, in
                                        // milliseconds. A string in any other form throws, the
                                        // exception is ignored, and birthDate stays 0.
                                        birthDate = new SimpleDateFormat("yyyy-MM-dd").parse(person.getBirthday()).getTime();
                                    } catch (Exception e) {
                                    }
                                } else {
                                    System.out.println("Person no birthday");
                                }
                                // Gender stays 0 unless getGender() is 1, which becomes 2, or 0,
                                // which becomes 1.
                                int gender = 0;
                                if (person.hasGender()) {
                                    if (person.getGender() == 1) {
                                        gender = 2;
                                    } else if (person.getGender() == 0) {
                                        gender = 1;
                                    }
                                }

                                // The cover URL stays null when the person has no cover.
                                String cover = null;
                                if (person.hasCover()) {
                                    cover = person.getCover().getCoverPhoto().getUrl();
                                }
                                // Occupation and skills are each added as a single string. Because
                                // this is a set, equal values are kept only once.
                                Set<String> keywords = new HashSet<>();
                                if (person.hasOccupation()) {
                                    keywords.add(person.getOccupation());
                                }
                                if (person.hasSkills()) {
                                    keywords.add(person.getSkills());
                                }
                                AccountUtils.saveTargetingKeywords(this, keywords);
                                boolean showRequests = requestDialogCheckBox != null && requestDialogCheckBox.isChecked();
                                // "1" marks the Google network for both saveUserDetails and
                                // notifyLogin. Facebook uses "2" and Twitter uses "3".
                                AccountUtils.saveUserDetails(email, name, profilePhotoUrl, cover, this, "1", birthDate, gender, showRequests);
                                authHelper.notifyLogin(this, "1");
                            }
                        } else {
                            Snackbar.make(getRootView(), "Gplus api not connected. This shouldn't happen. This error is sent and will be taken care", Snackbar.LENGTH_LONG).show();
                            BugSenseHandler.sendException(new Exception("gplus not connected"));
                        }
                    } else {
                        AccountUtils.dismissProgressDialog();
                        // Only status codes 8 and 12500 show a message. Any other failure only
                        // dismisses the progress dialog.
                        int statusCode = result.getStatus().statusCode;
                        if (statusCode == 8) {
                            Snackbar.make(getRootView(), R.string.internal_google_error, Snackbar.LENGTH_LONG).show();
                        } else if (statusCode == 12500) {
                            Snackbar.make(getRootView(), R.string.problem_occured_on_sign_in, Snackbar.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    AccountUtils.dismissProgressDialog();
                    BugSenseHandler.sendExceptionMessage("message", "google-sign-in-error", e);
                    Snackbar.make(getRootView(), R.string.problem_occured_on_sign_in, Snackbar.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                AccountUtils.dismissProgressDialog();
                Snackbar.make(getRootView(), R.string.problem_occured_on_sign_in, Snackbar.LENGTH_LONG).show();
            }
        } else if (requestCode == 9000) {
            // Only a result other than RESULT_OK leads to the finishing dialog. RESULT_OK lets the
            // activity continue.
            if (resultCode != RESULT_OK) {
                showPlayServicesRequiredDialog();
            }
        } else {
            // The Twitter client receives results only after a sign-in dialog has set
            // twitterSignInButton. Both the Twitter client and the Facebook manager see every such
            // result.
            if (twitterSignInButton != null) {
                getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
            }
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * onLoginResult skips its Snackbar when this returns null.
     */
    public abstract View getRootView();

    /**
     * Final and empty: neither connection nor suspension needs action here, and subclasses cannot
     * override either one.
     */
    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Known issue: https://github.com/google/gcm/issues/209
            BugSenseHandler.sendExceptionMessage("Known-Bug", "https://github.com/google/gcm/issues/209", e);
        }
    }

    public final void initGoogleApiClient() {
        // This guard makes the calls from onCreate and onStart build one client only.
        if (googleApiClient == null) {
            GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            // The profile scope is added straight to the builder's scope set before email and the
            // two Plus scopes are requested.
            options.scopes.add(GoogleSignInOptions.SCOPE_PROFILE);

            GoogleSignInOptions gso = options.requestEmail()
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                    .build();
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addApi(GoogleAuthApis.GOOGLE_SIGN_IN_API, gso);
            builder.addApi(LocationServices.API);
            builder.addApi(Plus.API);
            // This activity receives both connection callbacks, as ConnectionCallbacks and as
            // OnConnectionFailedListener.
            builder.addConnectionCallbacks(this);
            LifecycleActivity lifecycleActivity = new LifecycleActivity(this);
            Preconditions.checkArgument(true, "clientId must be non-negative");
            builder.clientId = 0;
            builder.unresolvedConnectionFailedListener = this;
            builder.lifecycleActivity = lifecycleActivity;
            builder.addOnConnectionFailedListener(this);
            // Google sign-in, location and Plus are all registered on this one client.
            // requestInterstitialAd and onActivityResult check its connection before using
            // location or Plus.
            googleApiClient = builder.build();
        }
    }

    @Override
    public void onLoginResult(int result) {
        // Any nonzero result counts as a successful login, and 0 counts as failure.
        if (result != 0) {
            getAnalytics().sendEvent("loginCompleted", "Login completed successfully");

            // Refreshes the mail and registration id that AbstractAsyncTask shares with later
            // requests, now that login has finished.
            AbstractAsyncTask.setUserMail(AccountUtils.getRegisteredMailAddress(BaseActivity.this));
            AbstractAsyncTask.setUserRegId(AccountUtils.getRegistrationId(BaseActivity.this));
            View rootView = getRootView();
            if (rootView != null) {
                Snackbar.make(rootView, R.string.sign_in_completed_successfully, Snackbar.LENGTH_LONG).show();
            }
        } else {
            View rootView = getRootView();
            if (rootView != null) {
                Snackbar.make(rootView, R.string.problem_occured_on_sign_in, Snackbar.LENGTH_LONG).show();
            }
        }
        // The options menu is rebuilt after success or failure, so items that depend on sign-in
        // state are redrawn.
        supportInvalidateOptionsMenu();
    }

    /**
     * Called after a sign-in has been registered, with the user's level. Subclasses reload what
     * depends on the signed-in user.
     */
    public void onUserStateChanged(int userType) {
    }

    /**
     * Created on first use and named after the runtime subclass, so each screen's events carry its
     * own class name.
     */
    public final AnalyticsTracker getAnalytics() {
        if (analytics == null) {
            analytics = new AnalyticsTracker(this, this.getClass().getName());
        }
        return analytics;
    }

    /**
     * The argument is a string resource id used as the dialog title. A new view and dialog are
     * built on each call, while the listeners are shared across calls.
     */
    public final AlertDialog showSignInDialog(int preferredSignInNetwork) {
        getAnalytics().sendEvent("showSignInDialog", "showSignInDialog appears");

        View signInView = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        ImageButton facebook = (ImageButton) signInView.findViewById(R.id.facebook_login_button);
        facebook.setImageResource(R.drawable.facebook_48dp);
        if (facebookLoginListener == null) {
            facebookLoginListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAnalytics().sendEvent("onClick", "facebook login clicked");
                    // This asks for profile, email and friends permissions. onSuccess later needs
                    // "email" to be granted.
                    LoginManager.getInstance().logInWithReadPermissions(BaseActivity.this, Arrays.asList("public_profile", "email", "user_friends"));

                    // The dialog is cancelled after the login request has been started, so the
                    // login screen is not covered by it.
                    if (signInDialog != null) {
                        if (signInDialog.isShowing()) {
                            signInDialog.cancel();
                        }
                    }
                }
            };
        }
        facebook.setOnClickListener(facebookLoginListener);

        twitterSignInButton = (ImageButton) signInView.findViewById(R.id.twiiter_sign_in_button);
        twitterSignInButton.setImageResource(R.drawable.twitter_48dp);
        if (twitterLoginListener == null) {
            twitterLoginListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAnalytics().sendEvent("onClick", "twitter login clicked");
                    if (twitterCallback == null) {
                        // Created once and reused. On success it passes the Twitter user id to
                        // loginWithTwitter, and on failure it shows a message.
                        twitterCallback = new TwitterLoginCallback(BaseActivity.this);
                    }
                    getTwitterAuthClient().authorize(BaseActivity.this, twitterCallback);

                    if (signInDialog != null) {
                        if (signInDialog.isShowing()) {
                            signInDialog.cancel();
                        }
                    }

                }
            };
        }

        twitterSignInButton.setOnClickListener(twitterLoginListener);
        requestDialogCheckBox = (CheckBox) signInView.findViewById(R.id.request_dialog_checkbox);
        ImageButton google = (ImageButton) signInView.findViewById(R.id.gplus_sign_in_button);
        google.setImageResource(R.drawable.ic_google_plus_48dp);


        View privacyClick = signInView.findViewById(R.id.accepting_privacy_and_terms);
        if (privacyClickListener == null) {
            // PrivacyClickListener and GooglePlusLoginListener are built once with this activity
            // and shared by every later dialog.
            privacyClickListener = new PrivacyClickListener(this);
        }
        privacyClick.setOnClickListener(privacyClickListener);

        if (googlePlusLoginListener == null) {
            googlePlusLoginListener = new GooglePlusLoginListener(this);
        }
        google.setOnClickListener(googlePlusLoginListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(preferredSignInNetwork)
                .setView(signInView);
        // Overwrites the field, so onPause and the login listeners can only cancel the latest
        // dialog.
        signInDialog = builder.create();
        signInDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        signInDialog.show();
        return signInDialog;
    }

    /**
     * userId is the Twitter id from a successful sign-in. The method asks the user to share their
     * email. On success it looks up the Twitter profile in the background and saves it under "3",
     * with birthday 0 and gender 0.
     */
    public final void loginWithTwitter(final long userId) {
        TwitterAuthClient client = new TwitterAuthClient();
        // The active session is read now. A null session throws before any email screen is
        // started.
        Session session = Twitter.getSessionManager().getActiveSession();
        com.twitter.sdk.android.core.Callback<String> emailCallback = new com.twitter.sdk.android.core.Callback<String>() {
            public final void success(Result<String> result) {
                final String email = result.data;
                // A null result means the user lookup failed, and then nothing is saved and no
                // login is reported.
                new AbstractAsyncTask(new IAsyncTaskListener() {
                    public void onPostExecute(Object result) {
                        if (result != null) {
                            User user = (User) result;
                            boolean showRequests = requestDialogCheckBox != null && requestDialogCheckBox.isChecked();
                            AccountUtils.saveUserDetails(email, user.getName(), user.getOriginalProfileImageURL(), user.getProfileBannerURL(), BaseActivity.this, "3", 0L, 0, showRequests);
                            authHelper.notifyLogin(BaseActivity.this, "3");
                        }
                    }
                }, BaseActivity.this) {

                    protected Object doInBackground(Object[] objects) {
                        return fetchUser();
                    }

                    private User fetchUser() {
                        ConfigurationBuilder builder = new ConfigurationBuilder();
                        // The active session's token and secret are read again in the background,
                        // and the lookup is signed with them.
                        TwitterAuthToken authToken = Twitter.getSessionManager().getActiveSession().authToken;
                        builder.setDebugEnabled(true)
                                .setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
                                .setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
                                .setOAuthAccessToken(authToken.token)
                                .setOAuthAccessTokenSecret(authToken.secret);
                        TwitterFactory twitterFactory = new TwitterFactory(builder.build());
                        User user = null;
                        try {
                            // A lookup error is only printed, and null is returned to
                            // onPostExecute.
                            user = twitterFactory.getInstance().showUser(userId);
                        } catch (twitter4j.TwitterException e) {
                            e.printStackTrace();
                        }
                        return user;
                    }
                }.execute(new Void[0]);
            }

            public final void failure(TwitterException e) {
                // When sharing the email fails, the user is asked to share it and sign in again,
                // unless the activity is finishing.
                if (!BaseActivity.this.isFinishing()) {
                    AccountUtils.showGiveEmailPermissionForTwitterDialog(BaseActivity.this, userId);
                }
            }
        };
        if (session == null) {
            throw new IllegalArgumentException("Session must not be null.");
        }
        // Checks that the Twitter kit was started before the client's context is used. The email
        // screen is launched from that context rather than from this activity, hence
        // FLAG_ACTIVITY_NEW_TASK, and its result receiver hands the email or the failure to
        // emailCallback.
        TwitterAuthClient.checkStarted();
        // ask the user to share the e-mail address of the active session
        client.context.startActivity(new Intent(client.context, ShareEmailActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("session_id", session.id)
                .putExtra("result_receiver", new ShareEmailResultReceiver(emailCallback)));
    }

    /**
     * Returns the stored registration state and logs an event either way. When it is false, a
     * Snackbar with the given title offers a sign-in action that opens showSignInDialog.
     */
    public final boolean checkRegistrationCompleted(int title, View root) {
        boolean isRegistrationCompleted = AccountUtils.isRegistrationCompleted(this);
        if (!isRegistrationCompleted) {
            getAnalytics().sendEvent("checkRegistrationIsCompleted", "Registration check is called with false value");
            Snackbar.make(root, title, Snackbar.LENGTH_LONG)
                    .setAction(R.string.sign_in, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseActivity.this.showSignInDialog(R.string.sign_in_with_the_preffered_network);
                        }
                    })
                    .show();
        } else {
            getAnalytics().sendEvent("checkRegistrationIsCompleted", "Registration check is called with true value");
        }
        return isRegistrationCompleted;
    }

    /**
     * Requests the current user's profile with the given token. The callback maps the JSON into
     * saveUserDetails under network code "2". A failed or empty response offers a retry with the
     * same token.
     */
    public final void fetchFacebookProfile(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A missing object or response, or a response with an error, is offered for retry
                // with the same token.
                if (object != null && response != null && response.getError() == null) {
                    try {
                        // getString and getJSONObject throw JSONException for an absent key. A
                        // profile missing name, email or id is therefore only logged, not saved;
                        // the picture is optional.
                        String name = object.getString("name");
                        String email = object.getString("email");
                        String profilePhotoUrl = null;
                        JSONObject pictureObject = object.optJSONObject("picture");
                        if (pictureObject != null) {
                            // Once a picture object is present, its data.url is required. If
                            // either is missing, a JSONException is thrown and nothing is saved.
                            JSONObject dataObject = pictureObject.getJSONObject("data");
                            profilePhotoUrl = dataObject.getString("url");
                        }
                        String coverPhotoUrl = null;
                        if (object.has("cover")) {
                            JSONObject coverPhotoObject = object.getJSONObject("cover");
                            if (coverPhotoObject != null) {
                                coverPhotoUrl = coverPhotoObject.getString("source");
                            }
                        }
                        int gender = 0;
                        if (object.has("gender")) {
                            String genderString = object.getString("gender");
                            if (genderString != null) {
                                // Any value other than "female", such as "male", becomes 1, and
                                // "female" becomes 2. These are the same 1 and 2 values the Google
                                // branch saves.
                                if (genderString.equals("female")) {
                                    gender = 2;
                                } else {
                                    gender = 1;
                                }
                            }
                        }
                        long birthDate = 0;
                        // The birthday is estimated from the age range. With a min of 18, the
                        // current date moves back 18 years, keeping month, day and time. max is
                        // used only when min is absent, and with neither key the estimate is the
                        // current moment.
                        if (object.has("age_range")) {
                            JSONObject ageRangeObject = object.getJSONObject("age_range");
                            int minAge = 0;
                            if (ageRangeObject.has("min")) {
                                minAge = ageRangeObject.getInt("min");
                            } else if (ageRangeObject.has("max")) {
                                minAge = ageRangeObject.getInt("max");
                            }
                            Calendar now = Calendar.getInstance();
                            now.set(Calendar.YEAR, (now.get(Calendar.YEAR) - minAge));
                            birthDate = now.getTimeInMillis();
                        }

                        String facebookId = object.getString("id");
                        // The Facebook id is stored on its own before the user details, and only
                        // once every required field has parsed.
                        AccountUtils.saveFacebookUserId(BaseActivity.this, facebookId);

                        boolean showRequests = requestDialogCheckBox != null && requestDialogCheckBox.isChecked();
                        AccountUtils.saveUserDetails(email, name, profilePhotoUrl, coverPhotoUrl, BaseActivity.this, "2", birthDate, gender, showRequests);
                        authHelper.notifyLogin(BaseActivity.this, "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Snackbar.make(getRootView(), R.string.facebook_not_return_response, Snackbar.LENGTH_LONG).setAction(R.string.try_again, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchFacebookProfile(accessToken);
                        }
                    }).show();
                }
            }
        });

        Bundle parameters = new Bundle();
        // Asks for a 480-pixel-wide picture along with the cover, gender and age range that the
        // callback parses.
        parameters.putString("fields", "id,name,email,picture.width(480),cover,gender,age_range");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        getAnalytics().sendEvent("onSuccess", "Facebook login is successfull");
        // Without the email permission no profile is fetched, and the user is asked to grant it
        // unless the activity is finishing.
        Set<String> permissions = loginResult.getRecentlyGrantedPermissions();
        // Only permissions granted in this login are checked.
        if (permissions.contains("email")) {
            fetchFacebookProfile(loginResult.getAccessToken());
        } else {
            if (!isFinishing()) {
                AccountUtils.showFacebookEmailPermissionDialog(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A sign-in dialog never stays open over a paused activity.
        if (signInDialog != null) {
            if (signInDialog.isShowing()) {
                signInDialog.cancel();
            }
        }
    }

    @Override
    public void onCancel() {
        // A cancelled Facebook login shows the same message as an error, but it is not reported as
        // an exception.
        Snackbar.make(getRootView(), R.string.social_media_login_problem, Snackbar.LENGTH_LONG).show();
        getAnalytics().sendEvent("onCancel", "Facebook login is cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        // Beyond the message and event, the Facebook exception is also sent to the crash reporter.
        Snackbar.make(getRootView(), R.string.social_media_login_problem, Snackbar.LENGTH_LONG).show();
        getAnalytics().sendEvent("onError", "Facebook login has error");
        BugSenseHandler.sendException(error);
    }

    /**
     * Created lazily and shared, so the Twitter button's authorize call and onActivityResult use
     * the same client instance.
     */
    public final TwitterAuthClient getTwitterAuthClient() {
        if (twitterAuthClient == null) {
            twitterAuthClient = new TwitterAuthClient();
        }
        return twitterAuthClient;
    }
}
