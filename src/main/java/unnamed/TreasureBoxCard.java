/*
 * Shows a treasure box card that counts down until the box can be opened, then lights up and
 * shakes its icon. Binding checks the model's countDown. A positive value shows the unselected
 * box, a tip and a TreasureCountDownTimer that updates the title and selects the box when it ends;
 * zero or less selects it at once. Selection drives both the icon and the button background
 * through state lists, and TreasureBoxClickListener opens the box screen only while the box is
 * selected. onRecycle cancels the timer.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.ellalor.account.redpack.R;
import org.ellalor.account.redpack.model.TreasureBoxModel;

public final class TreasureBoxCard extends Card {

    private CountDownTimer countDownTimer;
    /**
     * Set by ShakeAnimatorListener when a shake ends; after that, later startShake calls do
     * nothing.
     */
    boolean animationDone;

    @Override
    final void bindViewHolder(CardViewHolder holder) {
        TreasureBoxViewHolder treasureBoxViewHolder = (TreasureBoxViewHolder) holder;
        TreasureBoxModel model = (TreasureBoxModel) data;
        if (model.countDown <= 0) {
            treasureBoxViewHolder.background.setSelected(true);
            treasureBoxViewHolder.icon.setSelected(true);
            startShake(treasureBoxViewHolder.icon);
        } else {
            treasureBoxViewHolder.background.setSelected(false);
            treasureBoxViewHolder.icon.setSelected(false);
            treasureBoxViewHolder.tip.setText(context.getResources().getString(R.string.rp_treasure_tip, model.chestHour));
            View.OnClickListener mClickListener = new TreasureBoxClickListener(this);
            treasureBoxViewHolder.background.setOnClickListener(mClickListener);
            // There is one timer per card. A rebind while it runs keeps the running timer, which
            // still updates the holder it was created with.
            if (countDownTimer == null) {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", LocaleUtil.getLocale());
                // The remaining milliseconds are formatted as a time of day in GMT+0, so a
                // duration under 24 hours reads as hours, minutes and seconds with no zone offset.
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                // Example: a countDown of 90 seconds gives a 92000 ms timer. A tick with 92000 ms
                // left displays 00:01:31, because onTick subtracts one second.
                countDownTimer = new TreasureCountDownTimer(this, model.countDown * 1000 + 2000L, formatter, treasureBoxViewHolder, model);
                countDownTimer.start();
            }
        }
    }

    public TreasureBoxCard(Context context, TreasureBoxModel treasureBoxModel) {
        super(context, treasureBoxModel);
    }

    @Override
    final CardType getType() {
        return CardType.TREASURE_BOX;
    }

    final TreasureBoxViewHolder createViewHolder(ViewGroup parent) {
        return new TreasureBoxViewHolder(LayoutInflater.from(context).inflate(R.layout.rp_center_card_treasure_box, parent, false));
    }

    /**
     * Rotates through plus and minus 10 degrees, shifts up to 10 pixels across and 5 down, and
     * scales to 1.2 and back. All of this runs in 800 ms after a one-second delay.
     */
    final void startShake(View view) {
        if (!animationDone) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, View.ROTATION, 0, 5, 10, 5, 0, -5, -10, -5, 0),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, 5, 10, 5, 0),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, 2, 5, 2, 0),
                    ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 1.2f, 1),
                    ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 1.2f, 1));
            set.addListener(new ShakeAnimatorListener(this, view));
            set.setStartDelay(1000);
            set.setDuration(800);
            set.start();
        }
    }

    @Override
    public final void onRecycle() {
        super.onRecycle();
        // Nulling the timer lets a later bind of this card start a fresh countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        TreasureBoxCard that = (TreasureBoxCard) obj;

        return data != null ? ((TreasureBoxModel) data).equals(that.data) : that.data == null;

    }

    @Override
    public final int hashCode() {
        return data != null ? ((TreasureBoxModel) data).hashCode() : 0;
    }


    final static class TreasureBoxViewHolder extends CardViewHolder {
        private Context context;

        final View background;
        final ImageView icon;
        final TextView title;
        private final TextView tip;

        public TreasureBoxViewHolder(View view) {
            super(view);
            context = view.getContext();
            background = view.findViewById(R.id.rl_treasure_bg);
            icon = (ImageView) view.findViewById(R.id.img_treasure_box);
            title = (TextView) view.findViewById(R.id.tv_treasure_title);
            tip = (TextView) view.findViewById(R.id.tv_treasure_tip);

            // Defaults are applied first so the views have a look at once. The ThemeUpdateCallback
            // registered next may replace them with configured colors and drawables.
            applyIcons(null, null);
            applyButtonBackground(-1, -1);

            TreasureBoxManager.getInstance().addCallback(context, new ThemeUpdateCallback(this));
        }

        @Override
        public final CardType getType() {
            return CardType.TREASURE_BOX;
        }

        /**
         * A value of -1 for either color selects the built-in default. Each state gets a
         * top-to-bottom gradient from the color at alpha 150 to the opaque color, with 26 dp
         * corners. The selected state shows the light gradient and the unselected state the grey
         * one.
         */
        void applyButtonBackground(int lightColor, int grayColor) {
            // -1 means no configured color, use the default one
            if (lightColor == -1) {
                lightColor = Color.parseColor("#FFB400");
            }
            int lightStartColor = withAlpha(lightColor);
            int lightEndColor = lightColor;

            final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, context.getResources().getDisplayMetrics());
            GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{lightStartColor, lightEndColor});
            normal.setCornerRadius(radius);
            normal.setShape(GradientDrawable.RECTANGLE);

            if (grayColor == -1) {
                grayColor = Color.parseColor("#898989");
            }
            int grayStartColor = withAlpha(grayColor);
            int grayEndColor = grayColor;

            GradientDrawable selected = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{grayStartColor, grayEndColor});
            selected.setCornerRadius(radius);
            selected.setShape(GradientDrawable.RECTANGLE);

            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, normal);
            background.addState(new int[]{-android.R.attr.state_selected}, selected);
            this.background.setBackgroundDrawable(background);
        }

        /**
         * 用传入的drawable构建宝箱图标，为空时使用默认资源
         */
        void applyIcons(Drawable lightDrawable, Drawable grayDrawable) {
            // The selected state shows the light drawable and the unselected state the grey one,
            // matching how bindViewHolder and the timer select the icon once the box is ready.
            StateListDrawable iconSrc = new StateListDrawable();

            if (lightDrawable == null) {
                lightDrawable = context.getResources().getDrawable(R.drawable.ic_treasure_box_light);
            }
            if (grayDrawable == null) {
                grayDrawable = context.getResources().getDrawable(R.drawable.ic_treasure_box_gray);
            }

            iconSrc.addState(new int[]{android.R.attr.state_selected}, lightDrawable);
            iconSrc.addState(new int[]{-android.R.attr.state_selected}, grayDrawable);
            icon.setImageDrawable(iconSrc);
        }

        private static int withAlpha(int color) {
            // Keeps the red, green and blue bytes and replaces alpha with 150. For example,
            // 0xFFFFB400 becomes alpha 150 with red 255, green 180 and blue 0.
            return Color.argb(150, (color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff));
        }
    }

}
