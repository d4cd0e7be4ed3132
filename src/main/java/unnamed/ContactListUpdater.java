/*
 * Runs on the thread of the handler it is posted to, and takes the contact dialog out of its
 * loading state once ContactLoadThread has filled the shared static contact cache.
 */
package unnamed;

import android.view.View;

final class ContactListUpdater implements Runnable {
    final ContactLoadThread loadThread;

    ContactListUpdater(ContactLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public final void run() {
        if (ContactShareFragment.cachedContacts != null && ContactShareFragment.cachedContacts.size() > 0) {
            loadThread.fragment.listAdapter.setContacts(ContactShareFragment.cachedContacts);
        } else {
            loadThread.fragment.emptyView.setVisibility(View.VISIBLE);
            loadThread.fragment.selectedList.setVisibility(View.GONE);
            loadThread.fragment.gridView.setVisibility(View.GONE);
            loadThread.fragment.selectAllCheckBox.setVisibility(View.GONE);
            loadThread.fragment.searchView.setVisibility(View.GONE);
            loadThread.fragment.getTracker().sendEvent(
                    "loadUserList",
                    "User has no contact to be added to fragment");
        }
        // Runs in both branches, so the spinner is hidden whether or not contacts were found.
        loadThread.fragment.progressBar.setVisibility(View.GONE);
    }
}
