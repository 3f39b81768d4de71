package com.selvivo.launcher.search;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvivo.browser.R;

/**
 * The search engine picker in the focused address bar: the engine's icon over a colour dot and the
 * triangle that marks it as a drop-down.
 */
public class SearchEngineSlipView extends LinearLayout {
    public final Context context;
    public ImageView iconView;
    public ImageView triangleView;
    public final GradientDrawable colorIndicator = new GradientDrawable();

    public SearchEngineSlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.search_engine_slip_view, this);
        iconView = (ImageView) findViewById(R.id.search_engine_icon);
        triangleView = (ImageView) findViewById(R.id.search_engine_triangle);
        colorIndicator.setShape(GradientDrawable.OVAL);
        iconView.setBackgroundDrawable(colorIndicator);
    }
}
