/*
 * Binds a list of User objects to RecyclerView rows inflated from profile_item, and lays each row
 * out by viewMode: 1 shows a rank number and points, 2 shows a clickable partner status, and any
 * other value shows only name, photo and follow button. Clicking a row opens the profile screen,
 * and the follow button runs FollowUserTask and flips the user's active flag. Clicking the status
 * view opens a single-choice dialog whose listeners share selectedStatus: StatusSelectListener
 * writes it and StatusSaveListener reads it on OK. Users are appended with addUsers, and the
 * caller must notify the adapter.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleza.ProfileActivity;
import com.fenleza.R;
import com.fenleza.base.BaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.objects.User;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public final class UserListAdapter extends RecyclerView.Adapter {

    /**
     * Rows are shown in list order: position in onBindViewHolder indexes this list directly, and
     * StatusSaveListener finds rows in it with indexOf.
     */
    public ArrayList<User> users = new ArrayList<>();
    final BaseActivity activity;
    /**
     * Chooses the row layout in onBindViewHolder (1 ranking, 2 partner status, anything else
     * plain); a change only affects rows bound afterwards.
     */
    public int viewMode = 0;

    public UserListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * This click listener is assigned to the rows of this recycler view.
     * When a row is clicked, ProfileActivity is opened and the PROFILE_ID extra
     * is passed to tell which user was clicked.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The user's score serves as the profile id.
            User user = (User) view.getTag();
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("PROFILE_ID", user.score);
            activity.startActivity(intent);
        }
    };

    /**
     * Hides the button on the signed-in user's own row and on users whose active flag is true, and
     * shows it otherwise; it runs on every bind because a recycled holder keeps its previous
     * visibility.
     */
    private void updateFollowButton(UserViewHolder userViewHolder, User user) {
        if (user.score == AccountUtils.getUserId(activity)) {
            userViewHolder.followButton.setVisibility(View.GONE);
        } else if (user.active) {
            userViewHolder.followButton.setVisibility(View.GONE);
        } else {
            userViewHolder.followButton.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The follow or unfollow runs only when checkRegistrationCompleted returns true.
            if (activity.checkRegistrationCompleted(R.string.sign_in_to_follow_this_user, activity.getRootView())) {
                final Button followButton = (Button) v;
                // Both the button and its tag come from onBindViewHolder, which sets the row's
                // User on the button each bind.
                final User user = (User) v.getTag();

                FollowUserTask task = new FollowUserTask(new IAsyncTaskListener() {

                    @Override
                    public void onPreExecute() {
                        AccountUtils.showProgressDialog(activity);
                    }

                    @Override
                    public void onProgressUpdate(Object... values) {
                    }

                    @Override
                    public void onPostExecute(Object asyncTaskResult) {
                        AccountUtils.dismissProgressDialog();
                        // On success the local flag flips to match the action chosen when the task
                        // was built: after a follow the button is hidden, and after an unfollow
                        // the label is set back to Follow.
                        if ((Boolean) asyncTaskResult) {
                            if (!user.active) {
                                followButton.setVisibility(View.GONE);
                                user.active = true;
                                if (v != null)
                                    Snackbar.make(v, R.string.you_are_following_this_user, Snackbar.LENGTH_LONG).show();
                            } else {
                                followButton.setText(R.string.follow);
                                user.active = false;
                                if (v != null)
                                    Snackbar.make(v, R.string.you_have_unfollowed_this_user, Snackbar.LENGTH_LONG).show();
                            }

                            // Result code 15 is set on the hosting activity after any successful
                            // follow or unfollow, but not after a failure.
                            activity.setResult(15);
                        } else {
                            if (v != null)
                                Snackbar.make(v, R.string.operation_failed, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }, activity, !user.active);
                Log.d("butterfly", "user id " + user.score);
                task.execute(user.score);
            }
        }
    };

    /**
     * One transformation instance is reused for every photo load instead of being created per
     * bind.
     */
    private Transformation imageOptions = new CircleTransformation();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_item, parent, false);
        return new UserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only builds UserViewHolder, so this
        // cast holds.
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        User user = users.get(position);
        // Tags carry the User to shared listeners and are reset on every bind, so a recycled row
        // points at its new user.
        userViewHolder.itemView.setTag(user);

        userViewHolder.followButton.setOnClickListener(followClickListener);
        userViewHolder.followButton.setTag(user);

        userViewHolder.nameView.setText(user.displayName);

        ImageLoader.with(activity).load(user.avatar).error(R.drawable.ic_contact_picture_2).transform(imageOptions).placeholder(R.drawable.card_shadow_nothing).into(userViewHolder.photoView, null);

        if (viewMode == 1) {
            userViewHolder.pointView.setVisibility(View.VISIBLE);
            userViewHolder.pointView.setText(String.format(activity.getString(R.string.point), user.points));
            userViewHolder.numberView.setVisibility(View.VISIBLE);
            // Rank is position plus one, so the first row shows "1.".
            userViewHolder.numberView.setText(String.valueOf(position + 1) + ".");

            updateFollowButton(userViewHolder, user);
        } else if (viewMode == 2) {
            userViewHolder.numberView.setVisibility(View.GONE);
            userViewHolder.pointView.setVisibility(View.GONE);
            
            userViewHolder.statusView.setVisibility(View.VISIBLE);

            // 1 pending, 2 accepted, 3 rejected, 4 waiting for response, 5 suspended
            if (user.mentionCount == 1 && user.avatarUrl != null && !user.avatarUrl.equals("null")) {
                userViewHolder.statusView.setText(R.string.pending);
                AccountUtils.setDrawables(userViewHolder.statusView, R.drawable.ic_bubble_yellow, 0, 0);
            } else if (user.mentionCount == 2 && user.avatarUrl != null && !user.avatarUrl.equals("null")) {
                userViewHolder.statusView.setText(R.string.accepted);
                AccountUtils.setDrawables(userViewHolder.statusView, R.drawable.ic_bubble_green, 0, 0);
            } else if (user.mentionCount == 3) {
                userViewHolder.statusView.setText(R.string.rejected);
                AccountUtils.setDrawables(userViewHolder.statusView, R.drawable.ic_bubble_red, 0, 0);
            } else if (user.mentionCount == 4) {
                userViewHolder.statusView.setText(R.string.partner_waiting_response);
                AccountUtils.setDrawables(userViewHolder.statusView, R.drawable.ic_bubble_yellow, 0, 0);
            } else if (user.mentionCount == 5) {
                userViewHolder.statusView.setText(R.string.partner_suspended);
                AccountUtils.setDrawables(userViewHolder.statusView, R.drawable.ic_bubble_yellow, 0, 0);
            } else {
                // No status shown, so a recycled row keeps none of the previous user's.
                userViewHolder.statusView.setText(null);
                AccountUtils.setDrawables(userViewHolder.statusView, 0, 0, 0);
            }

            userViewHolder.statusView.setTag(user);

            // A single StatusClickListener is created on the first mode-2 bind and shared by all
            // rows; it reads its user from the tag set just above.
            if (this.statusClickListener == null) {
                this.statusClickListener = new StatusClickListener(this);
            }
            userViewHolder.statusView.setOnClickListener(this.statusClickListener);

            // In status mode the follow button is hidden for every user.
            userViewHolder.followButton.setVisibility(View.GONE);
        } else {
            userViewHolder.pointView.setVisibility(View.GONE);
            userViewHolder.numberView.setVisibility(View.GONE);

            updateFollowButton(userViewHolder, user);
        }
    }

    private View.OnClickListener statusClickListener;

    // shows a dialog to pick the partner status; the choice is saved when OK is pressed
    static AlertDialog showStatusDialog(UserListAdapter adapter, Activity context, String title, int status, User partner) {
        // Status codes 2 to 5 preselect rows 1 to 4; code 1 and any unknown code preselect row 0,
        // Pending. For example, status 4 preselects row 3, waiting for response.
        int checkedItem = 0;
        // Reset so that pressing OK without tapping a row saves nothing, even though a row appears
        // checked, and so that no choice carries over from an earlier dialog.
        adapter.selectedStatus = -1;
        // This row order must match StatusSelectListener's index-to-code mapping and the switch
        // below.
        CharSequence[] items = {context.getString(R.string.pending), context.getString(R.string.accepted), context.getString(R.string.rejected), context.getString(R.string.partner_waiting_response), context.getString(R.string.partner_suspended)};

        switch (status) {
            case 2:
                checkedItem = 1;
                break;
            case 3:
                checkedItem = 2;
                break;
            case 4:
                checkedItem = 3;
                break;
            case 5:
                checkedItem = 4;
                break;
            default:
                break;
        }

        // The method is static but works on the passed adapter's selectedStatus, through both
        // listeners.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setSingleChoiceItems(items, checkedItem, new StatusSelectListener(adapter))
                .setPositiveButton(R.string.ok, new StatusSaveListener(adapter, partner, context))
                .setNegativeButton(R.string.cancel, new DismissListener(adapter));

        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    // adds more users to the list
    public void addUsers(List<User> usersList) {
        // Appends without notifying the RecyclerView, so the caller must call a notify method
        // before the new rows appear; duplicates are kept as given.
        users.addAll(usersList);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * ViewHolder for a single user row
     */
    public final class UserViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView nameView;
        private final Button followButton;
        private final ImageView photoView;
        private final TextView pointView;
        private final TextView numberView;
        private final TextView statusView;

        /**
         * Child views are looked up once per holder rather than on each bind. The profile listener
         * is attached here because it reads its user from the tag rather than capturing one.
         */
        public UserViewHolder(View v) {
            super(v);
            itemView = v;
            nameView = (TextView) itemView.findViewById(R.id.user_name_view);
            followButton = (Button) itemView.findViewById(R.id.follow_button);
            photoView = (ImageView) itemView.findViewById(R.id.profil_photo_view);
            pointView = (TextView) itemView.findViewById(R.id.user_point);
            numberView = (TextView) itemView.findViewById(R.id.user_no);
            statusView = (TextView) itemView.findViewById(R.id.partner_status_view);
            v.setOnClickListener(profileClickListener);
        }
    }

    /**
     * Holds a status code from 1 to 5 chosen in the open dialog, or -1 when nothing is chosen. It
     * is 0 until the first dialog opens.
     */
    int selectedStatus;
}
