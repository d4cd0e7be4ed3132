package unnamed;

/**
 * Runnable whose only action is dismissing the given tooltip.
 */
public final class TooltipPopup$2 implements Runnable {
    final TooltipPopup tooltip;

    public TooltipPopup$2(TooltipPopup tooltipPopup) {
        this.tooltip = tooltipPopup;
    }

    @Override
    public final void run() {
        tooltip.dismiss();
    }
}
