/*
 * Builds its whole row in code, with no layout file. The constructor reads the sbp_ attributes
 * when they are given. init then adds, from left to right, the icon, a text column, the dot and,
 * only when asked, the switch. The icon and summary hide themselves when empty, and every switch
 * method copes with a row built without one.
 */
package com.selvivo.browser.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

/**
 * A settings row: optional icon, title, optional summary, a red "new" dot and, when
 * sbp_showSwitch is set, a switch on the right (checked state through setChecked / isChecked).
 */
public class SuperBrowserPreference extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;
    private View hotPoint;
    private Switch switchView;

    public SuperBrowserPreference(Context context) {
        this(context, null);
    }

    public SuperBrowserPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        CharSequence title = null;
        CharSequence summary = null;
        boolean showSwitch = false;
        Drawable icon = null;
        // Built from code with no attributes, the row starts with no title, summary or icon and no
        // switch.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperBrowserPreference);
            title = a.getText(R.styleable.SuperBrowserPreference_sbp_title);
            summary = a.getText(R.styleable.SuperBrowserPreference_sbp_summary);
            showSwitch = a.getBoolean(R.styleable.SuperBrowserPreference_sbp_showSwitch, false);
            icon = a.getDrawable(R.styleable.SuperBrowserPreference_sbp_icon);
            // The TypedArray is recycled once the four values are read; none of them is read from
            // it afterwards.
            a.recycle();
        }
        init(context, title, summary, showSwitch, icon);
    }

    private int dp(float value) {
        // Converts dp to pixels for this screen; for example, 56 dp at a density of 2 gives 112
        // pixels, and the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void init(Context context, CharSequence title, CharSequence summary, boolean showSwitch,
                      Drawable icon) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(56));
        setPadding(dp(16), dp(8), dp(16), dp(8));
        // Clickable so the whole row, not just its children, takes taps.
        setClickable(true);

        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(32), dp(32));
        iconParams.rightMargin = dp(12);
        addView(iconView, iconParams);
        // Goes through setIconView so a null icon hides the view, and its margin takes no space.
        setIconView(icon);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF333333);
        texts.addView(titleView);
        summaryView = new TextView(context);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        summaryView.setTextColor(0xFF999999);
        texts.addView(summaryView);
        // Width 0 with weight 1 lets the text column take all the space left by the icon, the dot
        // and the switch.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        hotPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF3B30);
        hotPoint.setBackgroundDrawable(dot);
        LayoutParams dotParams = new LayoutParams(dp(8), dp(8));
        dotParams.leftMargin = dp(8);
        addView(hotPoint, dotParams);
        // The dot starts hidden; setHotPointVisible or setHotPointVibility shows it.
        hotPoint.setVisibility(GONE);

        if (showSwitch) {
            switchView = new Switch(context);
            switchView.setId(R.id.sbp_switch);
            // Not focusable, so focus navigation lands on the row rather than on the switch.
            switchView.setFocusable(false);
            LayoutParams switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            switchParams.leftMargin = dp(8);
            addView(switchView, switchParams);
        }
        // Title and summary are set last, after their views exist; setSummary also hides an empty
        // summary.
        setTitle(title);
        setSummary(summary);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        // A null or empty summary is GONE, so the title is centred alone in the row.
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
    }

    public CharSequence getSummary() {
        return summaryView.getText();
    }

    public void setIconView(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setHotPointVisible(boolean visible) {
        hotPoint.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHotPointVibility(int visibility) {
        hotPoint.setVisibility(visibility);
    }

    public boolean isHotPointVisible() {
        // Only VISIBLE counts; a dot made INVISIBLE or GONE through setHotPointVibility reads as
        // false.
        return hotPoint.getVisibility() == VISIBLE;
    }

    public Switch getSwitch() {
        // Null when the row was built without sbp_showSwitch.
        return switchView;
    }

    public void setChecked(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    public boolean isChecked() {
        // A row without a switch always reads as unchecked, and setChecked and
        // setOnCheckedChangeListener do nothing for it.
        return switchView != null && switchView.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(listener);
        }
    }
}
