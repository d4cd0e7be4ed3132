/*
 * Runs a paged stream search on the server in the background. searchStreams issues a GET to
 * stream/search/{from}/{to} with the user's mail, registration id and the query text, and
 * doInBackground turns the raw reply into the task result through ResultWrapper.parse. The query
 * is fixed at construction, and the task arguments carry only the two indexes.
 */
package unnamed;

import android.app.Activity;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches streams by search query.
 *
 */
public final class SearchStreamsTask extends AbstractAsyncTask {

    private String searchText = "";

    public SearchStreamsTask(
            final IAsyncTaskListener pTaskListenerCallBack, final Activity pActivity, String searchText) {
        super(pTaskListenerCallBack, pActivity);
        this.searchText = searchText;
    }

    @Override
    protected Object doInBackground(final Object[] args) {
        // Arrays.copyOf into Integer[] throws ArrayStoreException if any argument is not an
        // Integer.
        String response = searchStreams(searchText, java.util.Arrays.copyOf(args, args.length, Integer[].class));
        return ResultWrapper.parse(response);
    }

    /**
     * Searches streams with the specified query.
     *
     * @param text    the query string
     * @param indexes the indexes from and up to which to return results
     * @return the server response, or null if the request failed.
     */
    private static String searchStreams(final String text, final Integer... indexes) {

        String response = null;

        HttpURLConnection connection = null;
        InputStream iStream = null;

        try {
            // With indexes 0 and 20 and text "live music", the address ends in
            // stream/search/0/20?user_mail=...&reg_id=...&text=live+music. A null mail or id is
            // sent as empty, but a null text makes encode throw, so the method returns null.
            String completeUrlAddress = HTTP_REST_URL + "stream/search/" +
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
            response = readResponse(iStream);
            iStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }

        return response;
    }
}
