/*
 * Opens a tapped banner's link, tagged with its source, either as a web URL or as a deep link.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.ellalor.account.redpack.model.BannerModel;
import org.ellalor.account.redpack.ui.BannerView;

final class BannerItemClickListener implements BannerView.OnBannerItemClickListener {
    final BannerCard card;

    BannerItemClickListener(BannerCard card) {
        this.card = card;
    }

    @Override
    public final void onBannerItemClick(BannerModel banner) {
        if (banner != null) {
            if (!TextUtils.isEmpty(banner.link)) {
                // The source tag is appended as a query parameter, so a link with query x=1
                // becomes x=1&alex_from=my_account.
                String url = Uri.parse(banner.link).buildUpon().appendQueryParameter("alex_from", "my_account").toString();
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Navigator2.openWebUrl(this.card.context, url);
                } else {
                    Navigator2.openDeepLink(this.card.context, url);
                }
            }

            // An empty link skips navigation but still reaches this block; id_s holds banner.id as
            // text.
            if (Analytics2.Holder.INSTANCE.reporter != null) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "account_my_account_center");
                bundle.putString("category_s", "click_banner");
                bundle.putString("flag_s", this.card.loggedIn ? "login" : "unlogin");
                bundle.putString("style_s", RedPackNavigator.isEnabled(this.card.context) ? "has_envelope" : "has_no_envelope");
                bundle.putString("id_s", String.valueOf(banner.id));
                Analytics2 analytics = Analytics2.Holder.INSTANCE;
            }
        }
    }
}
