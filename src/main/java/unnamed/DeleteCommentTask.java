/*
 * Deletes a comment through the REST service and holds post, the form-POST helper that
 * DeleteStreamTask and EditStreamTask also call. post builds an encoded body, sends it, parses the
 * reply as an operation result and reduces every outcome to a Boolean, closing the connection in
 * all cases.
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

/**
 * Deletes one of the signed-in user's comments by its server id. The result is never null.
 */
public final class DeleteCommentTask extends AbstractAsyncTask<String, Void, Object> {

    public DeleteCommentTask(IAsyncTaskListener listener, Activity activity) {
        super(listener, activity);
    }

    @Override
    protected Object doInBackground(String... params) {
        // execute must be given the comment id as its first argument.
        return post("comment/delete", "comment_id", params[0]);
    }

    /**
     * Form POST of the name and value pairs plus user_mail and reg_id to HTTP_REST_URL + path,
     * shared by the tasks whose answer is only an operation result. True only on success.
     */
    static Boolean post(String path, String... namesAndValues) {
        HttpURLConnection connection = null;
        try {
            StringBuilder data = new StringBuilder("user_mail=")
                    .append(USER_MAIL != null ? URLEncoder.encode(USER_MAIL, "UTF-8") : "")
                    .append("&reg_id=").append(REG_ID != null ? URLEncoder.encode(REG_ID, "UTF-8") : "");
            // Arguments come as name, value pairs and only the values are URL-encoded, so
            // post("comment/delete", "comment_id", "42") sends
            // user_mail=...&reg_id=...&comment_id=42; an odd count or a null value throws and ends
            // in false.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                data.append('&').append(namesAndValues[i]).append('=')
                        .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(HTTP_REST_URL + path).openConnection();
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            os.write(data.toString().getBytes("UTF-8"));
            os.close();
            // HttpURLConnection throws here for an error status, which the catch turns into false.
            InputStream in = connection.getInputStream();
            OperationResult result = parseOperationResult(readResponse(in));
            in.close();
            // A null parse result counts as failure, as does a result whose success is false.
            return result != null && result.success;
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is also sent to BugSense before false is returned.
            BugSenseHandler.sendException(e);
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
