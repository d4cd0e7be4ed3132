/*
 * Background task that calls the gateway's shareStream method for a stream, once for each
 * non-empty field arg[2] and arg[3]. It returns the result of the last call made, or false.
 */
package unnamed;

import android.app.Activity;

import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

import java.util.Locale;

public final class ShareStreamTask extends AbstractAsyncTask {

    public ShareStreamTask(IAsyncTaskListener listener, Activity callerActivity) {
        super(listener, callerActivity);

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return shareStream(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    private static Boolean shareStream(String... arg) {
        boolean result = false;

        // arg[0] and arg[1] must be set. arg[2] is read without a length check, but inside the
        // try, so fewer than three values end as false.
        if (arg[0] == null || arg[1] == null)
            return false;

        ApiClient api = new ApiClient();
        api.open();
        try {
            System.out.println(arg[0]);

            api.setUrl(HTTP_GATEWAY_URL);

            // This call adds the device language as a three-letter ISO 639-2 code. The arg[3] call
            // omits it, and its result replaces this one.
            if (arg[2] != null && !arg[2].equals(""))
                result = (Boolean) api.call("shareStream", arg[0], arg[1],
                        arg[2], USER_MAIL, REG_ID, Locale.getDefault().getISO3Language());

            if (arg.length > 3 && arg[3] != null && !arg[3].equals(""))
                result = (Boolean) api.call("shareStream", arg[0], arg[1],
                        arg[3], USER_MAIL, REG_ID);
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (ConnectionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs after any caught exception, so the client is closed on both paths.
        api.close();

        return result;
    }
}
