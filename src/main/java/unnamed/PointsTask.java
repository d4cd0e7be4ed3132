/*
 * Fetches the leaderboard through UserListTask.fetchUsers with the period appended to
 * user/getTopUsers.
 */
package unnamed;

import android.app.Activity;

import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

/**
 * Loads the points leaderboard, highest first: execute(period) with 1 all time, 2 last month,
 * 3 last week.
 */
public final class PointsTask extends AbstractAsyncTask<Integer, Void, Object> {

    public PointsTask(final IAsyncTaskListener listener, final Activity activity) {
        super(listener, activity);
    }

    @Override
    protected Object doInBackground(final Integer... params) {
        // execute(2) requests user/getTopUsers/2; the period is passed through unchecked.
        return UserListTask.fetchUsers("user/getTopUsers/" + params[0], "");
    }
}
