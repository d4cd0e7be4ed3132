/*
 * Runs a paged user search on the server. searchUsers sends a GET to user/search/{from}/{to} with
 * the user's mail, registration id and query text, and turns the reply into User objects through
 * UserFetchTask.parseUsers. The task keeps the query from its constructor and takes the two
 * indexes as arguments. searchUsers is public and static, so it can also be called directly, and
 * it then performs the request on the calling thread.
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
 * Fetches users by search query.
 *
 */
public final class SearchUsersTask extends AbstractAsyncTask {

    private String searchText = "";

    public SearchUsersTask(
            final IAsyncTaskListener pTaskListenerCallBack, final Activity pActivity, String searchText) {
        super(pTaskListenerCallBack, pActivity);
        this.searchText = searchText;
    }

    @Override
    protected Object doInBackground(final Object[] args) {
        // The arguments are copied into Integer[]; only the first two are read, as from and to.
        return searchUsers(searchText, java.util.Arrays.copyOf(args, args.length, Integer[].class));
    }

    /**
     * Searches users with the specified query.
     *
     * @param text    the query string
     * @param indexes the indexes from and up to which to return results
     * @return the matching users, or null if the request failed.
     */
    public static List<User> searchUsers(final String text, final Integer... indexes) {

        List<User> userList = null;

        HttpURLConnection connection = null;
        InputStream iStream = null;

        try {
            // A null mail or registration id is sent as an empty value.
            String completeUrlAddress = HTTP_REST_URL + "user/search/" +
                    indexes[0] + "/" + indexes[1] + "?user_mail=" +
                    (USER_MAIL != null ? URLEncoder
                            .encode(USER_MAIL, "UTF-8") : "") +
                    "&reg_id=" + (REG_ID != null ? URLEncoder
                    .encode(REG_ID, "UTF-8") : "") +
                    "&text=" + URLEncoder.encode(
                    text,
                    "UTF-8");
            URL url = new URL(completeUrlAddress);
            connection = (HttpURLConnection) url.openConnection();
            iStream = connection.getInputStream();
            String response = readResponse(iStream);
            // Any failure in building the address, connecting, reading or parsing is caught and
            // reported, and leaves userList null.
            userList = UserFetchTask.parseUsers(response);
            iStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
        return userList;
    }
}
