/*
 * Restart action of the snackbar shown when the first camera open fails: finishes this activity,
 * then starts a new RecordActivity in its place.
 */
package com.fenleza;

import android.content.Intent;
import android.view.View;

final class RecordActivity$3$1
    implements View.OnClickListener
{
    final RecordActivity$3 task;

    RecordActivity$3$1(RecordActivity$3 task)
    {
        this.task = task;
    }

    public final void onClick(View view)
    {
        task.activity.finish();
        task.activity.startActivity(new Intent(task.activity, RecordActivity.class));
    }
}
