/*
 * Fetches one page of a profile's followers or followings in the background. execute takes four
 * Integers: profile id, list type, offset and count. doInBackground turns them into a REST path
 * and hands it to fetchUsers. fetchUsers adds the inherited static credentials to the query, reads
 * the whole response and parses it with UserFetchTask.parseUsers. Any failure is printed, sent to
 * BugSense and turned into a null result.
 */
package unnamed;

import android.app.Activity;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.objects.User;
import com.fenleza.tasks.AbstractAsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Loads one page of a profile's followers or followings: execute(profileId, type, offset, count).
 */
public final class UserListTask extends AbstractAsyncTask<Integer, Void, Object> {

    public static final int TYPE_FOLLOWERS = 1;
    public static final int TYPE_FOLLOWING = 2;

    public UserListTask(final IAsyncTaskListener listener, final Activity activity) {
        super(listener, activity);
    }

    @Override
    protected Object doInBackground(final Integer... params) {
        // Only TYPE_FOLLOWERS picks the followers path; any other type value gets the following
        // path. For example, (7, 2, 20, 10) gives "user/getFollowing/20/10" with query
        // "&user_id=7".
        String path = (params[1] == TYPE_FOLLOWERS ? "user/getFollowers/" : "user/getFollowing/")
                + params[2] + "/" + params[3];
        return fetchUsers(path, "&user_id=" + params[0]);
    }

    /**
     * GETs HTTP_REST_URL + path with the user's credentials and the extra query, and parses the
     * answer as users. Null when the request fails.
     */
    static List<User> fetchUsers(final String path, final String query) {
        HttpURLConnection connection = null;
        try {
            // query is appended after reg_id, so it must begin with "&". A null USER_MAIL or
            // REG_ID is sent as an empty value, not left out.
            String url = HTTP_REST_URL + path +
                    "?user_mail=" + (USER_MAIL != null ? URLEncoder.encode(USER_MAIL, "UTF-8") : "") +
                    "&reg_id=" + (REG_ID != null ? URLEncoder.encode(REG_ID, "UTF-8") : "") + query;
            connection = (HttpURLConnection) new URL(url).openConnection();
            // HttpURLConnection throws here for HTTP error statuses (400 and up), so those also
            // end in the catch and return null.
            InputStream in = connection.getInputStream();
            String response = readResponse(in);
            in.close();
            return UserFetchTask.parseUsers(response);
        } catch (Exception e) {
            e.printStackTrace();
            BugSenseHandler.sendException(e);
            return null;
        } finally {
            // disconnect runs on both the success and the failure path; connection is still null
            // only if building the URL or opening it failed.
            if (connection != null)
                connection.disconnect();
        }
    }
}
