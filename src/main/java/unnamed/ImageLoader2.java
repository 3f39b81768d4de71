/*
 * Wraps ImageLoader3's builder chain in static calls that load a URL into a view or target with a
 * cross-fade. Each call swallows any exception thrown by the chain, so a failed load leaves the
 * view as it was. The placeholder overloads also skip loading when the context is an Activity that
 * is finishing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public final class ImageLoader2 {
    public static void load(Context context, String url, int drawableRes, ImageView imageView) {
        // Only Activity contexts are checked; any other context always goes on to load.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        try {
            ImageLoader3.with(context)
                    .loadUrl(url)
                    .placeholder(drawableRes)
                    .build()
                    .crossFade()
                    .into(imageView);
        } catch (Exception ignored) {

        }

    }

    /** As load into a view, but the loaded picture goes to target, which shows it. */
    public static void load(Context context, String url, int drawableRes, ImageTarget target) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            ImageLoader3.with(context).loadUrl(url).placeholder(drawableRes).build().crossFade().into(target);
        } catch (Exception ignored) {
        }
    }

    /** An avatar or picture without placeholder; the listener is not told (none is given). */
    public static void loadAvatar(Context context, ImageView imageView, String url, Object listener) {
        loadImage(context, imageView, url, listener);
    }

    /**
     * Unlike load, no placeholder is set and no finishing-Activity check is made.
     */
    public static void loadImage(Context context, ImageView imageView, String url, Object listener) {
        try {
            ImageLoader3.with(context).loadUrl(url).build().crossFade().into(imageView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Both fields refer to the same shared instance.
     */
    public static final class Holder {
        public static final ImageLoader2 INSTANCE = new ImageLoader2();
        public static final ImageLoader2 instance = INSTANCE;
    }
}
