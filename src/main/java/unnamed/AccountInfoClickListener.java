/*
 * Handles taps on the account card's views, choosing a destination and a category label from the
 * tapped view's id. The avatar and notice text lead to the profile screen or to login, the cash
 * view opens the balance web page, and the credit views open the credit points screen.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.redpack.R;
import org.ellalor.account.redpack.ui.RedPackWebActivity;

final class AccountInfoClickListener implements View.OnClickListener {
    final AccountInfoCard card;

    AccountInfoClickListener(AccountInfoCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "account_my_account_center");
        int viewId = v.getId();
        String category;
        // The avatar branch checks login state at click time, whereas the notice text branch uses
        // the card's loggedIn flag captured at construction.
        if (viewId == R.id.account_avatar_img) {
            if (LoginChecker.isLoggedIn(this.card.context)) {
                Navigator2.openUserInfo(this.card.context);
            } else {
                BaseLoginActivity.start(this.card.context);
            }

            category = "";
        } else if (viewId != R.id.account_credit_view && !TextUtils.equals("creditPoints", (CharSequence) v.getTag()) && viewId != R.id.account_no_red_credit_view) {
            if (viewId == R.id.account_cash_view) {
                category = "click_my_balance";
                RedPackWebActivity.start(this.card.context, RedPackNavigator.buildBalanceUrl(this.card.context, "my_account_page"), "my_account_page");
            } else if (viewId == R.id.task_notice_tv) {
                category = "click_personal_information_guide";
                if (this.card.loggedIn) {
                    Navigator2.openUserInfo(this.card.context);
                } else {
                    BaseLoginActivity.start(this.card.context);
                }
            } else {
                // The close image reaches here through AccountInfoNoticeClickListener; any
                // unmatched id gets an empty category.
                category = viewId == R.id.task_notice_close_img ? "click_personal_information_close" : "";
            }
        } else {
            category = "click_my_points";
            Navigator2.openCreditPoints(this.card.context);
        }

        bundle.putString("category_s", category);
        bundle.putString("flag_s", this.card.loggedIn ? "login" : "unlogin");
        bundle.putString("style_s", RedPackNavigator.isEnabled(this.card.context) ? "has_envelope" : "has_no_envelope");
        if (Analytics2.Holder.INSTANCE.reporter != null) {
            Analytics2 analytics = Analytics2.Holder.INSTANCE;
        }
    }
}
