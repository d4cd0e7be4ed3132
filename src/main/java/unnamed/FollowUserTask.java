/*
 * Follows or unfollows a user by a form POST to user/follow and reduces the reply to a Boolean.
 * The follow flag is fixed at construction; the user id comes from execute.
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
 * Follows or unfollows the user given to execute(userId). The result is never null: false on
 * any failure.
 */
public final class FollowUserTask extends AbstractAsyncTask<Integer, Void, Object> {

    private final boolean follow;

    public FollowUserTask(final IAsyncTaskListener listener, final Activity activity, final boolean follow) {
        super(listener, activity);
        this.follow = follow;
    }

    @Override
    protected Object doInBackground(final Integer... params) {
        boolean result = false;
        HttpURLConnection connection = null;
        try {
            // For follow true and id 7 the body is user_id=7&follow=true&user_mail=...&reg_id=...;
            // only the mail and reg id are URL-encoded.
            String body = "user_id=" + params[0] + "&follow=" + follow +
                    "&user_mail=" + (USER_MAIL != null ? URLEncoder.encode(USER_MAIL, "UTF-8") : "") +
                    "&reg_id=" + (REG_ID != null ? URLEncoder.encode(REG_ID, "UTF-8") : "");
            connection = (HttpURLConnection) new URL(HTTP_REST_URL + "user/follow").openConnection();
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
            // An error status makes getInputStream throw, which also ends as false.
            InputStream in = connection.getInputStream();
            // Any exception here, including one from a null parse result, skips the assignment and
            // leaves result false.
            result = parseOperationResult(readResponse(in)).success;
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return result;
    }
}
