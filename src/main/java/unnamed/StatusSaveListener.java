/*
 * Handles OK in the partner status dialog. If a status was picked and it differs from the user's
 * current code, it sends that code with SetPartnerStatusTask and shows a progress dialog while the
 * task runs. On success the user's mentionCount is updated and the matching row is redrawn; on
 * failure a toast is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.fenleza.R;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.objects.User;

final class StatusSaveListener implements DialogInterface.OnClickListener {

    final UserListAdapter adapter;
    final User user;
    final Activity context;

    StatusSaveListener(UserListAdapter adapter, User user, Activity activity) {
        super();
        this.adapter = adapter;
        this.user = user;
        context = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 means no status was picked in the dialog
        if (adapter.selectedStatus != -1 && adapter.selectedStatus != user.mentionCount) {
            // Copied into a local because the callback runs later, and a new showStatusDialog call
            // may reset selectedStatus to -1 before the task ends.
            final int status = adapter.selectedStatus;
            SetPartnerStatusTask task = new SetPartnerStatusTask(new IAsyncTaskListener() {

                @Override
                public void onPreExecute() {
                    AccountUtils.showProgressDialog(adapter.activity);
                }

                @Override
                public void onProgressUpdate(Object... values) {
                }

                @Override
                public void onPostExecute(Object asyncTaskResult) {
                    AccountUtils.dismissProgressDialog();
                    // The result is unboxed as a Boolean, so the task must deliver TRUE or FALSE;
                    // a null result would throw here.
                    if ((Boolean) asyncTaskResult) {
                        // The local code changes only after the task reports success, to the
                        // status that was sent.
                        user.mentionCount = status;
                        // indexOf finds the user's current row; it gives -1 when the user is no
                        // longer in the list, and then nothing is redrawn.
                        int index = adapter.users.indexOf(user);
                        if (index != -1)
                            adapter.notifyItemChanged(index);
                    } else {
                        Toast.makeText(adapter.activity, R.string.operation_failed, Toast.LENGTH_LONG).show();
                    }
                }
            }, context);
            // The user's score acts as the user's id throughout this adapter, and it is sent with
            // the new status code.
            task.execute(user.score, status);
        }
    }
}
