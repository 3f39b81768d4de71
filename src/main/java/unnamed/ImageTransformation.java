package unnamed;

import android.graphics.Bitmap;

/**
 * Changes a loaded picture before it is shown.
 */
public interface ImageTransformation {
    Bitmap transform(Bitmap source);
}
