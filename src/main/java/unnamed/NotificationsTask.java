/*
 * A background task that fetches one page of notifications for the current account from the HTTP
 * gateway through ApiClient. It parses the JSON array reply into Notification objects, keeping
 * only known types that come from another user. It returns null when the call or the parsing
 * fails, and a possibly empty list otherwise.
 */
package unnamed;

import android.app.Activity;

import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NotificationsTask is used to load the list of notifications for the given user.
 */
public final class NotificationsTask extends AbstractAsyncTask {

    @Override
    protected final Object doInBackground(Object[] params) {
        // Copied into an Integer[]: a raw execute(offset) hands over an Object[].
        return loadNotifications(java.util.Arrays.copyOf(params, params.length, Integer[].class));
    }

    public NotificationsTask(IAsyncTaskListener listener, Activity activity) {
        super(listener, activity);
    }

    /**
     * params[0] is the page number. An empty array throws ArrayIndexOutOfBoundsException, which
     * the catches below do not handle.
     */
    private List<Notification> loadNotifications(Integer... params) {
        String data = null;
        ApiClient client = new ApiClient();
        client.open();
        try {
            int page = params[0];
            client.setUrl(HTTP_GATEWAY_URL);
            // If the call throws, data stays null and the method ends up returning null.
            data = (String) client.call("getNotifications", USER_MAIL, REG_ID, Integer.valueOf(page));
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
        client.close();
        if (data != null) {
            try {
                List<Notification> list = new ArrayList<>();
                JSONArray array = new JSONArray(data);
                int len = array.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = (JSONObject) array.get(i);
                        // STREAM_URL and STREAM_NAME are required, and getString throws
                        // JSONException when either is absent.
                        String imageUrl = obj.getString("STREAM_URL");
                        // A JSON null arrives as the text "null" and is replaced with "0". The
                        // same happens for the name below.
                        if (imageUrl.equals("null"))
                            imageUrl = "0";

                        String name = obj.getString("STREAM_NAME");
                        if (name.equals("null"))
                            name = "0";

                        // The remaining fields are optional. A missing count defaults to 0, a
                        // missing id to 0, a missing type to -1, and a missing name or photo to
                        // null.
                        int count =0;
                        if(obj.has("TOTAL_ACTION_COUNT")){
                            count=obj.getInt("TOTAL_ACTION_COUNT");
                        }

                        int id = 0;
                        if(obj.has("USER_ID")){
                            id = obj.getInt("USER_ID");
                        }

                        String actorName=null;
                        if(obj.has("USER_NAME")){
                            actorName=obj.getString("USER_NAME");
                        }

                        int type = -1;
                        if(obj.has("NOTIFICATION_TYPE")){
                            type = obj.getInt("NOTIFICATION_TYPE");
                        }

                        String actorImageUrl=null;
                        if(obj.has("photoURL")){
                            actorImageUrl=obj.getString("photoURL");
                        }

                        // Only types 0 to 4 are kept. For example, a missing type (-1) or a type
                        // of 5 drops the entry.
                        boolean isValidType = false;
                        switch (type) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                isValidType = true;
                                break;
                        }

                        // skip entries without a user and entries about the current user
                        boolean isValidId = (id != 0 && id != AccountUtils.getUserId(activity));

                        if(isValidType && isValidId){
                            list.add(new Notification(name, imageUrl, count, id, actorName, actorImageUrl, type));
                        } 
                    }
                }
                // Returned even when empty, which separates "no notifications" from the null that
                // signals a failure.
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
