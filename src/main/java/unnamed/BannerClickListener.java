/*
 * Forwards a click on the banner to the banner's item-click listener, if one is set. The item it
 * passes is the one at the banner's current item index, as reported by BannerView.
 */
package unnamed;

import android.view.View;

import org.ellalor.account.redpack.ui.BannerView;

public final class BannerClickListener implements View.OnClickListener {
    final BannerView banner;
    final int position;

    public BannerClickListener(BannerView banner, int position) {
        this.banner = banner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (BannerView.getClickListener(this.banner) != null) {
            BannerView.getClickListener(this.banner).onBannerItemClick(this.banner.getItem(BannerView.getCurrentItem(this.banner)));
        }
    }
}
