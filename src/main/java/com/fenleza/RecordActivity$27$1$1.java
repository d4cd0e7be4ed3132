/*
 * Removes the finished point bubble from the container; it is posted 100 ms after the bubble's
 * animation ends.
 */
package com.fenleza;

final class RecordActivity$27$1$1
    implements Runnable
{
    final RecordActivity$27$1 listener;

    RecordActivity$27$1$1(RecordActivity$27$1 listener)
    {
        this.listener = listener;
    }

    public final void run()
    {
        listener.owner.activity.containerView.removeView(listener.layout);
    }
}
