/*
 * Background task that sends the notify-me setting, with the stored user mail and registration id,
 * as query parameters of a GET to the REST user/updateNotifyMe endpoint. It returns the parsed
 * OperationResult, or null on any failure.
 */
package unnamed;

import android.app.Activity;

import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls REST service.
 */
public final class UpdateNotifyMeTask extends AbstractAsyncTask {

    public UpdateNotifyMeTask(IAsyncTaskListener listener, Activity callerActivity) {
        super(listener, callerActivity);

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return updateNotifyMe(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    private static OperationResult updateNotifyMe(String... arg) {
        OperationResult result = null;
        HttpURLConnection urlConnection = null;
        try {

            String url = HTTP_REST_URL + "user/updateNotifyMe";
            // The query starts with ?, so the URL built before it must carry no query. arg[0] must
            // be non-null, or encoding throws and the result is null.
            String params =
                    "?user_mail=" + (USER_MAIL != null ? URLEncoder.encode(USER_MAIL, "UTF-8") : "") +
                            "&reg_id=" + (REG_ID != null ? URLEncoder.encode(REG_ID, "UTF-8") : "") +
                            "&notify_me=" + URLEncoder.encode(arg[0], "UTF-8");

            URL urlObj = new URL(url + params);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            // getInputStream sends the GET; an HTTP error status throws here and the result stays
            // null.
            InputStream in = urlConnection.getInputStream();
            String response = readResponse(in);
            result = parseOperationResult(response);
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }
}
