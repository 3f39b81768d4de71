/*
 * A title bar view that inflates a layout holding a title, a back button with its icon, and a
 * framed area. The constructor sets these up once from styled attributes. After that, the public
 * setters change the title text, the title and icon colours, and the frame's background. The back
 * button's click behaviour is left to callers, which look the button up by id.
 */
package com.selvivo.browser.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import unnamed.Styleables;

public class TitleBar extends LinearLayout {

    private TextView titleView;
    private FrameLayout titleLayout;

    private View backButton;
    private ImageView backIcon;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.TitleBarAttrs.Titlebar, defStyleAttr, 0);
        // The layout must be inflated into this view before the lookups below, because
        // findViewById only finds the children once they are attached.
        inflate(getContext(), R.layout.lite_title_bar, this);
        titleView = (TextView) findViewById(R.id.title);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        backButton = findViewById(R.id.back);
        titleLayout = (FrameLayout) findViewById(R.id.titlebar_layout);

        // attribute indices: 0 title, 1 background color, 2 back icon, 3 hide back button
        String title = typedArray.getString(0);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            // A null or empty title hides the text with INVISIBLE, which keeps its space; setTitle
            // makes it visible again.
            titleView.setVisibility(View.INVISIBLE);
        }

        int defaultBackground = context.getResources().getColor(R.color.transparence);
        int backgroundColor = typedArray.getColor(1, defaultBackground);
        titleLayout.setBackgroundColor(backgroundColor);

        boolean backFlag = typedArray.getBoolean(3, false);
        // Attribute 3 set to true hides the back button; when the attribute is absent, the button
        // stays visible.
        backButton.setVisibility(backFlag ? View.INVISIBLE : View.VISIBLE);

        int backIconResId = typedArray.getResourceId(2, 0);
        // A resource id of 0 means the attribute was not given, so the layout's own icon is kept.
        if (backIconResId > 0) {
            backIcon.setImageResource(backIconResId);
        }
        // The array is recycled only after every read, because a TypedArray may not be used once
        // recycled.
        typedArray.recycle();
    }

    public void setSingleLineFlag(boolean singleLine) {
        try {
            // Passing false does nothing, so single-line mode is never undone here once set.
            if (singleLine && null != titleView) {
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } catch (Exception ignore) {

        }
    }

    public void setTitle(String title) {
        if (null != titleView) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (null != titleView) {
            titleView.setTextColor(color);
        }
    }

    public void setBackIconColor(int color) {
        if (null != backIcon) {
            backIcon.setColorFilter(color);
        }
    }

    /**
     * Colours the inner frame instead of this layout. The null check ignores calls made before the
     * constructor has found the frame.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(color);
        }
    }
}
