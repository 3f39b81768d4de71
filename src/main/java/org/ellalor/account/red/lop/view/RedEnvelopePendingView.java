/*
 * Shows the unopened red envelope: the constructor inflates the layout, sets title and button text
 * from RedPackConfig (falling back to bundled strings), then starts loading a GuideEvent through a
 * RedEnvelopePendingListener that receives this view and the load start time. applyConfig later
 * swaps images and colours from a loaded event. Every measure pass rebuilds the lid and button
 * animators, because they need the lid's measured position. A tap on the open button is passed to
 * the presenter, which has to be supplied through setEnvelopePresenter first.
 */
package org.ellalor.account.red.lop.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ellalor.account.red.lop.R;

import unnamed.GuideEvent;
import unnamed.GuideEventLoader;
import unnamed.LidAnimatorListener;
import unnamed.RedEnvelopePendingListener;
import unnamed.RedPackConfig;
import unnamed.RedPackContract;

public class RedEnvelopePendingView extends RelativeLayout implements View.OnClickListener {

    ImageView backgroundView;
    ImageView logoView;
    private ImageView lidView;
    Button openButton;
    TextView titleView;
    /**
     * Stays null until setEnvelopePresenter is called, and onClick ignores taps while it is null.
     */
    private RedPackContract.Presenter presenter;
    /**
     * Rebuilt on each onMeasure pass, with a LidAnimatorListener bound to this view.
     */
    ObjectAnimator lidAnimator;
    ObjectAnimator buttonAnimator;
    private Context context;
    /**
     * Cached from the constructor's context so that resetOpenButton can read the default button
     * text colour.
     */
    Resources resources;

    public RedEnvelopePendingView(Context context) {
        this(context, null);
    }

    public RedEnvelopePendingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedEnvelopePendingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.resources = this.context.getResources();

        // Inflating with this view as root attaches the children immediately, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.red_envelope_pending_view, this);

        backgroundView = (ImageView) findViewById(R.id.red_envelope_pending_bg);
        logoView = (ImageView) findViewById(R.id.red_envelope_pending_logo);
        lidView = (ImageView) findViewById(R.id.red_envelope_pending_lid);
        openButton = (Button) findViewById(R.id.red_envelope_pending_open_btn);
        titleView = (TextView) findViewById(R.id.red_envelope_pending_title);

        openButton.setOnClickListener(this);

        // The config value wins unless it is null or empty, in which case the string resource of
        // the same name is used; the button text follows the same rule.
        RedPackConfig titleConfig = RedPackConfig.getInstance(this.context);
        String title = RedPackConfig.getString(titleConfig, "red_envelope_dialog_main_normal_title");
        title = TextUtils.isEmpty(title) ?
                titleConfig.mContext.getResources().getString(R.string.red_envelope_dialog_main_normal_title) : title;
        RedPackConfig buttonConfig = RedPackConfig.getInstance(this.context);
        String buttonText = RedPackConfig.getString(buttonConfig, "red_envelope_dialog_main_normal_button_text");
        buttonText = TextUtils.isEmpty(buttonText) ?
                buttonConfig.mContext.getResources().getString(R.string.red_envelope_dialog_main_normal_button_text) : buttonText;

        titleView.setText(title);
        openButton.setText(buttonText);
        // Taken just before the load request starts and handed to the listener together with this
        // view.
        long openStartTs = System.currentTimeMillis();
        GuideEventLoader.getInstance().loadEvent(context, new RedEnvelopePendingListener(this, openStartTs));
    }
    public void setEnvelopePresenter(RedPackContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Restores the default text colour, which may have been overwritten by applyConfig, and stops
     * the infinite spin; end() leaves the rotation at -360 degrees, which looks the same as 0.
     */
    public final void resetOpenButton() {
        openButton.setTextColor(resources.getColor(R.color.red_envelope_pending_open_btn_text));
        if (buttonAnimator != null && buttonAnimator.isRunning()) {
            buttonAnimator.end();
        }
    }
    /**
     * A null event leaves the view as it was; otherwise every image and both colours are replaced
     * from the event's assets, keyed by file name or colour name.
     */
    public static void applyConfig(RedEnvelopePendingView view, GuideEvent event) {
        if (event != null) {
            Drawable bgDrawable = event.getDrawable("red_packet_pending_bg.9.png");
            Drawable lidDrawable = event.getDrawable("red_packet_pending_lid.png");
            Drawable logoDrawable = event.getDrawable("red_packet_pending_logo.png");
            Drawable openDrawable = event.getDrawable("red_packet_pending_open_btn.png");
            int titleColor = event.getColor("red_envelope_pending_title");
            int openButtonTextColor = event.getColor("red_envelope_pending_open_btn_text");
            view.backgroundView.setImageDrawable(bgDrawable);
            view.logoView.setImageDrawable(logoDrawable);
            view.lidView.setImageDrawable(lidDrawable);
            view.openButton.setBackgroundDrawable(openDrawable);
            view.titleView.setTextColor(titleColor);
            view.openButton.setTextColor(openButtonTextColor);
        }
    }

    /**
     * The animators are built here because the lid's top and measured height are only known after
     * measuring. Every pass replaces the lid animator, and the button animator unless it is
     * spinning, so an older reference points to an earlier instance.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The lid slides from its laid-out top to minus its own height, which puts it fully above
        // its start; for example, a top of 40 and a height of 120 animate translationY from 40 to
        // -120 over 200 ms, accelerating.
        lidAnimator = ObjectAnimator.ofFloat(lidView, View.TRANSLATION_Y, lidView.getTop(), -lidView.getMeasuredHeight());

        lidAnimator.setDuration(200);
        lidAnimator.setInterpolator(new AccelerateInterpolator());
        lidAnimator.addListener(new LidAnimatorListener(this));

        // One full turn about the vertical axis every 800 ms. It repeats until end() is called in
        // resetOpenButton. A spin in progress is kept so that end() still reaches it.
        if (buttonAnimator != null && buttonAnimator.isRunning()) {
            return;
        }
        buttonAnimator = ObjectAnimator.ofFloat(openButton,View.ROTATION_Y,0f,-360f);

        buttonAnimator.setDuration(800);
        buttonAnimator.setInterpolator(new LinearInterpolator());
        buttonAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    public void onClick(View v) {
        // Only the open button is registered with this listener, so the id check matters only if
        // more views share it.
        if (v.getId() == R.id.red_envelope_pending_open_btn && presenter != null) {
            presenter.open();
        }
    }

}
