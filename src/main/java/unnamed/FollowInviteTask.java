/*
 * Calls followInvite on the gateway through ApiClient with the user's mail, reg id and the three
 * params, and hands back the reply text.
 */
package unnamed;

import android.app.Activity;

import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

/**
 * Follows the app users among the given e-mail addresses and mails the invitation to the others.
 * Params: comma-joined e-mails, mail subject, mail body. The result is the server's JSON text
 * {"followedUserCount":n,"invitedUserCount":m}, or null when the call failed.
 */
public final class FollowInviteTask extends AbstractAsyncTask<String, Void, String> {

    public FollowInviteTask(IAsyncTaskListener listener, Activity activity) {
        super(listener, activity);
    }

    @Override
    protected String doInBackground(String... args) {
        String result = null;
        ApiClient client = null;
        try {
            client = new ApiClient();
            // The client is opened before its URL is set and the call made; close runs in finally
            // whenever the client was constructed.
            client.open();
            client.setUrl(HTTP_GATEWAY_URL);
            // Fewer than three params, a failing call or a non-String reply throws and leaves
            // result null.
            result = (String) client.call("followInvite", new Object[]{USER_MAIL, REG_ID,
                    args[0], args[1], args[2]});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != client) {
                client.close();
            }
        }
        return result;
    }
}
