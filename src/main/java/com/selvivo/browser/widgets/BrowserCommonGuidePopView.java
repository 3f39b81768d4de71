/*
 * Full-frame container for the set-default-browser pop-up. It inflates its layout and registers
 * itself as the click listener of the inner SetDefaultPopView. On any result it hides itself; if
 * the user chose to set the default, it also opens SettingsActivity and logs a button analytics
 * event whose source depends on guideType. A PopHandler bound to the view can hide it later by
 * message. The animator and guideType fields are public so the code that shows the guide can set
 * them.
 */
package com.selvivo.browser.widgets;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selvivo.browser.R;
import com.selvivo.browser.settings.SettingsActivity;

import java.lang.ref.WeakReference;

import unnamed.AnalyticsFactory;

public class BrowserCommonGuidePopView extends FrameLayout implements SetDefaultPopView.OnClickPopViewListener {

    public SetDefaultPopView setDefaultPopView;
    public int guideType = 0; // which guide is shown; picks the analytics source
    public Animator animator;

    public Context context;
    public PopHandler handler;

    public BrowserCommonGuidePopView(Context context) {
        super(context);
        initView(context);
    }

    public BrowserCommonGuidePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrowserCommonGuidePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        handler = new PopHandler(this);
        // Attached to this frame, so the lookup on the next line succeeds and the click listener
        // can be set inside the constructor.
        LayoutInflater.from(this.context).inflate(R.layout.browser_common_guide_pop_window_layout, this, true);
        setDefaultPopView = findViewById(R.id.set_default_pop_view);
        setDefaultPopView.setOnClickPopView(this);
    }

    @Override
    public void onClickResult(boolean setDefault) {
        // Hidden for both choices; only a positive choice goes on to open settings.
        setVisibility(View.GONE);
        if (setDefault) {
            Intent intent = new Intent();
            intent.setClass(context, SettingsActivity.class);
            // Tags the launch with this guide as its source.
            intent.putExtra("from_source", "home_page_set_default_guide");
            context.startActivity(intent);

            Bundle bundle = null;
            // guideType 0, the default, or any other value not listed here still opens settings
            // but logs nothing.
            switch (guideType) {
                case 1:
                    bundle = new Bundle();
                    bundle.putString("name_s", "default_pop_up_button");
                    bundle.putString("from_source_s", "ad_block");
                    break;
                case 4:
                    bundle = new Bundle();
                    bundle.putString("name_s", "default_pop_up_button");
                    bundle.putString("from_source_s", "full_screen");
                    break;
                case 6:
                    bundle = new Bundle();
                    bundle.putString("name_s", "default_pop_up_button");
                    bundle.putString("from_source_s", "out_side_link");
                    break;
                default:
                    break;
            }
            if (bundle != null) {
                AnalyticsFactory.getLogger("default").logEvent(67262581, bundle);
            }
        }
    }

    public static final class PopHandler extends Handler {

        /**
         * Held weakly so that queued messages do not keep a detached view alive; a message that
         * arrives after the view is collected is dropped by the null check.
         */
        WeakReference<BrowserCommonGuidePopView> viewRef;

        public PopHandler(BrowserCommonGuidePopView view) {
            viewRef = new WeakReference<>(view);

        }

        @Override
        public final void handleMessage(Message message) {
            BrowserCommonGuidePopView view = viewRef.get();
            if (view != null) {
                switch (message.what) {

                    // Message code 2 hides the pop-up; every other code is ignored.
                    case 2:
                        view.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

        }
    }

}
