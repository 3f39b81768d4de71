/*
 * Handles the notice close button: it hides the notice layout of the bound holder, then passes the
 * same view on to the card's shared listener, which files it under the close category.
 */
package unnamed;

import android.view.View;

final class AccountInfoNoticeClickListener implements View.OnClickListener {
    final AccountInfoCard card;
    final AccountInfoCard.AccountInfoViewHolder holder;

    AccountInfoNoticeClickListener(AccountInfoCard card,
                                   AccountInfoCard.AccountInfoViewHolder holder) {
        this.card = card;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.noticeLayout.setVisibility(View.GONE);
        this.card.clickListener.onClick(view);
    }
}
