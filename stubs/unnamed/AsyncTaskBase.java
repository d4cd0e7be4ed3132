/* Replacement of the task-queue library's AsyncTask base (the library is not among the sources), written from DependentTask: android.os.AsyncTask's way of running work. */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs doInBackground on an executor and hands its result to onPostExecute on the main thread.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> {

    /**
     * Where a task is in its life.
     */
    public enum Status { PENDING, RUNNING, FINISHED }

    volatile Status status = Status.PENDING;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    /** Runs the task once on the executor; throws when it was run before. */
    public final AsyncTaskBase<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = Status.RUNNING;
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        status = Status.FINISHED;
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
