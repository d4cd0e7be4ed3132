/*
 * AutoCompleteTextView that waits before filtering and can show a progress bar meanwhile. Each
 * filtering request shows the indicator and reschedules a single delayed message. When that
 * message fires, the handler runs the parent's filtering, and onFilterComplete hides the indicator
 * again.
 */
package com.fenleza.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

public class DelayedAutoCompleteTextView extends AutoCompleteTextView {
    private int autoCompleteDelay = 1000;
    private ProgressBar loadingIndicator;
    /**
     * Calls the parent's performFiltering directly, bypassing the override, so running the filter
     * does not schedule another delay.
     */
    private final Handler delayHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            DelayedAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj,
                    msg.arg1);
        }
    };

    public DelayedAutoCompleteTextView(Context context) {
        super(context);
    }

    public DelayedAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayedAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        loadingIndicator = progressBar;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        // Dropping the pending message first means that, in a burst of typing, only the last text
        // is filtered, 1000 ms after the final request. The message's arg1 stays 0, so the parent
        // receives 0 as the key code.
        delayHandler.removeMessages(100);
        delayHandler.sendMessageDelayed(
                delayHandler.obtainMessage(100, text),
                autoCompleteDelay);
    }

    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }
}
