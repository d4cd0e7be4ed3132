/*
 * Handles both buttons of the profile preview dialog built by ProfilePreviewTask, and clears
 * AccountUtils.profileDialogOpen on any click.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenleza.ProfileActivity;
import com.fenleza.R;

final class ProfileButtonClickListener implements View.OnClickListener {

    final ProfilePreviewTask task;
    final Dialog dialog;
    ProfileButtonClickListener(ProfilePreviewTask task, Dialog dialog){
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AccountUtils.profileDialogOpen = false;
        switch (view.getId()) {
            // There is no break here: after ProfileActivity is started with the task's profile id,
            // control falls through to the close case, so the dialog is dismissed too.
            case R.id.go_to_profile_button: {
                Intent intent = new Intent(task.context, ProfileActivity.class);
                intent.putExtra("PROFILE_ID", task.profileId);
                task.context.startActivity(intent);
            }
            case R.id.close_button:
                dialog.dismiss();
                break;
        }
    }
}
