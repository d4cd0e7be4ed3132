/*
 * Builds a GET URL from the list type, the paging params and the user's credentials, reads the
 * reply and turns the JSON array into Stream objects with parse. A failure at any step, network or
 * JSON, returns null, while an empty array gives an empty list, so callers can tell no streams
 * from not loaded.
 */
package unnamed;

import android.app.Activity;

import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of a stream list from the REST service: "getMyFeed", "getWeeklyFeaturedStreams",
 * "getLatestStreams" or "getUserStreamWithAuth". Params are skip, count and, for one user's
 * streams, the user id. The result is null when the list could not be loaded.
 */
public final class ResultWrapper extends AbstractAsyncTask<Integer, Void, List<Stream>> {

    /**
     * Used verbatim as the path segment after stream/.
     */
    private final String listType;

    public ResultWrapper(IAsyncTaskListener listener, Activity activity, String listType) {
        super(listener, activity);
        this.listType = listType;
    }

    @Override
    protected List<Stream> doInBackground(Integer... params) {
        HttpURLConnection connection = null;
        try {
            // For listType getUserStreamWithAuth and params 0, 20, 5 the URL is HTTP_REST_URL +
            // "stream/getUserStreamWithAuth/0/20?user_mail=...&reg_id=...&user_id=5"; with only
            // two params the user_id part is left out.
            String url = HTTP_REST_URL + "stream/" + listType + "/" + params[0] + "/" + params[1]
                    + "?user_mail=" + (USER_MAIL != null ? URLEncoder.encode(USER_MAIL, "UTF-8") : "")
                    + "&reg_id=" + (REG_ID != null ? URLEncoder.encode(REG_ID, "UTF-8") : "")
                    + (params.length > 2 ? "&user_id=" + params[2] : "");
            connection = (HttpURLConnection) new URL(url).openConnection();
            // An error status makes getInputStream throw, which the catch turns into null.
            InputStream in = connection.getInputStream();
            String response = readResponse(in);
            in.close();
            return parse(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Parses a JSON array of streams; null for a null or unreadable text. */
    public static List<Stream> parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            // Text that is not a JSON array, or an element that is not an object, throws
            // JSONException and the whole page is discarded.
            JSONArray array = new JSONArray(json);
            List<Stream> streams = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Stream stream = new Stream();
                // Missing keys give null for strings, 0 for numbers and false for flags, so an
                // incomplete item still parses.
                stream.id = item.optString("id", null);
                stream.videoId = item.optString("videoId", null);
                stream.type = item.optInt("type");
                stream.liked = item.optInt("liked");
                stream.likeCount = item.optInt("likeCount");
                stream.commentCount = item.optInt("commentCount");
                stream.title = item.optString("title", null);
                stream.isLive = item.optBoolean("isLive");
                stream.location = item.optString("location", null);
                stream.viewerCount = item.optInt("viewerCount");
                stream.viewCount = item.optInt("viewCount");
                stream.timeText = item.optString("timeText", null);
                stream.isSecret = item.optBoolean("isSecret");
                stream.avatarUrl = item.optString("avatarUrl", null);
                stream.userName = item.optString("userName", null);
                stream.userId = item.optInt("userId");
                stream.duration = item.optInt("duration");
                streams.add(stream);
            }
            return streams;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
