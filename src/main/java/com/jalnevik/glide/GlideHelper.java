/*
 * Fetches a picture over HTTP on a two-thread pool, optionally scales it to an exact width and
 * height, and keeps results in an LRU memory cache keyed by URL and size. Every load overload ends
 * in the five-argument load. It checks the URL, then on the pool looks in the cache, calls fetch
 * on a miss and stores any result before calling back. loadTo wraps this with a callback that
 * posts the bitmap to the main looper before setting it on the view, and clear empties the shared
 * cache.
 */
package com.jalnevik.glide;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ImageLoader;

/**
 * Loads pictures by URL for AnnaGlide on a worker thread, scaled down to a size when one is
 * given, and keeps them in a small memory cache. Callbacks run on the worker thread.
 */
final class GlideHelper {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * Capacity is counted in bytes, not entries: 4 * 1024 * 1024 = 4194304 bytes.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Row bytes times rows; for example, a 100x50 bitmap with 4 bytes per pixel costs 400
            // * 50 = 20000 bytes of the budget.
            return value.getRowBytes() * value.getHeight();
        }
    };

    private GlideHelper() {
    }

    static void load(Context context, String url, ImageLoader.Callback callback) {
        load(context, url, callback, 0, 0);
    }

    static void load(Context context, String url) {
        load(context, url, null, 0, 0);
    }

    static void load(Context context, final String url, final ImageLoader.Callback callback, final int width, final int height) {
        // An empty or null URL fails at once on the calling thread, before anything is queued.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailed(url);
            }
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Size is part of the key, so "a.png|100x50" and the unscaled "a.png|0x0" are
                // cached apart.
                String key = url + "|" + width + "x" + height;
                Bitmap bitmap = CACHE.get(key);
                if (bitmap == null) {
                    bitmap = fetch(url, width, height);
                    if (bitmap != null) {
                        CACHE.put(key, bitmap);
                    }
                }
                if (callback != null) {
                    if (bitmap != null) {
                        callback.onLoaded(bitmap);
                    } else {
                        callback.onFailed(url);
                    }
                }
            }
        });
    }

    static void loadTo(Context context, String url, final ImageView view) {
        load(context, url, new ImageLoader.Callback() {
            @Override
            public void onLoaded(final Bitmap bitmap) {
                // The callback runs on a pool thread, and views may only be touched on the main
                // thread, hence the post.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onFailed(String url) {
            }
        }, 0, 0);
    }

    static void clear(Context context) {
        CACHE.evictAll();
    }

    private static Bitmap fetch(String url, int width, int height) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Scales only when both sizes are positive, and the aspect ratio is not kept: the
                // picture is stretched to exactly width by height.
                if (bitmap != null && width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, from a bad URL to a timeout or an unreadable stream, ends as null,
            // which load reports through onFailed.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
