package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image loading. An implementation (e.g. the update library's) loads by URL into a Callback or an
 * ImageView; the static helpers show a placeholder at once and then the picture fetched over
 * HTTP(S), kept in a small memory cache. A view rebound to another URL meanwhile keeps its own.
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

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<ImageView, String> BOUND = new WeakHashMap<ImageView, String>();
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    /** Shows placeholder (0 = none), then the image at url. */
    public static void display(Context context, final String url, int placeholder, final ImageView view) {
        if (view == null) {
            return;
        }
        BOUND.put(view, url);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        fetch(url, new Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (TextUtils.equals(url, BOUND.get(view))) {
                    view.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailed(String failedUrl) {
            }
        });
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        display(context, url, placeholder, view);
    }

    /** As loadImage(context, url, placeholder, view); the listener hears when the picture has come. */
    public static void loadImage(Context context, String url, int placeholder, ImageView view,
            final ImageLoadListener<String, ImageDrawable> listener) {
        display(context, url, placeholder, view);
        if (listener == null || TextUtils.isEmpty(url)) {
            return;
        }
        fetch(url, new Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                listener.onLoadComplete();
            }

            @Override
            public void onFailed(String failedUrl) {
            }
        });
    }

    public static void loadIconImage(Context context, String url, int placeholder, ImageView view) {
        display(context, url, placeholder, view);
    }

    public static void load(Context context, String url, int placeholder, ImageView view) {
        display(context, url, placeholder, view);
    }

    /** As load(context, url, placeholder, view); a listener, if given, is also handed the picture. */
    public static void load(Context context, String url, int placeholder, ImageView view, ImageCallback listener) {
        display(context, url, placeholder, view);
        if (listener != null) {
            load(context, url, listener);
        }
    }

    /** With an empty url this just shows res (a drawable or a colour). */
    public static void showImage(Context context, String url, int res, ImageView view) {
        display(context, url, res, view);
    }

    /** Fetches url on a worker thread, unless it is in the cache; the callback runs on the main thread. */
    public static void fetch(final String url, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = CACHE.get(url);
                HttpURLConnection conn = null;
                try {
                    if (bitmap == null) {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(15000);
                        InputStream in = conn.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    bitmap = null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    CACHE.put(url, result);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onLoaded(result);
                        } else {
                            callback.onFailed(url);
                        }
                    }
                });
            }
        });
    }

    /** Loads url as an ImageDrawable into callback (theme pictures); a failure calls onLoadFailed. */
    public static void load(final Context context, String url, final ImageCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onLoadFailed(null, null);
            return;
        }
        fetch(url, new Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                callback.onLoaded(new ImageDrawable(context.getResources(), bitmap), new ImageTransition());
            }

            @Override
            public void onFailed(String failedUrl) {
                callback.onLoadFailed(null, null);
            }
        });
    }

    /** As load(context, url, callback); the picture is brought in without an animation. */
    public static void loadTransition(Context context, String url, ImageCallback callback) {
        load(context, url, callback);
    }
}
