/*
 * Background task that gets a messaging token once per instance and reports it to the gateway
 * through an updateUser call. Whether the server accepted it is kept in registered. The task
 * returns the token, or null if fetching it failed.
 */
package unnamed;

import android.app.Activity;

import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public final class GcmRegisterTask extends AbstractAsyncTask {

    private String registrationId;
    public boolean registered = false;

    public GcmRegisterTask(IAsyncTaskListener listener, Activity callerActivity) {
        super(listener, callerActivity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return register((String[]) params);
    }

    private String register(String... arg) {
        GoogleCloudMessaging.getInstance(activity);
        ApiClient api = null;
        try {
            // The token is cached on the instance, so a repeated run skips fetching it. arg[0]
            // goes to getToken, and arg[1] and arg[2] go to updateUser.
            if (registrationId == null) {
                InstanceIdProvider provider = InstanceIdProvider.getInstance(activity);
                registrationId = provider.getToken(arg[0], "GCM");
            }

            // This is reset before the call, so a failed call leaves false rather than an earlier
            // result.
            registered = false;

            api = new ApiClient();
            api.open();
            api.setUrl(HTTP_GATEWAY_URL);
            registered = (Boolean) api.call("updateUser", registrationId, arg[1], arg[2],
                    AccountUtils.getUserId(activity));

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (ConnectionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed even when the call threw, but only if the client was
            // created.
            if (api != null)
                api.close();
        }
        return registrationId;
    }
}
