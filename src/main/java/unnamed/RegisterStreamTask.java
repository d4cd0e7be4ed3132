/*
 * Registers a new stream with the server in the background by posting a form-encoded body to the
 * stream/register REST endpoint. doInBackground hands the String arguments to registerStream,
 * which builds the body, sends it, and returns the success flag parsed from the reply. Any failure
 * is printed, reported through BugSenseHandler and yields false.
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
 * Registers stream on the server through HTTP(REST-like).
 *
 */
public final class RegisterStreamTask extends AbstractAsyncTask {
    public RegisterStreamTask(final IAsyncTaskListener pTaskListenerCallBack, final Activity pActivity) {
        super(pTaskListenerCallBack, pActivity);
    }

    @Override
    protected Object doInBackground(final Object[] args) {
        return RegisterStreamTask.registerStream((String[]) args);
    }

    /**
     * Performs the registerStream POST call to the server webservice
     */
    private static Boolean registerStream(final String... infoArray) {

        Boolean success = false;
        HttpURLConnection connection = null;

        try {

            String urlParameters = "";
            String completeAddress = HTTP_REST_URL + "stream/register";
            URL url = new URL(completeAddress);

            // The argument order is fixed: 0 name, 1 URL, 2 mails to notify, 3 public flag, 4 user
            // ids to notify, 5 mobile flag. Only 2, 4 and the shared USER_MAIL and REG_ID fall
            // back to an empty value when null. A null in 0, 1, 3 or 5 makes encode throw, which
            // ends in the catch and returns false. Encoding turns "my stream" into "my+stream".
            urlParameters = "stream_name=" + URLEncoder.encode(infoArray[0], "UTF-8") +
                    "&stream_url=" + URLEncoder.encode(infoArray[1], "UTF-8") +
                    "&mails_to_be_notified=" + (infoArray[2] != null ? URLEncoder.encode(infoArray[2], "UTF-8") : "") +
                    "&broadcaster_mail=" + (USER_MAIL != null ? URLEncoder.encode(USER_MAIL, "UTF-8") : "") +
                    "&broadcaster_id=" + (REG_ID != null ? URLEncoder.encode(REG_ID, "UTF-8") : "") +
                    "&is_public=" + URLEncoder.encode(infoArray[3], "UTF-8") +
                    "&user_ids_to_be_notified=" + (infoArray[4] != null ? URLEncoder.encode(infoArray[4], "UTF-8") : "") +
                    "&is_mobile_stream=" + URLEncoder.encode(infoArray[5], "UTF-8");

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestMethod("POST");
            connection.setRequestProperty("charset", "utf-8");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // The body must be written before getInputStream, which completes the request and
            // waits for the reply.
            OutputStream oStream = connection.getOutputStream();
            oStream.write(urlParameters.getBytes("UTF-8"));
            InputStream iStream = connection.getInputStream();
            String response = readResponse(iStream);
            success = parseOperationResult(response).success;
            iStream.close();
            oStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            BugSenseHandler.sendException(e);

        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }

        return success;
    }
}
