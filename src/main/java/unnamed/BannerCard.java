/*
 * Shows the banner carousel card. Binding hands the banner list to the BannerView, registers that
 * view with the shared BannerAutoScroller when it can auto-scroll, and sets a click listener.
 * Equality and hash follow the banner list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.ellalor.account.redpack.R;
import org.ellalor.account.redpack.model.BannerModel;
import org.ellalor.account.redpack.ui.BannerView;

public final class BannerCard extends Card<List<BannerModel>, BannerCard.BannerViewHolder> {
    public BannerCard(Context context, List<BannerModel> data) {
        super(context, data);
    }

    @Override
    final CardType getType() {
        return CardType.BANNER;
    }

    final BannerViewHolder createViewHolder(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.rp_center_card_banner, viewGroup, false);
        return new BannerViewHolder(itemView);
    }

    @Override
    final void bindViewHolder(BannerViewHolder holder) {
        holder.bannerView.setDatas(data);
        BannerAutoScroller scroller = BannerAutoScroller.getInstance();
        BannerView bannerView = holder.bannerView;
        if (bannerView != null && bannerView.canAutoScroll()) {
            // The scroller is a single shared instance, so it drives only the most recently bound
            // auto-scrolling banner; start is called on every such bind.
            if (scroller.banner == null || scroller.banner != bannerView) {
                scroller.banner = bannerView;
            }
            scroller.start();
        }
        // A new listener is attached on each bind; it keeps the card for its context and login
        // flag.
        holder.bannerView.setOnBannerItemClickListener(new BannerItemClickListener(this));
    }

    @Override
    public final boolean equals(Object o) {
        boolean result;
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BannerCard card = (BannerCard) o;
        // A null list equals only another null list; otherwise List.equals compares the lists
        // element by element.
        if (data != null) {
            result = data.equals(card.data);
        } else {
            result = card.data == null;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    public static final class BannerViewHolder extends CardViewHolder {
        BannerView bannerView;

        public BannerViewHolder(View itemView) {
            super(itemView);

            bannerView = (BannerView) itemView.findViewById(R.id.center_banner);
        }

        @Override
        public final CardType getType() {
            return CardType.BANNER;
        }
    }
}
