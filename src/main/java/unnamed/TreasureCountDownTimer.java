/*
 * Drives the treasure box countdown with one-second ticks, writing the remaining time into the
 * holder's title. When it ends it switches the card and its views to the ready state.
 * TreasureBoxCard creates it with the formatter, holder and model in use at bind time.
 */
package unnamed;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import org.ellalor.account.redpack.R;
import org.ellalor.account.redpack.model.TreasureBoxModel;

final class TreasureCountDownTimer extends CountDownTimer {
    final TreasureBoxCard owner;
    final SimpleDateFormat formatter;
    final TreasureBoxCard.TreasureBoxViewHolder holder;
    final TreasureBoxModel model;

    TreasureCountDownTimer(TreasureBoxCard owner, long millisInFuture, SimpleDateFormat formatter, TreasureBoxCard.TreasureBoxViewHolder holder, TreasureBoxModel model) {
        super(millisInFuture, 1000);
        this.owner = owner;
        this.formatter = formatter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Shows one second less than what remains; for example, 5000 ms left displays 00:00:04.
        String content = formatter.format(millisUntilFinished - 1000);
        if (holder.title != null) {
            holder.title.setText(owner.context.getResources().getString(R.string.rp_treasure_title_countdown, content));
        }
    }

    @Override
    public final void onFinish() {
        // Zeroing countDown makes later binds of this model take the ready branch instead of
        // starting a new timer.
        model.countDown = 0;
        if (holder.background != null) {
            holder.background.setSelected(true);
        }
        if (holder.icon != null) {
            holder.icon.setSelected(true);
            // Shaking goes through the owning card so its animationDone flag still limits the
            // shake.
            owner.startShake(holder.icon);
        }
        if (holder.title != null) {
            TextView titleView = holder.title;
            ConfigProvider config = ConfigProvider.getInstance(owner.context);
            String title = config.getString("rp.treasure.center.title");
            // fall back to the built-in title when none is configured
            titleView.setText(TextUtils.isEmpty(title) ? config.mContext.getResources().getString(R.string.rp_treasure_title) : title);
        }
        this.cancel();
    }
}
