/*
 * Registers the signed-in user with the server in the background by posting a form-encoded
 * profile, device details and a login token to the user/register REST endpoint. registerUser first
 * obtains a registration id, then asks getAuthToken for a token that matches the login type,
 * builds the body and posts it. It stores the parsed code and status in public fields for the
 * caller to read, and the registration id is the task result. Failures are printed and reported
 * through BugSenseHandler rather than thrown.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;
import com.facebook.AccessToken;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Registers user on server side through HTTP(REST-like).
 *
 */
@SuppressWarnings("deprecation")
public final class RegisterUserTask extends AbstractAsyncTask {

    /**
     * These are set from the parsed server reply. A request that throws before parsing leaves them
     * at their previous values, which are 0 at first.
     */
    public int resultCode = 0;
    public String registrationId = null;
    public int resultStatus = 0;
    private static String GOOGLE_AUDIENCE = "audience:server:client_id:CLIENT_ID_PLACEHOLDER.apps.googleusercontent.com";

    /**
     * Sent as the literal true or false in get_notified_for_random_streams.
     */
    private final boolean notifyRandomStreams;

    public RegisterUserTask(
            final IAsyncTaskListener pTaskListenerCallBack,
            final Activity pActivity,
            final boolean pNotifyRandomStreams) {
        super(pTaskListenerCallBack, pActivity);
        this.notifyRandomStreams = pNotifyRandomStreams;
    }

    @Override
    protected Object doInBackground(final Object[] args) {
        return registerUser((String[]) args);
    }


    /**
     * Performs the registerUser POST call to the server webservice
     */
    private String registerUser(final String... infoArray) {

        HttpURLConnection connection = null;
        try {

            String urlParameters = "";
            // The id is fetched once per task instance, using argument 0 with the "GCM" scope, and
            // is reused if registerUser runs again.
            if (this.registrationId == null) {
                this.registrationId = InstanceIdProvider.getInstance(this.activity).getToken(infoArray[0], "GCM");
            }

            String completeAddress = HTTP_REST_URL + "user/register";
            URL url = new URL(completeAddress);
            // The arguments are: 0 sender for the token, 1 mail, 2 name, 3 photo URL, 4 cover
            // photo URL, 5 login type "1", "2" or "3".
            String authToken = getAuthToken(infoArray[5], infoArray[1]);

            String tokenSecret = null;
            // A token secret exists only for login type "3", taken from the active Twitter
            // session; otherwise an empty token_secret is sent. It is encoded here because the
            // body appends it as is.
            if (infoArray[5].equals("3")) {
                TwitterSession session = Twitter.getSessionManager().getActiveSession();
                if (session != null)
                    tokenSecret = session.authToken.secret;
            }
            if (tokenSecret == null)
                tokenSecret = "";
            else
                tokenSecret = URLEncoder.encode(tokenSecret, "UTF-8");

            // language uses the three-letter ISO code, such as "eng" for an English locale.
            urlParameters = "register_id=" + URLEncoder
                    .encode(this.registrationId, "UTF-8") +
                    "&mail=" + (infoArray[1] != null ? URLEncoder
                    .encode(infoArray[1], "UTF-8") : "") +
                    "&name=" + (infoArray[2] != null ? URLEncoder
                    .encode(infoArray[2], "UTF-8") : "") +
                    "&photo_URL=" + (infoArray[3] != null ? URLEncoder
                    .encode(infoArray[3], "UTF-8") : "") +
                    "&token=" + URLEncoder
                    .encode(authToken, "UTF-8") +
                    "&token_secret=" + tokenSecret +
                    "&cover_photo_URL=" + (infoArray[4] != null ? URLEncoder
                    .encode(infoArray[4], "UTF-8") : "") +
                    "&login_type=" + (infoArray[5] != null ? URLEncoder
                    .encode(infoArray[5], "UTF-8") : "") +
                    "&device_model=" + URLEncoder.encode(Build.MODEL, "UTF-8") +
                    "&android_version=" + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8") +
                    "&language=" + URLEncoder.encode(Locale.getDefault().getISO3Language(), "UTF-8") +
                    "&app_version_code=" + AccountUtils.getAppVersionCode(this.activity) +
                    "&get_notified_for_random_streams=" + this.notifyRandomStreams;

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setRequestMethod("POST");
            connection.setRequestProperty("charset", "utf-8");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream oStream = connection.getOutputStream();
            oStream.write(urlParameters.getBytes("UTF-8"));
            InputStream iStream = connection.getInputStream();
            String response = readResponse(iStream);
            OperationResult result = parseOperationResult(response);
            // code and status are copied before the streams are closed, so a failure while closing
            // still leaves them set.
            this.resultCode = result.code;
            this.resultStatus = result.status;
            iStream.close();
            oStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }

        // This is returned whether or not the post succeeded, so a non-null result alone does not
        // mean the server registered the user.
        return this.registrationId;
    }

    /**
     * Returns null for an unknown login type, for a missing Twitter session, or for any failure
     * while getting the type "1" token, which is only logged. Type "2" reads the current Facebook
     * access token.
     */
    private String getAuthToken(String loginType, String userMail) {
        String token = null;
        if (loginType.equals("1")) {
            try {
                token = AuthTokenUtil.getToken(activity, userMail, GOOGLE_AUDIENCE);
            } catch (PlayServicesUnavailableException e) {
                Log.d("butterfly", "GooglePlayServicesAvailabilityException token failed");
            } catch (RecoverableAuthException e) {
                Log.d("butterfly", "UserRecoverableAuthException token failed");
            } catch (AuthTokenException e) {
                Log.d("butterfly", "GoogleAuthException token failed");
            } catch (Exception e) {
                Log.d("butterfly", "Exception token failed");
            }
        } else if (loginType.equals("2")) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            token = accessToken.getToken();
        } else if (loginType.equals("3")) {
            TwitterSession session = Twitter.getSessionManager().getActiveSession();
            if (session != null)
                token = session.authToken.token;
        }
        return token;
    }
}
