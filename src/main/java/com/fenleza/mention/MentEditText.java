/*
 * A mentions-aware text field that hands the Back key to an attached list popup before the input
 * method handles it, so an open suggestion popup can react to Back first.
 */
package com.fenleza.mention;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.linkedin.android.spyglass.ui.MentionsEditText;

public class MentEditText  extends MentionsEditText {



    /**
     * Optional; while it stays null, Back is not forwarded and only the editor's own handling
     * runs.
     */
    ListPopupWindow popupWindow;


    public MentEditText(@NonNull Context context) {
        super(context);
    }

    public MentEditText(@NonNull Context context,
                        @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MentEditText(@NonNull Context context,
                        @Nullable AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setPopupWindow(ListPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(  popupWindow != null && keyCode == KeyEvent.KEYCODE_BACK) {

            // The popup's return value is ignored, so the editor's own pre-IME handling still runs
            // and alone decides the result.
            popupWindow.onKeyPreIme(keyCode,event);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
