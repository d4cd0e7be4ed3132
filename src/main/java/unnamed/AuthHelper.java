/*
 * Starts a RegisterUserTask with the profile fields AccountUtils holds for the signed-in user. On
 * completion it reports to the activity in a fixed order: it saves the returned registration, then
 * gives the login result, then, on success only, the user state.
 */
package unnamed;

import com.fenleza.base.BaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;

/**
 * Registers a freshly signed-in user with the server. The profile comes from what the sign-in
 * path just saved; the registration that comes back is stored before the activity is told.
 */
public final class AuthHelper {

    /** The push sender id, used to get the push registration token. */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Kept in a field because the callback reads resultCode and resultStatus from the task once it
     * finishes. It is assigned before execute, so the callback always finds it set.
     */
    private RegisterUserTask registerTask;

    /**
     * The activity is not kept; notifyLogin takes it again.
     */
    public AuthHelper(BaseActivity activity) {
    }

    /**
     * loginType is "1" for Google, "2" for Facebook and "3" for Twitter. The activity gets the
     * server's user id as the login result (0 on failure), then, once registered, the user's level.
     */
    public void notifyLogin(final BaseActivity activity, String loginType) {
        registerTask = new RegisterUserTask(new IAsyncTaskListener() {
            @Override
            public void onPostExecute(Object result) {
                AccountUtils.saveRegistration(activity, (String) result, registerTask.resultCode, registerTask.resultStatus);
                activity.onLoginResult(registerTask.resultCode);
                if (registerTask.resultCode != 0) {
                    activity.onUserStateChanged(registerTask.resultStatus);
                }
            }
        }, activity, AccountUtils.shouldGetNotifiedForRandomStreams(activity));
        registerTask.execute(new String[]{SENDER_ID, AccountUtils.getRegisteredMailAddress(activity),
                AccountUtils.getUserName(activity), AccountUtils.getUserPhotoUrl(activity),
                AccountUtils.getCoverPhotoUrl(activity), loginType});
    }
}
