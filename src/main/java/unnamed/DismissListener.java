/*
 * Handler for the status dialog's Cancel button; it does nothing, because the dialog closes itself
 * and selectedStatus is reset when a dialog next opens.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    final UserListAdapter adapter;

    DismissListener(UserListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
