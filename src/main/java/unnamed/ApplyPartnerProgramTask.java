/*
 * Submits a partner-program application over HTTP off the calling thread. doInBackground hands the
 * caller's String arguments to a static helper. The helper form-encodes them with the shared
 * USER_MAIL and REG_ID values, POSTs the body and reduces the parsed reply to its success flag.
 * Any exception yields false.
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

public final class ApplyPartnerProgramTask extends AbstractAsyncTask {

    public ApplyPartnerProgramTask(IAsyncTaskListener asyncTaskListener, Activity activity) {
        super(asyncTaskListener, activity);
    }

    @Override  // com.fenleza.tasks.AbstractAsyncTask
    protected final Object doInBackground(Object[] params) {
        return applyForPartnerProgram((String[]) params);
    }

    /**
     * Needs at least two strings, the ad unit id and then the promotion code; a shorter array
     * throws inside the try and returns false.
     */
    private static Boolean applyForPartnerProgram(String...settings) {
        boolean result = false;
        HttpURLConnection connection = null;

        try {
            String adUnitId = URLEncoder.encode(settings[0], "UTF-8");
            String promotionCode = URLEncoder.encode(settings[1], "UTF-8");
            // A null mail or registration id is sent as an empty value, so the body still carries
            // all four keys, e.g. ...&mail=&register_id=.
            String mail = "";
            if(USER_MAIL != null) {
                mail = URLEncoder.encode(USER_MAIL, "UTF-8");
            }

            String registerId = "";
            if(REG_ID != null) {
                registerId = URLEncoder.encode(REG_ID, "UTF-8");
            }

            String body = "ad_unit_id=" + adUnitId + "&promotion_code=" + promotionCode + "&mail=" + mail + "&register_id=" + registerId;
            connection = (HttpURLConnection) new URL(HTTP_REST_URL + "user/applyForPartnerProgram").openConnection();
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestMethod("POST");
            connection.setRequestProperty("charset", "utf-8");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes("UTF-8"));
            // An HTTP error status makes getInputStream throw, which lands in the catch and leaves
            // the result false.
            InputStream inputStream = connection.getInputStream();
            result = parseOperationResult(readResponse(inputStream)).success;
            inputStream.close();
            outputStream.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }
}
