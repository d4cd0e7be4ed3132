/*
 * Opens the status dialog for the User tagged on the clicked status view, titled with the user's
 * display name and preselecting the user's current mentionCount code.
 */
package unnamed;

import android.view.View;

import com.fenleza.objects.User;

final class StatusClickListener implements View.OnClickListener {

    final UserListAdapter adapter;

    StatusClickListener(UserListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The tag is set in onBindViewHolder just before this listener is attached, so it holds
        // the row's current user.
        User partner = (User) view.getTag();
        UserListAdapter.showStatusDialog(adapter, adapter.activity, partner.displayName, partner.mentionCount, partner);
    }
}
