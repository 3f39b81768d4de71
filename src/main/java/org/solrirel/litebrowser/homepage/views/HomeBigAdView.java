/*
 * Shows one full-width ad image on the home page. A tap logs an analytics event and, once a
 * MainController has been passed to setController, asks it to open a fixed URL. Both constructors
 * inflate the layout into the view itself, so the image and its click listener exist before any
 * caller can set the controller.
 */
package org.solrirel.litebrowser.homepage.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.su.per.speed.browser.R;

import org.solrirel.litebrowser.main.MainController;

import unnamed.StatisticsLogger;

public class HomeBigAdView extends FrameLayout implements View.OnClickListener {
    private final String TAG = "HomeBigAdView";

    private Context context;
    private MainController controller;

    private ImageView adImage;

    public HomeBigAdView(Context context) {
        super(context);
        initView(context);
    }

    public HomeBigAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.home_big_ad_layout, this, true);

        // Width matches the parent and height wraps the inflated image.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        adImage = (ImageView) findViewById(R.id.home_iv_ad_image);
        adImage.setOnClickListener(this);
    }

    public final void setController(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // initView wires only the ad image to this listener, so only that view id leads to the
            // logging and URL opening below.
            case R.id.home_iv_ad_image: {
                Bundle bundle = new Bundle();
                bundle.putString("name", "H5_game");
                StatisticsLogger.logEvent(67262581, bundle);

                // The event is logged even when no controller is set. The URL is opened only after
                // setController has been given a non-null controller.
                if (controller != null) {
                    controller.openUrl("http://h.partner.example/cid=CHANNEL_ID/");
                }
                break;
            }
            default:
                break;
        }
    }
}
