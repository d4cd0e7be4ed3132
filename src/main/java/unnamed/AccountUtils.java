/*
 * Static helpers for a signed-in user's local state and for shared UI pieces. Account,
 * registration, counters and flags live in one private preferences file reached through a lazily
 * cached handle. Progress, stream-edit and permission dialogs are kept in static fields so they
 * can be closed later from anywhere. Registration and profile writes are gated on the completed
 * flag, so saveUserDetails must run before saveRegistration stores a nonzero user id, or the
 * details are skipped. The class also wraps Twitter and Facebook session checks, a HEAD-request
 * reachability probe, time formatting, like-button animation, compat vector icons and the profile
 * preview launch.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleza.R;
import com.fenleza.base.BaseActivity;
import com.fenleza.bluetooth.BluetoothActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.services.StatusesService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Set;

public class AccountUtils {


    /**
     * Keys built from the class's fully qualified name change if the class is moved or renamed,
     * and values stored under the old keys are then no longer found; the keys written as literal
     * strings further down do not depend on the class name.
     */
    public static final String REGISTRATION_COMPLETED = AccountUtils.class.getName() + ".REGISTRATION_COMPLETED";
    private static final String COVER_PHOTO_URL = AccountUtils.class.getName() + ".COVER_PHOTO_URL";
    private static final String OPEN_COUNT = AccountUtils.class.getName() + ".OPEN_COUNT";
    private static final String SWIPE_LEFT_INFO_VIEW_COUNT = AccountUtils.class.getName() + ".SWIPE_LEFT_INFO_VIEW_COUNT";
    private static final String DOES_ENCODER_WORKS = AccountUtils.class.getName() + ".DOES_ENCODER_WORKS";
    private static final String STREAM_COUNT = AccountUtils.class.getName() + ".STREAM_COUNT";
    private static final String LIKE_COUNT = AccountUtils.class.getName() + ".LIKE_COUNT";
    private static final String COMMENT_COUNT = AccountUtils.class.getName() + ".COMMENT_COUNT";
    private static final String FOLLOW_COUNT = AccountUtils.class.getName() + ".FOLLOW_COUNT";
    private static final String FACEBOOK_USER_ID = AccountUtils.class.getName() + ".FACEBOOK_USER_ID";
    private static final String GCM_ENABLED = AccountUtils.class.getName() + ".GCM_ENABLED";
    private static final String SOCIAL_NETWORK_TYPE_USED_FOR_SIGNIN = AccountUtils.class.getName() + ".SOCIAL_NETWORK_TYPE_USED_FOR_SIGNIN";
    private static final String USER_BIRTHDAY = AccountUtils.class.getName() + ".USER_BIRTHDAY";
    private static final String USER_GENDER = AccountUtils.class.getName() + ".USER_GENDER";
    private static final String USER_KEYWORDS_FOR_TARGETTING = AccountUtils.class.getName() + ".USER_KEYWORDS_FOR_TARGETTING";
    private static final String NEW_NOTIFICATION_EXISTS = AccountUtils.class.getName() + ".NEW_NOTIFICATION_EXISTS";
    private static final String USER_LEVEL = AccountUtils.class.getName() + ".USER_LEVEL";
    private static final String GET_NOTIFIED_FOR_RANDOM_STREAMS = AccountUtils.class.getName() + ".GET_NOTIFIED_FOR_RANDOM_STREAMS";

    /**
     * Each of these three fields holds the most recently created dialog of its kind, so the
     * matching dismiss method or release can close it from code that never saw it.
     */
    private static ProgressDialog progressDialog;
    private static AlertDialog streamDialog;
    private static AlertDialog permissionDialog;

    /**
     * Shared, stateless interpolators for animateLikeButton; the overshoot tension of 4 makes the
     * bounce run past full size before it settles back.
     */
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);

    /**
     * Cached handle for the applicationDetails preferences file, filled on first use by
     * getPreferences and reset to null by clearPreferences and release.
     */
    private static SharedPreferences preferences = null;

    private static final String USER_FOLLOWER_COUNT = AccountUtils.class.getName() + ".USER_FOLLOWER_COUNT";

    /**
     * Reads the same applicationDetails file as getPreferences but fetches it directly, bypassing
     * the cache; returns null until saveUserDetails has stored a mail address.
     */
    public static String getRegisteredMailAddress(Context context){
        SharedPreferences prefs = context.getSharedPreferences("applicationDetails", Context.MODE_PRIVATE);
        return prefs.getString("REGISTERED_MAIL_ADDRESS", null);
    }

    /**
     * Builds the statuses API client from whatever Twitter session is currently active;
     * isTwitterLoggedIn tells whether that session has usable credentials.
     */
    public static StatusesService getTwitterStatusesService() {
        TwitterSession twitterSession = Twitter.getSessionManager().getActiveSession();
        return Twitter.getApiClient(twitterSession).getStatusesService();
    }

    public static void showFacebookEmailPermissionDialog(final Activity activity) {

        // The dialog goes into the shared permissionDialog field, which
        // showGiveEmailPermissionForTwitterDialog also writes, so dismissPermissionDialog closes
        // whichever of the two was shown last.
        permissionDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.give_email_permission_for_facebook)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK starts a fresh Facebook login that asks for the public_profile and
                        // email read permissions; Cancel logs out of Facebook instead.
                        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginManager.getInstance().logOut();
                    }
                })
                .create();
        permissionDialog.show();
    }

    public static void dismissPermissionDialog() {
        // Acts only on a dialog that is still showing; a reference to a dialog that was already
        // closed is left in place until the next show replaces it.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.hide();
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    public static void dismissStreamDialog() {
        if (streamDialog != null && streamDialog.isShowing()) {
            streamDialog.hide();
            streamDialog.dismiss();
            streamDialog = null;
        }
    }


    /**
     * Shows a dialog to rename a stream and set its public flag, prefilled with currentName or
     * with a hint when that is null or empty; a valid OK runs EditStreamTask with the stream id
     * and new name and reports through listener.
     */
    public static AlertDialog showEditStreamDialog(final Activity activity, String title, final String currentName, final String streamId, final IAsyncTaskListener listener, final boolean isPublic) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.dialog_edit_stream_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final EditText editText = (EditText) view.findViewById(R.id.dialog_edit_text);
        final CheckBox editPublic = (CheckBox) view.findViewById(R.id.edit_public_chkbox);
        editPublic.setChecked(isPublic);
        if (currentName != null && currentName.length() > 0)
            editText.setText(currentName);
        else
            editText.setHint(R.string.write_name_of_stream);
        builder
                .setTitle(title)
                .setView(view)
                .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        streamDialog = builder.create();
        // show() must come first, because getButton returns null until the dialog has been shown.
        streamDialog.show();
        streamDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard opened by the text field before the dialog closes.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                String newName = editText.getText().toString();
                boolean newPublic = editPublic.isChecked();
                // An empty name leaves the dialog open and shows a toast; any non-empty text is
                // accepted, even a name made only of spaces.
                if (newName.length() > 0) {
                    try {
                        // isPublic is set on the task before execute so it goes along with the
                        // stream id and name; an exception while creating or starting the task is
                        // only printed, and the dialog is dismissed either way.
                        EditStreamTask task = new EditStreamTask(listener, activity);
                        task.isPublic = newPublic;
                        task.execute(streamId, newName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    streamDialog.dismiss();
                } else
                    Toast.makeText(activity, R.string.write_name_of_stream, Toast.LENGTH_SHORT).show();
            }
        });
        streamDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                streamDialog.dismiss();
            }
        });
        // The returned dialog is the same object held in streamDialog, so both the caller and
        // dismissStreamDialog can close it.
        return streamDialog;
    }

    /**
     * Formats a duration as 'mm : ss', or as 'hh : mm : ss' once it reaches an hour; values below
     * 0 or above 2000000 are shown as zero. Example: 3725 gives hours 1, minutes 125 / 60 = 2 and
     * seconds 5, so '01 : 02 : 05'; 125 gives '02 : 05'.
     */
    public static String formatTime(int seconds) {
        if (seconds < 0 || seconds > 2000000)
            seconds = 0;
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        String time;
        if (hours == 0)
            time = padTwoDigits(minutes) + " : " + padTwoDigits(seconds);
        else
            time = padTwoDigits(hours) + " : " + padTwoDigits(minutes) + " : " + padTwoDigits(seconds);
        return time;
    }

    /**
     * Left-pads values below ten with one zero: 0 gives '00', 7 gives '07' and 42 stays '42'.
     * Three digits such as 123 pass through unchanged, which formatTime produces for 100 hours or
     * more.
     */
    private static String padTwoDigits(int i){
        String result;
        if(i == 0)
            result = "00";
        else if(i/10 == 0)
            result = "0" + i;
        else
            result = String.valueOf(i);
        return result;
    }

    /**
     * Returns null until saveRegistration has stored an id.
     */
    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getString("registration_id", null);
    }

    /**
     * The PI server's password for the user: the registration id the user registered with on the
     * server (sent as register_id, later as reg_id).
     */
    public static String getPassword(Context context) {
        return getRegistrationId(context);
    }

    /**
     * Writes only when forced or while registration is not complete, so a second call with new
     * values is ignored unless forceUpdate is true. The completed flag is set only for a nonzero
     * userId, so a call with 0 stores the id and level but leaves later calls free to overwrite
     * them. The current app version code is stored alongside for hasAppVersionChanged.
     */
    public static void saveRegistration(Context context, String registrationId, int userId, int userLevel, boolean forceUpdate) {
        if(forceUpdate || !isRegistrationCompleted(context)) {
            final SharedPreferences prefs = getPreferences(context);
            int appVersion = getAppVersionCode(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registration_id", registrationId);
            editor.putInt("appVersion", appVersion);
            editor.putBoolean(REGISTRATION_COMPLETED, userId != 0); //Your server registration has been completed
            editor.putInt("com.fenleza.utils.USER_ID", userId);
            editor.putInt(USER_LEVEL, userLevel);
            editor.apply();
        }
    }

    /**
     * Same as the five-argument form without forcing, so it does nothing once registration is
     * complete.
     */
    public static void saveRegistration(Context context, String registrationId, int userId, int userLevel) {
        saveRegistration(context, registrationId, userId, userLevel, false);
    }

    /**
     * Looks up the app's own package; a NameNotFoundException is rethrown as an unchecked
     * RuntimeException, so callers need no handler.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Compares against the version code stored by saveRegistration; with nothing stored (0) it
     * reports no change. Example: stored 12 and running 13 gives true, stored 0 gives false.
     */
    public static boolean hasAppVersionChanged(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        int registeredVersion = prefs.getInt("appVersion", 0);
        int currentVersion = getAppVersionCode(context);
        return registeredVersion != 0 && registeredVersion != currentVersion;
    }

    /**
     * Reuses the shared dialog while it is showing, so repeated calls give one spinner; otherwise
     * it creates a new indeterminate dialog that cannot be cancelled.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        if ((progressDialog == null) || (!progressDialog.isShowing())) {
            progressDialog = ProgressDialog.show(context, null, null, true, false);
            // Replaces the default layout with a bare ProgressBar sized to its content and makes
            // the window background transparent, so only the spinner is visible.
            progressDialog.setContentView(new ProgressBar(context), new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
            progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        }

        return progressDialog;
    }

    /**
     * Closes and forgets the shared spinner; ProfilePreviewTask calls this when its image load
     * finishes.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Stores the sign-in profile only while registration is not complete, so it must run before
     * saveRegistration stores a nonzero user id. birthday is unboxed for putLong, so it must not
     * be null.
     */
    public static void saveUserDetails(String mail, String userName, String photoUrl, String coverPhotoUrl, Context context, String socialNetwork,
                                       Long birthday, int gender, boolean notifyMe){
        final SharedPreferences prefs = getPreferences(context);

        if(!isRegistrationCompleted(context)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("REGISTERED_MAIL_ADDRESS", mail);
            editor.putString("com.fenleza.utils.USER_NAME", userName);
            editor.putString("com.fenleza.utils.USER_PHOTO_URL", photoUrl);
            editor.putString(COVER_PHOTO_URL, coverPhotoUrl);
            editor.putString(SOCIAL_NETWORK_TYPE_USED_FOR_SIGNIN, socialNetwork);
            editor.putLong(USER_BIRTHDAY, birthday);
            editor.putInt(USER_GENDER, gender);
            editor.putBoolean(GET_NOTIFIED_FOR_RANDOM_STREAMS, notifyMe);
            editor.apply();
        }
    }

    /**
     * Returns 0 when no birthday has been saved.
     */
    public static long getUserBirthday(Context context){
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getLong(USER_BIRTHDAY, 0);
    }

    /**
     * Returns 0 when nothing has been saved, so a stored 0 cannot be told apart from an unsaved
     * gender.
     */
    public static int getUserGender(Context context){
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getInt(USER_GENDER, 0);
    }

    public static String getUserName(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getString("com.fenleza.utils.USER_NAME", null);
    }

    /**
     * The context is used only on the first call after the cache is emptied; later calls return
     * the cached handle whatever context is passed.
     */
    private static SharedPreferences getPreferences(Context context){
        if(preferences == null)
           preferences = context.getSharedPreferences("applicationDetails", Context.MODE_PRIVATE);
        return preferences;
    }

    public static String getUserPhotoUrl(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getString("com.fenleza.utils.USER_PHOTO_URL", null);
    }


    public static String getCoverPhotoUrl(Context context){
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getString(COVER_PHOTO_URL, null);
    }


    /**
     * 0 means no user id has been saved; saveRegistration treats a user id of 0 as not registered.
     */
    public static int getUserId(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getInt("com.fenleza.utils.USER_ID", 0);
    }

    public static int getUserLevel(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getInt(USER_LEVEL, 0);
    }

    //return -1 if haven't checked, 1 if encoder works properly, 0 otherwise
    public static int getEncoderWorksState(Context context){
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getInt(DOES_ENCODER_WORKS, -1);
    }

    /**
     * Stores 1 or 0, so after this call getEncoderWorksState no longer returns -1 until the
     * preferences are cleared.
     */
    public static void setEncoderWorks(Context context, boolean encoderWorks){
        final SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(DOES_ENCODER_WORKS, encoderWorks ? 1 : 0);
        editor.apply();
    }

    public static boolean isRegistrationCompleted(Context context){
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getBoolean(REGISTRATION_COMPLETED, false);
    }

    /**
     * Removes every key in the file, including registration, user details, flags and counters,
     * then drops the cached handle.
     */
    public static void clearPreferences(Context context){
        final SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
        preferences = null;
    }

    /**
     * True only for an active session whose token and secret are both non-null and non-empty.
     */
    public static boolean isTwitterLoggedIn() {
        TwitterSession session = Twitter.getSessionManager().getActiveSession();
        return session != null && session.authToken != null &&
                session.authToken.token != null && !session.authToken.token.equals("") &&
                session.authToken.secret != null && !session.authToken.secret.equals("");
    }

    /**
     * Checks the current Facebook token's granted permissions for publish_actions; no token means
     * false.
     */
    public static boolean isFacebookPublishPermitted() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && token.getPermissions().contains("publish_actions");

    }

    public static boolean isNavigationDrawerOpened(Context context) {
        return getPreferences(context).getBoolean("com.fenleza.utils.NAVIGATION_DRAWER_OPENED", false);
    }

    /**
     * One-way flag: this method only ever sets it to true.
     */
    public static void setNavigationDrawerOpened(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("com.fenleza.utils.NAVIGATION_DRAWER_OPENED", true);
        editor.apply();
    }

    public static int getOpenCount(Context context){
        return getPreferences(context).getInt(OPEN_COUNT, 0);
    }

    /**
     * Reads the count, adds one and writes it back; apply writes to disk later but updates the
     * in-memory value at once, so a following getOpenCount already sees the new count.
     */
    public static void incrementOpenCount(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        int openCount = prefs.getInt(OPEN_COUNT, 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(OPEN_COUNT, openCount);
        editor.apply();
    }

    /**
     * Sends a HEAD request and returns true only for a 200 response after following redirects; a
     * malformed URL, an I/O failure or any other exception gives false. It blocks on network I/O,
     * so it belongs off the main thread.
     */
    public static boolean isUrlReachable(String urlString){
        boolean reachable = true;
        try {
            // setFollowRedirects is a static setting that applies to every HttpURLConnection
            // created afterwards, not only this one.
            HttpURLConnection.setFollowRedirects(true);
            URL url = new URL(urlString);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // An empty Accept-Encoding asks the server not to apply a content coding to the
            // response.
            con.setRequestProperty("Accept-Encoding", "");
            con.setInstanceFollowRedirects(true);
            con.setRequestMethod("HEAD");
            reachable = con.getResponseCode() == HttpURLConnection.HTTP_OK;
        }
        catch (Exception e){
            e.printStackTrace();
            reachable = false;
        }

        return reachable;
    }


    public static void saveFacebookUserId(Context context, String userId) {
        final SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FACEBOOK_USER_ID, userId);
        editor.apply();
    }

    /**
     * Push registration is refreshed at start unless switched off; like every preference key it
     * counts as enabled until set.
     */
    public static boolean isGcmEnabled(Context context) {
        return isPreferenceEnabled(context, GCM_ENABLED);
    }

    /**
     * Closes the dialogs held here, so none outlives the screen that showed it.
     */
    public static void release() {
        // Dropping the cached handle makes the next getPreferences call fetch the file again from
        // whatever context it is given.
        preferences = null;
        dismissProgressDialog();
        dismissStreamDialog();
        dismissPermissionDialog();
    }

    /**
     * Forgets the Google account signed in through the activity's API client.
     */
    public static void clearGoogleAccount(BaseActivity activity) {
        activity.googleApiClient.clearDefaultAccount();
    }

    /**
     * Any key read here defaults to true when it has never been written, unlike dedicated getters
     * such as shouldGetNotifiedForRandomStreams, which default to false.
     */
    public static boolean isPreferenceEnabled(Context context, String key) {
        return AccountUtils.getPreferences(context).getBoolean(key, true);
    }

    public static void setPreferenceEnabled(Context context, String key, boolean value) {
        final SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Animates only when animate is set and likeStatus is 1; otherwise it just sets the filled
     * icon for 1 and the outline icon for any other status.
     */
    public static void animateLikeButton(final int likeStatus, final boolean animate, final TextView view){
        if(animate && likeStatus == 1) {
            AnimatorSet animatorSet = new AnimatorSet();

            // The view first spins once in 300 ms, then scaleX and scaleY grow together from 0.2
            // to full size with an overshoot over another 300 ms, so the whole effect takes about
            // 600 ms.
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
            rotationAnim.setDuration(300);
            rotationAnim.setInterpolator(accelerateInterpolator);

            ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f);
            bounceAnimX.setDuration(300);
            bounceAnimX.setInterpolator(overshootInterpolator);

            ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1f);
            bounceAnimY.setDuration(300);
            bounceAnimY.setInterpolator(overshootInterpolator);
            bounceAnimY.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The filled icon is swapped in when the bounce starts, so the old icon is the
                    // one that spins and the new one pops in.
                    setDrawables(view, R.drawable.ic_favorite_24dp, 0, 0);
                }
            });

            animatorSet.play(rotationAnim);
            // Both scale animators start together once the rotation has ended.
            animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);

            animatorSet.start();
        }
        else {
            if (likeStatus == 1) {
                setDrawables(view, R.drawable.ic_favorite_24dp, 0, 0);
            }
            else{
                setDrawables(view, R.drawable.ic_favorite_outline_24dp, 0, 0);
            }
        }
    }


    /**
     * Sets the left, top and right compound drawables from resource ids, where 0 means none; the
     * bottom slot is always cleared.
     */
    public static void setDrawables(TextView view, int drawableLeft, int drawableTop, int drawableRight)
    {
        if (Build.VERSION.SDK_INT >= 23) {
            view.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, 0);

        } else {
            // below API 23 vector resources are loaded through the compat loader
            Drawable left = drawableLeft != 0 ? VectorDrawableCompat.create(view.getContext().getResources(), drawableLeft, null) : null;
            Drawable right = drawableRight != 0 ? VectorDrawableCompat.create(view.getContext().getResources(), drawableRight, null) : null;
            Drawable top = drawableTop != 0 ? VectorDrawableCompat.create(view.getContext().getResources(), drawableTop, null) : null;
            view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, null);
        }

    }

    /**
     * Set to true when a profile preview starts and cleared by ProfileButtonClickListener when
     * either dialog button is pressed.
     */
    public static boolean profileDialogOpen = false;

    /**
     * fromTwitterButton is passed on as the task's showProfileButton flag; the task shows the
     * shared spinner, loads the photo and then opens the preview dialog.
     */
    public static void showUserProfilePreview(final Context context, boolean fromTwitterButton, final String userPhotoUrl, String username, int userId) {
        profileDialogOpen = true;
        new ProfilePreviewTask(context, userPhotoUrl, username, userId, fromTwitterButton).execute();
    }

    public static void showGiveEmailPermissionForTwitterDialog(final BaseActivity activity, final long userId){
        // Shares permissionDialog with the Facebook dialog; OK asks the activity to log in with
        // Twitter for userId, and Cancel only closes the dialog.
        permissionDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.give_email_permission_for_twitter)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.loginWithTwitter(userId);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        permissionDialog.show();

    }

    /**
     * Returns null for a null or empty URL, for the literal text 'null', for any failure while
     * loading or analysing the image, and for an image with no vibrant swatch.
     */
    public static Palette.Swatch getVibrantSwatch(Context context, String url){
        Palette.Swatch result = null;

        if(url == null || url.length() == 0 || url.equals("null"))
            return null;

        try {
            Bitmap bitmap = ImageLoader.with(context).load(url).get();
            Palette palette = Palette.from(bitmap)
                    .generate();
            result = palette.getVibrantSwatch();
        }

        catch (IOException e) {
            // Each of the three catches only prints the stack trace and leaves result as null.
            e.printStackTrace();
        }

        catch (IllegalStateException e) {
            e.printStackTrace();
        }

        catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Replaces the whole stored set; getTargetingKeywords returns null until a set has been saved.
     */
    public static void saveTargetingKeywords(Context context, Set<String> keywords){
        final SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(USER_KEYWORDS_FOR_TARGETTING, keywords);
        editor.apply();
    }

    /**
     * Callers should treat the returned set as read-only, because SharedPreferences may hand back
     * its own internal instance.
     */
    public static Set<String> getTargetingKeywords(Context context){
        final SharedPreferences preferences = getPreferences(context);
        return preferences.getStringSet(USER_KEYWORDS_FOR_TARGETTING, null);
    }

    /**
     * Sets the open counter back to 0, which incrementOpenCount then counts up from.
     */
    public static void resetOpenCount(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(OPEN_COUNT, 0);
        editor.apply();
    }

    public static boolean hasNewNotification(Context context){
        return getPreferences(context).getBoolean(NEW_NOTIFICATION_EXISTS, false);
    }

    public static void setNewNotification(Context context, boolean isNewNotificationExists){
        final SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(NEW_NOTIFICATION_EXISTS, isNewNotificationExists);
        editor.apply();
    }

    /**
     * Defaults to false, unlike isPreferenceEnabled, so it stays off until saveUserDetails stores
     * the user's choice.
     */
    public static boolean shouldGetNotifiedForRandomStreams(Context context) {
        return getPreferences(context).getBoolean(GET_NOTIFIED_FOR_RANDOM_STREAMS, false);
    }

    /**
     * Ends the PI setup screen with the name and code just written to the device, which the PI
     * list then adds on the server.
     */
    public static void finishSetup(Activity activity) {
        // The setup fragment must be attached under BluetoothActivity.fragmentTag; without it
        // findFragmentByTag returns null and reading its fields throws.
        final SetupFragment fragment = (SetupFragment) activity.getFragmentManager().findFragmentByTag(BluetoothActivity.fragmentTag);
        // The device_name and device_password extras carry the typed name and the fragment's
        // deviceToken back to the caller's onActivityResult.
        activity.setResult(Activity.RESULT_OK, new Intent()
                .putExtra("device_name", fragment.deviceNameInput.getText().toString())
                .putExtra("device_password", fragment.deviceToken));
        activity.finish();
    }

}
