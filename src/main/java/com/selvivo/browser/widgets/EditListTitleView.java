/*
 * Builds three white text views in a row in code: cancel and select-all keep their natural width,
 * and the count takes the space between them. Taps come to onClick, which flips the select-all
 * state itself before telling the listener. The owner calls setSelectedCountText and
 * setIsSelectedAll to keep the bar in step with its list.
 */
package com.selvivo.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

/**
 * Title bar of a list's edit mode: cancel, the selected count, and select all / none.
 */
public class EditListTitleView extends LinearLayout implements View.OnClickListener {
    public interface OnViewClickListener {
        void onSelectAll(boolean isSelectedAll);

        void onCancel();
    }

    private final TextView cancelView;
    private final TextView countView;
    private final TextView selectAllView;
    private OnViewClickListener listener;
    /**
     * Whether everything is selected; selectAllView's label names the opposite action.
     */
    private boolean selectedAll;

    public EditListTitleView(Context context) {
        this(context, null);
    }

    public EditListTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        cancelView = addText(context, context.getString(R.string.cancel), 0);
        countView = addText(context, "", 1);
        countView.setGravity(Gravity.CENTER);
        selectAllView = addText(context, context.getString(R.string.edit_select_all), 0);
        cancelView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
    }

    private TextView addText(Context context, String text, float weight) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xffffffff);
        // 12 dp in pixels, for example 36 at a density of 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        // A positive weight gives a width of 0 so the weight alone sizes the view; only the count
        // view has weight 1, so it fills what cancel and select-all leave.
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    public void setViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedCountText(String text) {
        countView.setText(text);
    }

    public void setIsSelectedAll(boolean selectedAll) {
        this.selectedAll = selectedAll;
        // The label shows what the next tap will do: select none while everything is selected,
        // select all otherwise.
        selectAllView.setText(selectedAll ? R.string.edit_select_none : R.string.edit_select_all);
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps change nothing, not even the select-all label.
        if (listener == null) {
            return;
        }
        if (v == cancelView) {
            listener.onCancel();
        } else if (v == selectAllView) {
            // The state is flipped before the call, so the listener gets the new state: a tap
            // while not everything is selected passes true.
            setIsSelectedAll(!selectedAll);
            listener.onSelectAll(selectedAll);
        }
    }
}
