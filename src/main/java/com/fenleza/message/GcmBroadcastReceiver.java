/*
 * Forwards each push broadcast to GcmIntentService and reports success back to the broadcast.
 */
package com.fenleza.message;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives push messages and hands each one to GcmIntentService under a wake lock, which the
 * service releases when it is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // setComponent changes the incoming intent in place and returns it, so the service gets
        // the same extras the broadcast carried.
        startWakefulService(context, intent.setComponent(new ComponentName(context, GcmIntentService.class)));
        // Marks the broadcast handled for a sender that reads ordered-broadcast results.
        setResultCode(Activity.RESULT_OK);
    }
}
