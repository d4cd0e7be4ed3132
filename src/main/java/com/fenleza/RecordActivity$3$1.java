package com.fenleza;

import android.content.Intent;
import android.view.View;

final class RecordActivity$3$1
    implements android.view.View.OnClickListener
{
    final RecordActivity$3 activity;

    RecordActivity$3$1(RecordActivity$3 task)
    {
        activity = task;
    }

    public final void onClick(View view)
    {
        // The Restart action replaces this activity with a fresh RecordActivity, which opens the
        // camera again from scratch.
        activity.activity.finish();
        activity.activity.startActivity(new Intent(activity.activity, RecordActivity.class));
    }
}
