/*
 * Fetches a page of partner applications by passing the path user/getPartnerRequests/offset/count
 * to UserListTask.fetchUsers.
 */
package unnamed;

import android.app.Activity;

import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

/**
 * Loads one page of partner program applications: execute(offset, count).
 */
public final class PartnerRequestsTask extends AbstractAsyncTask<Integer, Void, Object> {

    public PartnerRequestsTask(final IAsyncTaskListener listener, final Activity activity) {
        super(listener, activity);
    }

    @Override
    protected Object doInBackground(final Integer... params) {
        // execute(0, 20) requests user/getPartnerRequests/0/20; both params are required.
        return UserListTask.fetchUsers("user/getPartnerRequests/" + params[0] + "/" + params[1], "");
    }
}
