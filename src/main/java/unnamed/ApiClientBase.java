/*
 * Holds public, mutable state for one API client of options type O, with its counter and flag in
 * atomic types. It has no methods of its own.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ApiClientBase<O extends Api.Options> {

    public Context context;
    public ConnectionHelper connectionHelper;

    public AtomicInteger pendingOps;
    public AtomicBoolean connecting;

    public ClientSettings clientSettings;
    public Api<O> api;
    public O apiOptions;
    public ApiKey<O> apiKey;

    public int clientId;

}
