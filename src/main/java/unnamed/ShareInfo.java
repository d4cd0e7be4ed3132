/*
 * Read-only accessors describing a share control: its text, URL, size and display flags, plus a
 * nested action whose target exposes the URL the action points at.
 */
package unnamed;

public interface ShareInfo {

    public abstract ShareAction getAction();

    public abstract String getLabel();

    public abstract int getSize();

    public abstract String getTitle();

    public abstract String getUrl();

    public abstract boolean isAnimated();

    public abstract boolean isCompact();

    public abstract boolean isEnabled();

    public abstract boolean isSmall();

    public abstract boolean isVisible();

    interface ShareAction {

        ShareTarget getTarget();

        interface ShareTarget {

            String getTargetUrl();
        }
    }
}
