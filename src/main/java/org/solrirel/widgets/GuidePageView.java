/*
 * Builds one guide page by inflating its layout into itself, then lets the owner set the picture,
 * the title and the visibility of the start button and the privacy link. A click on the start
 * button goes to the registered listener; a click on the privacy link opens the privacy text
 * screen with the constructing context.
 */
package org.solrirel.widgets;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import org.solrirel.litebrowser.main.PrivacyText;

/**
 * One page of the first-run guide: a picture, a title, the start button and the privacy-policy
 * link.
 */
public class GuidePageView extends FrameLayout {

    public interface OnStartButtonListener {
        void onStartButtonClick();
    }

    private final ImageView backgroundView;
    private final TextView titleView;
    private final View startButton;
    private final View privacyText;
    private OnStartButtonListener listener;

    public GuidePageView(final Context context) {
        super(context);
        // With attachToRoot true, the layout's views become children of this frame, which is why
        // the lookups below search this view.
        LayoutInflater.from(context).inflate(R.layout.lite_guide_page, this, true);
        backgroundView = (ImageView) findViewById(R.id.guide_page_image);
        titleView = (TextView) findViewById(R.id.guide_page_title);
        startButton = findViewById(R.id.guide_page_start);
        privacyText = findViewById(R.id.guide_page_privacy);
        // The listener is read at click time, so it may be set after construction; with none set,
        // the click does nothing.
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStartButtonClick();
                }
            }
        });
        privacyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PrivacyText.class));
            }
        });
    }

    public void setBackgroundImage(int resId) {
        backgroundView.setImageResource(resId);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setStartButtonVisibility(int visibility) {
        startButton.setVisibility(visibility);
    }

    public void setPrivacyTextVisibility(int visibility) {
        privacyText.setVisibility(visibility);
    }

    public void setOnStartBtnListener(OnStartButtonListener listener) {
        this.listener = listener;
    }
}
