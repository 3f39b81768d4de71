package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * An image loader (the update library's is AnnaGlide): by URL into a Callback or an ImageView.
 */
public abstract class ImageLoader {

    public interface Callback {
        void onLoaded(Bitmap bitmap);

        void onFailed(String url);
    }

    public abstract void load(Context context, String url, Callback callback);

    public abstract void load(Context context, String url, Callback callback, int width, int height);

    public abstract void load(Context context, String url);

    public abstract void load(Context context, String url, int width, int height);

    public abstract void loadTo(Context context, String url, ImageView view);

    public abstract void loadTo(Context context, String url, ImageView view, int width, int height);

    public abstract void clear(Context context);
}
