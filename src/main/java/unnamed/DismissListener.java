package unnamed;

import android.content.DialogInterface;

/**
 * Cancel saves nothing; the dialog just closes.
 */
final class DismissListener implements DialogInterface.OnClickListener {

    final UserListAdapter adapter;

    DismissListener(UserListAdapter userlistadapter) {
        super();
        this.adapter = userlistadapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
