/*
 * Background task that posts a comment as a form-encoded body to the REST comment/send endpoint
 * and returns the server's parsed OperationResult. Parameters are the stream URL, comment text and
 * mentioned users, sent with the stored user mail and registration id. Any failure is printed,
 * reported through BugSense, and gives null.
 */
package unnamed;

import android.app.Activity;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class SendCommentTask extends AbstractAsyncTask {

    public SendCommentTask(IAsyncTaskListener listener, Activity callerActivity) {
        super(listener, callerActivity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The Object array is copied into a String array; a non-String element throws
        // ArrayStoreException before the request.
        return sendComment(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    private static OperationResult sendComment(String... arg) {
        HttpURLConnection urlConnection = null;
        OperationResult result = null;
        try {
            String url = HTTP_REST_URL + "comment/send";
            // Each value is URL-encoded. A null mail or id is sent as an empty value, while a null
            // argument throws and the result is null.
            String data = "stream_url=" + URLEncoder.encode(arg[0], "UTF-8") +
                    "&comment=" + URLEncoder.encode(arg[1], "UTF-8")
                    + "&user_mail=" + (USER_MAIL != null ? URLEncoder.encode(USER_MAIL, "UTF-8") : "")
                    + "&reg_id=" + (REG_ID != null ? URLEncoder.encode(REG_ID, "UTF-8") : "")
                    + "&mentioned_users=" + URLEncoder.encode(arg[2], "UTF-8");

            URL urlObj = new URL(url);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // The body must be written before getInputStream, which completes the request and
            // reads the reply.
            OutputStream os = urlConnection.getOutputStream();
            os.write(data.getBytes("UTF-8"));
            InputStream in = urlConnection.getInputStream();
            String response = readResponse(in);
            result = parseOperationResult(response);
            // The streams are closed only on success; after an exception, disconnect in finally
            // releases the connection.
            in.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }
}
