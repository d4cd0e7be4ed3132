package com.fenleza;

import unnamed.AccountUtils;

final class RecordActivity$43 extends Thread {
    final RecordActivity activity;

    RecordActivity$43(RecordActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // This runs on its own thread. The broadcast is announced only once the stream's image
        // is reachable.
        if (AccountUtils.isUrlReachable(RecordActivity.streamImageUrl(activity))) {
        	RecordActivity.announceBroadcast(activity);
        }
    }
}
