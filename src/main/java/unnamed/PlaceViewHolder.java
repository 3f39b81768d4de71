/*
 * Holds the views of one place suggestion row, looked up once by id when the row is made, together
 * with the listener that receives taps. IconTarget pairs a holder with the image view an icon is
 * meant for. PlaceClickListener ties a holder to one entry, so a tap passes that entry's url to
 * the holder's listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.suggestion.views.NewSearchSuggestionView;

/**
 * A nearby place row: icon, name, rating, distance and description.
 */
public final class PlaceViewHolder extends RecyclerView.ViewHolder {
    View container;
    ImageView iconImage;
    TextView nameText;
    RatingBar ratingBar;
    TextView distanceText;
    TextView detailText;
    /**
     * May be null, in which case taps do nothing (see PlaceClickListener).
     */
    NewSearchSuggestionView.SuggestionListener listener;

    public PlaceViewHolder(View itemView, NewSearchSuggestionView.SuggestionListener lst) {
        super(itemView);
        container = itemView.findViewById(R.id.suggest_item_container);
        iconImage = (ImageView) itemView.findViewById(R.id.suggest_item_icon);
        nameText = (TextView) itemView.findViewById(R.id.suggest_item_title);
        ratingBar = (RatingBar) itemView.findViewById(R.id.suggest_item_rating);
        distanceText = (TextView) itemView.findViewById(R.id.suggest_item_distance);
        detailText = (TextView) itemView.findViewById(R.id.suggest_item_subtitle);
        listener = lst;
    }

    /**
     * Where a place's icon goes once loaded.
     */
    static final class IconTarget {
        final PlaceViewHolder holder;
        final ImageView imageView;

        IconTarget(PlaceViewHolder holder, ImageView imageView) {
            this.holder = holder;
            this.imageView = imageView;
        }
    }

    /**
     * Tapping a place opens its page.
     */
    static final class PlaceClickListener implements View.OnClickListener {
        final PlaceViewHolder holder;
        final SuggestionResult.Entry data;

        PlaceClickListener(PlaceViewHolder holder, SuggestionResult.Entry data) {
            this.holder = holder;
            this.data = data;
        }

        @Override
        public final void onClick(View view) {
            // Reads holder.listener at tap time rather than when this listener was made, and skips
            // the call when either the listener or the entry is null.
            if (holder.listener != null && data != null) {
                holder.listener.onUrlClick(data.url);
            }
        }
    }
}
