/*
 * Deletes a stream by posting its id as stream_id to stream/delete through DeleteCommentTask.post,
 * so every failure arrives as false.
 */
package unnamed;

import android.app.Activity;

import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

/**
 * Removes one of the signed-in user's streams by its id. The result is a Boolean.
 */
public final class DeleteStreamTask extends AbstractAsyncTask<String, Void, Object> {

    public DeleteStreamTask(IAsyncTaskListener listener, Activity activity) {
        super(listener, activity);
    }

    @Override
    protected Object doInBackground(String... params) {
        // execute must be given the stream id first.
        return DeleteCommentTask.post("stream/delete", "stream_id", params[0]);
    }
}
