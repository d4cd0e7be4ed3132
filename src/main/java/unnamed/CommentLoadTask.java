/*
 * Fetches a comment page over HTTP in the background and turns the JSON array into CommentItem
 * objects. The stream URL comes as the first execute argument and the offset from the constructor.
 * The result goes back through the base AbstractAsyncTask.
 */
package unnamed;

import android.app.Activity;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of 20 comments of a stream, newest first, from the given offset. The result is
 * the list, or null when the request failed.
 */
public final class CommentLoadTask extends AbstractAsyncTask<String, Void, Object> {
    /**
     * Fixed per task, so each page needs a new task; e.g. offset 40 with the page size of 20 asks
     * for the third page.
     */
    private final int offset;

    public CommentLoadTask(IAsyncTaskListener listener, Activity activity, int offset) {
        super(listener, activity);
        this.offset = offset;
    }

    @Override
    protected Object doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // HTTP_REST_URL, USER_MAIL and REG_ID are inherited from the base task. A null mail or
            // reg id is sent as an empty value.
            String url = HTTP_REST_URL + "comment/getComments/" + offset + "/20?stream_url="
                    + URLEncoder.encode(params[0], "UTF-8")
                    + "&user_mail=" + (USER_MAIL != null ? URLEncoder.encode(USER_MAIL, "UTF-8") : "")
                    + "&reg_id=" + (REG_ID != null ? URLEncoder.encode(REG_ID, "UTF-8") : "");
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            JSONArray json = new JSONArray(readResponse(in));
            in.close();
            List<CommentItem> comments = new ArrayList<CommentItem>();
            for (int i = 0; i < json.length(); i++) {
                JSONObject c = json.getJSONObject(i);
                // Missing fields fall back to 0, false or an empty string, and photoURL falls back
                // to null.
                comments.add(new CommentItem(c.optInt("userId"), c.optString("userName"),
                        c.optString("comment"), c.optString("photoURL", null), c.optInt("level"),
                        c.optLong("date"), c.optInt("id"), c.optBoolean("deletable")));
            }
            return comments;
        } catch (Exception e) {
            e.printStackTrace();
            BugSenseHandler.sendException(e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
