/*
 * Builds a view through a remotely loaded creator and falls back to a local PlusOneFallbackView
 * whenever that fails. One shared instance resolves the creator by class name and turns its binder
 * into a PlusOneButtonCreator.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.view.View;

public final class PlusOneButtonFactory extends RemoteObjectFactory {

    private PlusOneButtonFactory() {
        super("com.google.android.gms.plus.plusone.PlusOneButtonCreatorImpl");
    }

    @Override  // RemoteObjectFactory
    protected final Object fromBinder(IBinder iBinder) {
        return PlusOneButtonCreator.PlusOneButtonCreatorStub.asInterface(iBinder);
    }

    public static View createButton(Context applicationContext, int annotation, int size, String url, int requestCode) {
        try {
            if(url == null) {
                // A null url is pushed into the catch, so it also yields the fallback view.
                throw new NullPointerException();
            }

            return (View) WrapUtils.unwrap(((PlusOneButtonCreator) instance.getCreator(applicationContext)).createPlusOneButton(WrapUtils.wrap(applicationContext), annotation, size, url, requestCode));
        }
        catch(Exception e) {
            // Any Exception ends here, so callers get the fallback view instead of an exception.
            return new PlusOneFallbackView(applicationContext, annotation);
        }
    }

    private static final PlusOneButtonFactory instance;

    static {
        instance = new PlusOneButtonFactory();
    }
}
