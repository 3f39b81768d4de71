/*
 * Uses the actionButton that BrowserPopView looked up during inflation, adds a close button, and
 * sends no answer until a listener is set.
 */
package com.selvivo.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selvivo.browser.R;

/**
 * The set-default-browser card: its action button answers yes, its close button no. The answer
 * goes to the OnClickPopViewListener.
 */
public class SetDefaultPopView extends BrowserPopView implements View.OnClickListener {

    public interface OnClickPopViewListener {
        void onClickResult(boolean setDefault);
    }

    private OnClickPopViewListener listener;
    private View closeButton;

    public SetDefaultPopView(Context context) {
        super(context);
    }

    public SetDefaultPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // super runs first so actionButton has already been looked up before the click handler is
        // attached to it.
        super.onFinishInflate();
        closeButton = findViewById(R.id.pop_close);
        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void setOnClickPopView(OnClickPopViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before setOnClickPopView, or after it was given null, send no answer.
        if (listener == null) {
            return;
        }
        if (v == actionButton) {
            listener.onClickResult(true);
        } else if (v == closeButton) {
            listener.onClickResult(false);
        }
    }
}
