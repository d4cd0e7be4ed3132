/*
 * Records the row picked in the status dialog in adapter.selectedStatus by turning the 0-based row
 * index into the 1-based status code. The value is only acted on when OK is pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class StatusSelectListener implements DialogInterface.OnClickListener {

    final UserListAdapter adapter;

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        System.out.println("selected item: " + item);
        // For example, tapping the third row (Rejected) gives item 2 and stores 3; any index above
        // 4 leaves the previous value.
        switch (item) {
            case 0:
                adapter.selectedStatus = 1;
                break;
            case 1:
                adapter.selectedStatus = 2;
                break;
            case 2:
                adapter.selectedStatus = 3;
                break;
            case 3:
                adapter.selectedStatus = 4;
                break;
            case 4:
                adapter.selectedStatus = 5;
                break;
            default:
                break;
        }
    }

    StatusSelectListener(UserListAdapter adapter) {
        this.adapter = adapter;
    }
}
