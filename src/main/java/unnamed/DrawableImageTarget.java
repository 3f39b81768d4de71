/*
 * Image-load target for banner pictures. When a drawable arrives, it records the drawable's
 * intrinsic width and height on the BannerView, asks that view to lay out again, and then shows
 * the drawable in the given ImageView.
 */
package unnamed;

import android.widget.ImageView;

import org.ellalor.account.redpack.ui.BannerView;

public final class DrawableImageTarget extends ImageTarget {
    final BannerView banner;
    final ImageView imageView;

    public DrawableImageTarget(BannerView banner,
                               ImageView targetView,
                               ImageView imageView) {
        super(targetView);
        this.banner = banner;
        this.imageView = imageView;
    }

    @Override
    protected final void onResourceReady(Object resource) {
        // The resource must be an ImageDrawable, or the cast throws.
        ImageDrawable imd = (ImageDrawable) resource;
        int newWidth = imd.getIntrinsicWidth();
        int newHeight = imd.getIntrinsicHeight();
        BannerView view = this.banner;
        if (view.imageWidth != newWidth) {
            view.imageWidth = newWidth;
        }
        if (view.imageHeight != newHeight) {
            view.imageHeight = newHeight;
        }
        view.requestLayout();
        imageView.setImageDrawable(imd);
    }
}
