package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Target of an image load: onLoaded gets the result (an ImageDrawable, or a Bitmap for a bitmap
 * load); onLoadFailed is called instead when it cannot be had.
 */
public abstract class ImageCallback {
    public abstract void onLoaded(Object resource, ImageTransition transition);

    public void onLoadFailed(Exception exception, Drawable errorDrawable) {
    }
}
