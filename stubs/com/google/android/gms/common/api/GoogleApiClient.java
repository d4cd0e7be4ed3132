/* Stand-in for Google Play services' GoogleApiClient (not served on any registry). There is no Play services app here: a built client counts as connected to the APIs it was built with. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleActivity;

import unnamed.GoogleAuthApis;

import java.util.HashSet;
import java.util.Set;

/**
 * API client. b(Api) = hasConnectedApi; a = Builder, b = ConnectionCallbacks,
 * c = OnConnectionFailedListener.
 */
public class GoogleApiClient {

    /** ConnectionCallbacks: a = onConnected, e = onConnectionSuspended. */
    public interface b {
        void a(Bundle connectionHint);

        void e(int cause);
    }

    /** OnConnectionFailedListener. */
    public interface c {
    }

    public final Context context;
    private final Set<Api> apis;

    GoogleApiClient(Context context, Set<Api> apis) {
        this.context = context;
        this.apis = apis;
    }

    public boolean isConnected() {
        return true;
    }

    public boolean b(Api api) {
        return apis.contains(api);
    }

    /** Forgets the Google account signed in through this client. */
    public void clearDefaultAccount() {
        GoogleAuthApis.signInApi.account = null;
    }

    /**
     * Builder. Fields: a = lifecycle holder for auto-manage, b = client id, c = failure listener.
     */
    public static final class a {

        public LifecycleActivity a;
        public int b;
        public c c;
        private final Context context;
        private final Set<Api> apis = new HashSet<Api>();

        public a(Context context) {
            this.context = context;
        }

        public a a(Api api, Object options) {
            apis.add(api);
            return this;
        }

        public a a(Api api) {
            apis.add(api);
            return this;
        }

        public a a(GoogleApiClient.b callbacks) {
            return this;
        }

        public a a(GoogleApiClient.c listener) {
            c = listener;
            return this;
        }

        public GoogleApiClient b() {
            return new GoogleApiClient(context, apis);
        }
    }
}
