/*
 * A TaskListener that ignores every callback, never reports itself paused and returns null for its
 * channel.
 */
package unnamed;

public final class EmptyListener<T> implements TaskListener<T> {

    @Override
    public final void onStart() {
        // empty
    }

    @Override
    public final void onItem(final T t) {
        // empty
    }

    @Override
    public final void onComplete() {
        // empty
    }

    @Override
    public final boolean isPaused() {
        return false;
    }

    @Override
    public final Channel getChannel() {
        return null;
    }

}
