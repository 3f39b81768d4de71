package unnamed;

import android.widget.ImageView;

/**
 * Where the image loader hands a loaded picture: its view shows the placeholder meanwhile, and
 * onResourceReady gets the picture (an ImageDrawable) once it has loaded.
 */
public abstract class ImageTarget {
    public final ImageView view;

    public ImageTarget(ImageView view) {
        this.view = view;
    }

    protected abstract void onResourceReady(Object resource);
}
