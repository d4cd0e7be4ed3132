/*
 * Restart action on the camera-switch failure snackbar: finishes the current activity and starts a
 * new RecordActivity in its place.
 */
package com.fenleza;

import android.content.Intent;
import android.view.View;

final class RecordActivity$11$1$2
    implements View.OnClickListener
{
    final RecordActivity$11$1 task;

    RecordActivity$11$1$2(RecordActivity$11$1 task)
    {
        this.task = task;
    }

    public final void onClick(View view)
    {
        // Finishing before starting means the old instance is not left in the back stack behind
        // the new one.
        task.owner.activity.finish();
        task.owner.activity.startActivity(new Intent(task.owner.activity, RecordActivity.class));
    }
}
