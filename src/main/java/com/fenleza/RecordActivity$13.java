/*
 * Keeps the comment list scrolled to the newest entry: whenever items are inserted into the
 * adapter, the layout manager jumps to its last position.
 */
package com.fenleza;

import android.support.v7.widget.RecyclerView;

final class RecordActivity$13 extends RecyclerView.AdapterDataObserver {
    final RecordActivity activity;

    RecordActivity$13(RecordActivity activity) {
        this.activity = activity;
    }

    public final void onItemRangeInserted(int positionStart, int itemCount) {
        activity.layoutManager.scrollToPosition(activity.commentAdapter.getItemCount() - 1);
    }
}
