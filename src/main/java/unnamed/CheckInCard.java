/*
 * A CHECK_IN card. createHolder inflates the check-in layout into a holder that looks up its two
 * text views, and bindViewHolder fills them from the SignInListModel. Equality and hashCode depend
 * only on the data, so two cards with equal models count as the same card.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.ellalor.account.redpack.R;
import org.ellalor.credit.entity.SignInListModel;

/**
 * Card with the check-in state: days signed in a row, and whether today is signed.
 */
public final class CheckInCard extends Card<SignInListModel, CheckInCard.CheckInViewHolder> {

    public CheckInCard(Context context, SignInListModel data) {
        super(context, data);
    }

    @Override
    final CardType getType() {
        return CardType.CHECK_IN;
    }

    final CheckInViewHolder createHolder(ViewGroup parent) {
        // attachToRoot is false, so the caller attaches the view to the parent itself.
        return new CheckInViewHolder(LayoutInflater.from(context).inflate(R.layout.rp_center_card_check_in, parent, false));
    }

    @Override
    final void bindViewHolder(CheckInViewHolder holder) {
        // data.days fills the format argument of rp_check_in_days; for example, 3 shows that
        // string with 3 in it.
        holder.days.setText(context.getString(R.string.rp_check_in_days, data.days));
        // Only signed == 1 counts as signed; 0 or any other value shows the unsigned text.
        holder.state.setText(data.signed == 1 ? R.string.rp_check_in_signed : R.string.rp_check_in_unsigned);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CheckInCard card = (CheckInCard) o;
        // Two cards with null data are equal, which matches hashCode returning 0 for null data.
        return data != null ? data.equals(card.data) : card.data == null;
    }

    @Override
    public final int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    public static final class CheckInViewHolder extends CardViewHolder {
        final TextView days;
        final TextView state;

        public CheckInViewHolder(View itemView) {
            super(itemView);
            days = (TextView) itemView.findViewById(R.id.check_in_days_tv);
            state = (TextView) itemView.findViewById(R.id.check_in_state_tv);
        }

        @Override
        public final CardType getType() {
            // Matches the card's getType, so the holder and the card report the same type.
            return CardType.CHECK_IN;
        }
    }
}
