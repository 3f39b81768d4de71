/*
 * Renders the account card at the top of the user center list. It inflates the card layout and, on
 * each bind, fills in the name, the avatar, a dismissible notice and either a credit-only panel or
 * a credit-and-cash panel. These come from the UserCenter data and from the loggedIn flag captured
 * when the card was made. Most tappable views share one AccountInfoClickListener; the notice close
 * button gets its own listener, which hides the notice and then forwards to that shared one.
 * updateUser patches name and avatar in place, and equals and hashCode compare only the data's
 * display fields.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalor.account.redpack.R;
import org.ellalor.account.redpack.model.UserCenter;

public final class AccountInfoCard extends Card<UserCenter, AccountInfoCard.AccountInfoViewHolder> {

    public AccountInfoCard(Context context, UserCenter data) {
        super(context, data);
    }

    /**
     * Created once per card and reused for every bind; it is package-visible so
     * AccountInfoNoticeClickListener can forward clicks to it.
     */
    View.OnClickListener clickListener = new AccountInfoClickListener(this);

    @Override
    final CardType getType() {
        return CardType.ACCOUNT_INFO;
    }

    final AccountInfoViewHolder createViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false, so the parent only supplies layout params and the view is
        // returned unattached.
        View itemView = LayoutInflater.from(context).inflate(R.layout.rp_usercenter_card_account_info, viewGroup, false);
        return new AccountInfoViewHolder(itemView);
    }

    @Override final void bindViewHolder(AccountInfoViewHolder holder) {
        // Logged in, the card shows the name, the avatar and the profile-improvement notice with
        // its close button. Logged out, it shows the default photo, the log-in label and the
        // new-user notice without a close button.
        if (loggedIn) {
            holder.nameText.setText(data.nickName);
            // Any exception from avatar loading is caught, so the rest of the card still binds;
            // R.drawable.headphoto is passed as the placeholder image.
            try {
                ImageLoader2 loader = ImageLoader2.Holder.INSTANCE;
                ImageLoader2.load(context, data.avatar, R.drawable.headphoto, holder.avatarImage);
            } catch (Exception err) {
            }
            // The notice text comes from the config extras under key_notice_improve_info; a null
            // config, null extras, or a missing or empty value hides the whole notice layout.
            String improveInfo = null;
            if (SharedState.config != null && SharedState.config.getExtras() != null)
                improveInfo = SharedState.config.getExtras().getString("key_notice_improve_info");
            if (TextUtils.isEmpty(improveInfo)) {
                holder.noticeLayout.setVisibility(View.GONE);
            } else {
                holder.noticeLayout.setVisibility(View.VISIBLE);
                // The extra is inserted into the string resource and the result is parsed as HTML,
                // so markup in either becomes styled text.
                holder.noticeText.setText(Html.fromHtml(context.getString(R.string.task_improve_info_notice,
                        improveInfo)));
                holder.noticeClose.setVisibility(View.VISIBLE);
            }
        } else {
            holder.avatarImage.setImageResource(R.drawable.headphoto);
            holder.nameText.setText(R.string.rp_log_in);

            // The notice layout and close button visibility are set on every path, so a reused
            // holder keeps nothing from its previous bind.
            holder.noticeClose.setVisibility(View.GONE);
            String guideText = null;
            if (SharedState.config != null && SharedState.config.getExtras() != null)
                guideText = SharedState.config.getExtras().getString("key_notice_new_user");
            if (TextUtils.isEmpty(guideText)) {
                holder.noticeLayout.setVisibility(View.GONE);
            } else {
                holder.noticeLayout.setVisibility(View.VISIBLE);
                holder.noticeText.setText(Html.fromHtml(context.getString(R.string.rp_center_unlogin_notice,
                        guideText)));
            }
        }

        // The credit-only panel appears only when red packs are disabled and boon is not positive.
        // For example, isEnabled false with boon 0 shows just the credit, but boon 1.5 still shows
        // the cash panel. A NaN boon also fails the > 0 test.
        if (!RedPackNavigator.isEnabled(context) && !(data.boon > 0)) {
            holder.noRedpackOpLayout.setVisibility(View.VISIBLE);
            holder.redpackOpLayout.setVisibility(View.GONE);
            holder.noRedCreditText.setText(String.valueOf(data.credit));
        } else {
            holder.noRedpackOpLayout.setVisibility(View.GONE);
            holder.redpackOpLayout.setVisibility(View.VISIBLE);
            holder.creditText.setText(String.valueOf(data.credit));
            // cashText, cashView, creditView and noRedCreditView are touched only when non-null;
            // the other holder views are used unchecked and must be present.
            if (holder.cashText != null) {
                holder.cashText.setText(SignInStore.formatCash(data.currency, data.cashSymbol, data.boon));
            }
        }

        holder.avatarImage.setOnClickListener(clickListener);
        if (holder.cashView != null)
            holder.cashView.setOnClickListener(clickListener);

        if (holder.creditView != null)
            holder.creditView.setOnClickListener(clickListener);

        if (holder.noRedCreditView != null)
            holder.noRedCreditView.setOnClickListener(clickListener);
        holder.noticeText.setOnClickListener(clickListener);
        // A fresh listener is made on each bind because it holds this particular holder, whose
        // notice layout it hides.
        holder.noticeClose.setOnClickListener(new AccountInfoNoticeClickListener(this, holder));
    }

    /**
     * Copies name and avatar into the shared data object without rebinding, and does nothing if
     * either the data or accountInfo is null. Since equals and hashCode read these fields, the
     * card's equality changes too.
     */
    public final void updateUser(AccountInfo accountInfo) {
        if (data != null && accountInfo != null) {
            data.nickName = accountInfo.nickName;
            data.avatar = accountInfo.avatar;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        AccountInfoCard card = (AccountInfoCard) o;

        // Equality covers only credit, currency, boon, nickName, avatar and cashSymbol; context
        // and loggedIn are ignored, so cards differing only in login state compare equal.
        if (data.credit != card.data.credit)
            return false;
        if (data.currency != card.data.currency)
            return false;
        // Float.compare treats 0.0f and -0.0f as different and NaN as equal to itself, which
        // matches the bit-based hash below.
        if (Float.compare(card.data.boon, data.boon) != 0)
            return false;
        if (data.nickName != null ? !data.nickName.equals(card.data.nickName) : card.data.nickName != null)
            return false;
        if (data.avatar != null ? !data.avatar.equals(card.data.avatar) : card.data.avatar != null)
            return false;
        return data.cashSymbol != null ? data.cashSymbol.equals(card.data.cashSymbol) : card.data.cashSymbol == null;
    }

    @Override
    public final int hashCode() {
        int result = data.nickName != null ? data.nickName.hashCode() : 0;
        result = 31 * result + (data.avatar != null ? data.avatar.hashCode() : 0);
        result = 31 * result + data.credit;
        result = 31 * result + data.currency;
        result = 31 * result + (data.cashSymbol != null ? data.cashSymbol.hashCode() : 0);
        // +0.0f hashes to 0 while -0.0f hashes to its bits 0x80000000, consistent with
        // Float.compare in equals.
        result = 31 * result + (data.boon != +0.0f ? Float.floatToIntBits(data.boon) : 0);
        return result;
    }

    public static final class AccountInfoViewHolder extends CardViewHolder {
        TextView nameText;
        ImageView avatarImage;
        View cashView;
        TextView cashText;
        View noticeLayout;
        TextView noticeText;
        ImageView noticeClose;
        TextView creditText;
        View creditView;
        View redpackOpLayout;
        View noRedpackOpLayout;
        TextView noRedCreditText;
        View noRedCreditView;

        public AccountInfoViewHolder(View itemView) {
            super(itemView);

            avatarImage = (ImageView) ActivityLauncher.findView(itemView, R.id.account_avatar_img);
            nameText = (TextView) ActivityLauncher.findView(itemView, R.id.account_name_tv);
            noticeLayout = ActivityLauncher.findView(itemView, R.id.center_task_notice_layout);
            noticeText = (TextView) ActivityLauncher.findView(itemView, R.id.task_notice_tv);
            noticeClose = (ImageView) ActivityLauncher.findView(itemView, R.id.task_notice_close_img);
            redpackOpLayout = ActivityLauncher.findView(itemView, R.id.redpack_op_layout);
            noRedpackOpLayout = ActivityLauncher.findView(itemView, R.id.no_redpack_op_layout);
            cashText = (TextView) ActivityLauncher.findView(itemView, R.id.account_cash_tv);
            cashView = ActivityLauncher.findView(itemView, R.id.account_cash_view);
            creditText = (TextView) ActivityLauncher.findView(itemView, R.id.account_credit_tv);
            creditView = ActivityLauncher.findView(itemView, R.id.account_credit_view);
            noRedCreditText = (TextView) ActivityLauncher.findView(itemView, R.id.account_no_red_credit_tv);
            noRedCreditView = ActivityLauncher.findView(itemView, R.id.account_no_red_credit_view);
        }

        @Override
        public final CardType getType() {
            return CardType.ACCOUNT_INFO;
        }
    }
}
