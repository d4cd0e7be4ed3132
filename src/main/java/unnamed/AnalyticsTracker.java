package unnamed;

import android.app.Activity;
import android.content.Context;

import com.fenleza.App;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * A simple facade for the analytics tracker.
 */
public final class AnalyticsTracker {

    private final Tracker tracker;

    private final String userId;

    /**
     * Creates a tracker bound to the given screen.
     *
     * @param context    - needed to call {@link App#getTracker(Context)}
     * @param screenName - name of the screen to track, by default the activity's {@link Class#getName()}.
     */
    public AnalyticsTracker(Context context, String screenName) {
        tracker = App.getTracker(context);
        // The screen name given here is set only on the tracker under "&cd".
        tracker.set("&cd", screenName);
        tracker.a = true;
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Every event sends the user id as text in its label.
        this.userId = String.valueOf(AccountUtils.getUserId(context));
    }

    public AnalyticsTracker(Activity activity) {
        this(activity, activity.getClass().getName());
    }

    /**
     * Tracks a user action.
     *
     * @param categoryId - see {@link HitBuilders.EventBuilder#setCategory(String)}
     * @param actionId   - see {@link HitBuilders.EventBuilder#setAction(String)}
     */
    public void sendEvent(String categoryId, String actionId) {
        // Always sends value 1. Use the int overload for any other value.
        tracker.send(new HitBuilders.EventBuilder()
                .setLabel(userId)
                .setCategory(categoryId)
                .setAction(actionId)
                .setValue(1L)
                .build());
    }

    /**
     * Same as the two-argument version, but with the given value in place of 1.
     */
    public void sendEvent(String categoryId, String actionId, int value) {
        tracker.send(new HitBuilders.EventBuilder()
                .setLabel(userId)
                .setCategory(categoryId)
                .setAction(actionId)
                .setValue(value)
                .build());
    }
}
