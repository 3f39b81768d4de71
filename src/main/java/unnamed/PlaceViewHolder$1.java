package unnamed;

import android.widget.ImageView;

/**
 * Where a place's icon goes once loaded.
 */
final class PlaceViewHolder$1 {
    final PlaceViewHolder holder;
    final ImageView imageView;

    PlaceViewHolder$1(PlaceViewHolder holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }
}
