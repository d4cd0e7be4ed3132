/*
 * RelativeLayout that keeps a checked flag and shows it through its background colour: the pressed
 * colour when checked and light grey otherwise.
 */
package com.fenleza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.fenleza.R;

public class CheckableLayout extends RelativeLayout implements Checkable {
    private boolean checked;

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            setBackgroundColor(getResources().getColor(R.color.pressed_color));
        } else {
            setBackgroundColor(getResources().getColor(R.color.light_grey));
        }
    }

    /**
     * Selection is routed into the checked flag, so selecting recolours the background and
     * isSelected mirrors isChecked; the parent's own selected state is never set.
     */
    @Override
    public void setSelected(boolean selected) {
        setChecked(selected);
    }

    @Override
    public boolean isSelected() {
        return checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
