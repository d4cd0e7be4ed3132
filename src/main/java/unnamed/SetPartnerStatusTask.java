/*
 * Background task that posts a partner id and status, with the stored user mail and registration
 * id, as a form body to the REST user/setPartnerStatus endpoint. It returns only whether the
 * parsed result reported success. A null array or a count other than two gives false with no
 * request, and any failure is printed and gives false.
 */
package unnamed;

import android.app.Activity;

import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls REST service.
 */
public final class SetPartnerStatusTask extends AbstractAsyncTask {

    public SetPartnerStatusTask(IAsyncTaskListener listener, Activity callerActivity) {
        super(listener, callerActivity);

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Each element must be an Integer, or the copy throws ArrayStoreException before the
        // request.
        return setPartnerStatus(java.util.Arrays.copyOf(params, params.length, Integer[].class));
    }

    private static Boolean setPartnerStatus(Integer... arg) {
        boolean result = false;
        HttpURLConnection urlConnection = null;
        if (arg != null) {
            try {
                // Exactly two values are needed, arg[0] being the partner id and arg[1] the
                // status; any other count sends nothing.
                if (arg.length == 2) {
                    String url = HTTP_REST_URL + "user/setPartnerStatus";

                    // Integers are appended as decimal text, so a null element is sent as the text
                    // null.
                    String data = "partnerId=" + arg[0] +
                            "&status=" + arg[1] +
                            "&user_mail=" + (USER_MAIL != null ? URLEncoder.encode(USER_MAIL, "UTF-8") : "") +
                            "&reg_id=" + (REG_ID != null ? URLEncoder.encode(REG_ID, "UTF-8") : "");

                    URL urlObj = new URL(url);
                    urlConnection = (HttpURLConnection) urlObj.openConnection();
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("charset", "utf-8");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    // The body is written before getInputStream, which completes the request and
                    // reads the reply.
                    OutputStream os = urlConnection.getOutputStream();
                    os.write(data.getBytes("UTF-8"));
                    InputStream in = urlConnection.getInputStream();
                    String response = readResponse(in);
                    // Keeps only the success flag of the parsed result. A null parse result throws
                    // here and ends as false.
                    result = parseOperationResult(response).success;
                    in.close();
                    os.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
        }
        // The primitive result is boxed to Boolean for the caller.
        return result;
    }
}
