/* Stand-in for Google Play services' GoogleApiClient (not served on any registry). There is no Play services app here: a built client counts as connected to the APIs it was built with. */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * API client. b(abw) = hasConnectedApi; a = Builder, b = ConnectionCallbacks,
 * c = OnConnectionFailedListener.
 */
public class aby {

    /** ConnectionCallbacks: a = onConnected, e = onConnectionSuspended. */
    public interface b {
        void a(Bundle connectionHint);

        void e(int cause);
    }

    /** OnConnectionFailedListener. */
    public interface c {
    }

    public final Context context;
    private final Set<abw> apis;

    aby(Context context, Set<abw> apis) {
        this.context = context;
        this.apis = apis;
    }

    public boolean isConnected() {
        return true;
    }

    public boolean b(abw api) {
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

        public aui a;
        public int b;
        public c c;
        private final Context context;
        private final Set<abw> apis = new HashSet<abw>();

        public a(Context context) {
            this.context = context;
        }

        public a a(abw api, Object options) {
            apis.add(api);
            return this;
        }

        public a a(abw api) {
            apis.add(api);
            return this;
        }

        public a a(aby.b callbacks) {
            return this;
        }

        public a a(aby.c listener) {
            c = listener;
            return this;
        }

        public aby b() {
            return new aby(context, apis);
        }
    }
}
