/*
 * Displays the red packet guide: a background image that opens a link and a close image that
 * finishes the hosting activity. The constructor applies the loader's cached GuideEvent at once if
 * there is one, and otherwise requests it with a RedGuideListener bound to this view. applyConfig
 * sets the background from the event and may move the close button below it. The link comes from
 * the event, or from an app link built from the package name when the event gives none.
 */
package org.ellalor.account.red.lop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.ellalor.account.red.lop.R;

import unnamed.Analytics2;
import unnamed.GuideEvent;
import unnamed.GuideEventLoader;
import unnamed.GuideListener;
import unnamed.GuideStyleConfig;
import unnamed.Navigator;
import unnamed.RedGuideListener;

/**
 * 红包引导弹窗
 */
public class RedGuideView extends FrameLayout implements View.OnClickListener {
    /**
     * Tapping it opens the guide link.
     */
    private ImageView bgView;
    /**
     * Tapping it finishes the activity that hosts this view.
     */
    private ImageView closeView;

    public RedGuideView(Context context) {
        this(context, null);
    }

    public RedGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_red_guide_view, this);
        bgView = (ImageView) findViewById(R.id.img_red_guide_bg);
        closeView = (ImageView) findViewById(R.id.img_red_guide_delete);
        closeView.setOnClickListener(this);
        bgView.setOnClickListener(this);

        GuideEventLoader loader = GuideEventLoader.getInstance();
        GuideListener listener = new RedGuideListener(this);
        // With a cached event, onLoaded runs synchronously inside the constructor; otherwise it
        // runs when the request completes.
        if (loader.cachedEvent != null) {
            listener.onLoaded(loader.cachedEvent);
        } else {
            loader.requestEvent(context, listener);
        }
    }
    public static void applyConfig(RedGuideView view, GuideEvent event){
        if (event != null) {
            Drawable bgDrawable = event.getDrawable("red_packet_guide_bg.png");
            // Read as a string and parsed below; only the value 1 changes the layout.
            String deletePos = event.getString("red_packet_guide_delete_location");
            view.bgView.setBackgroundDrawable(bgDrawable);

            // Null or non-numeric text makes parseInt throw NumberFormatException, which leaves
            // pos at 0 and the close button where the XML layout put it; "1" moves it, while "2"
            // or "abc" do not.
            int pos = 0;
            try {
                pos = Integer.parseInt(deletePos);
            } catch (NumberFormatException e) {
            }
            // Location 1 moves the close button centered below the background
            if (pos == 1) {
                // The cast needs closeView to sit in a RelativeLayout; any other parent makes it
                // throw ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.closeView.getLayoutParams();
                // Passing 0 removes the right alignment; ALIGN_END exists only from API 17, so it
                // is cleared there too, letting the horizontal centering take effect.
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                if (Build.VERSION.SDK_INT >= 17) {
                    layoutParams.addRule(RelativeLayout.ALIGN_END, 0);
                }
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.img_red_guide_bg);
                layoutParams.topMargin = Navigator.dpToPx(view.getContext(), 12.0F);
                // mutate() gives this drawable its own state, so the white filter does not tint
                // other users of icon_close_2.
                Drawable drawable = view.getResources().getDrawable(R.drawable.icon_close_2).mutate();
                // SRC_ATOP paints white only where the icon is opaque, which keeps its shape and
                // transparency.
                drawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
                view.closeView.setImageDrawable(drawable);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_red_guide_bg) {
            Context context = getContext();
            GuideStyleConfig styleConfig = GuideStyleConfig.getInstance(getContext());
            GuideEvent event = GuideEventLoader.getInstance().getEvent(styleConfig.mContext);
            String target = null;
            if (event != null) {
                target = event.getString("red_packet_guide_link_url");
            }

            Navigator.openLink(context, TextUtils.isEmpty(target) ?
                    TextUtils.concat("xapplink://",styleConfig.mContext.getPackageName(), "/credit/invite?alex_from=red_guide").toString() : target);

            if (Analytics2.Holder.INSTANCE.logger != null) {
                Bundle arg = new Bundle();
                arg.putString("name_s","red_guide_dialog");
                arg.putString("category_s","link");
                arg.putString("style_s", GuideStyleConfig.getInstance(getContext()).getStyle());
                Analytics2 analytics = Analytics2.Holder.INSTANCE;
            }

        } else if (v.getId() == R.id.img_red_guide_delete) {

            ((Activity)getContext()).finish();

            if (Analytics2.Holder.INSTANCE.logger != null) {
                Bundle arg = new Bundle();
                arg.putString("name_s","red_guide_dialog");
                arg.putString("category_s","button");
                arg.putString("style_s", GuideStyleConfig.getInstance(getContext()).getStyle());
                Analytics2 analytics = Analytics2.Holder.INSTANCE;
            }
        }
    }

}
