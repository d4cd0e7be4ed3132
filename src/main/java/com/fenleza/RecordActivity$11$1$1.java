/*
 * Releases the activity's camera renderer; the camera-switch task queues it on the preview view
 * just before pausing that view.
 */
package com.fenleza;

final class RecordActivity$11$1$1
    implements Runnable
{
    final RecordActivity$11$1 task;

    RecordActivity$11$1$1(RecordActivity$11$1 task)
    {
        this.task = task;
    }

    public final void run()
    {
        task.owner.activity.cameraRenderer.release();
    }
}
