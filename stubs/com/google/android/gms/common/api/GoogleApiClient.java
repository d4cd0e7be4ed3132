/* Stand-in for Google Play services' GoogleApiClient (not served on any registry). There is no Play services app here: a built client counts as connected to the APIs it was built with. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleActivity;

import unnamed.GoogleAuthApis;

import java.util.HashSet;
import java.util.Set;

/**
 * API client, made with its Builder.
 */
public class GoogleApiClient {

    /** Told when the client connects and when its connection is suspended. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when connecting fails. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public final Context context;
    private final Set<Api> apis;

    GoogleApiClient(Context context, Set<Api> apis) {
        this.context = context;
        this.apis = apis;
    }

    public boolean isConnected() {
        // Always true, even before any connect, unlike the library, where a client counts as
        // connected only once connecting has succeeded.
        return true;
    }

    public boolean hasConnectedApi(Api api) {
        return apis.contains(api);
    }

    /** Forgets the Google account signed in through this client. */
    public void clearDefaultAccount() {
        GoogleAuthApis.signInApi.account = null;
    }

    /**
     * Builder. The activity, client id and failure listener are those of an auto-managed client.
     */
    public static final class Builder {

        public LifecycleActivity lifecycleActivity;
        public int clientId;
        public OnConnectionFailedListener unresolvedConnectionFailedListener;
        private final Context context;
        private final Set<Api> apis = new HashSet<Api>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api, Object options) {
            apis.add(api);
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            // The callbacks are dropped, so onConnected is never called, unlike the library, which
            // calls it when the client connects.
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            unresolvedConnectionFailedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis);
        }
    }
}
