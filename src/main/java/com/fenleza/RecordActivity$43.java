package com.fenleza;

import unnamed.AccountUtils;

final class RecordActivity$43 extends Thread {
    final RecordActivity activity;

    RecordActivity$43(RecordActivity recordactivity) {
        this.activity = recordactivity;
    }

    public final void run() {
        // This runs on its own thread. access$10700 runs only when AccountUtils.isUrlReachable
        // accepts the value from access$10600.
        if (AccountUtils.isUrlReachable(RecordActivity.access$10600(activity))) {
        	RecordActivity.access$10700(activity);
        }
    }
}
