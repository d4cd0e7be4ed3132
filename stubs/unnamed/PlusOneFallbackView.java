/* Stand-in for Play services' +1 button fallback view (not served on any registry). */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Shown in place of a +1 button that cannot be built.
 */
public class PlusOneFallbackView extends View {

    public PlusOneFallbackView(Context context, int annotation) {
        super(context);
    }
}
