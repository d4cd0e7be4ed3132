package unnamed;

import android.view.View;

/**
 * Click listener whose only action is dismissing the given tooltip.
 */
public final class TooltipPopup$3 implements View.OnClickListener {
    final TooltipPopup tooltip;

    public TooltipPopup$3(TooltipPopup tooltipPopup) {
        this.tooltip = tooltipPopup;
    }

    @Override
    public final void onClick(View v) {
        tooltip.dismiss();
    }
}
