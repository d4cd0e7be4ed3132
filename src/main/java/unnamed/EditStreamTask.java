/*
 * Posts a stream's new name and visibility to stream/edit through DeleteCommentTask.post, yielding
 * false on any failure.
 */
package unnamed;

import android.app.Activity;

import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

/**
 * Renames one of the signed-in user's streams and sets whether it is public. Params: the stream
 * id and the new name. The result is a Boolean.
 */
public final class EditStreamTask extends AbstractAsyncTask<String, Void, Object> {
    /**
     * Read on the worker thread by doInBackground, so it must be set before execute.
     */
    public boolean isPublic;

    public EditStreamTask(IAsyncTaskListener listener, Activity activity) {
        super(listener, activity);
    }

    @Override
    protected Object doInBackground(String... params) {
        // String.valueOf sends is_public as "true" or "false".
        return DeleteCommentTask.post("stream/edit", "stream_id", params[0], "stream_name", params[1],
                "is_public", String.valueOf(isPublic));
    }
}
