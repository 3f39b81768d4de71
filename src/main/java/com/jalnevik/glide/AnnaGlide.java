/*
 * Exposes one shared image loader that hands each load, loadTo and clear request to GlideHelper,
 * except the sized loadTo, which turns the view into a callback. The nested holder creates the
 * instance the first time getInstance runs, and class initialization makes that happen once.
 */
package com.jalnevik.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Keep;
import android.widget.ImageView;

import unnamed.ImageLoader;

/**
 * @Description: Glide版的ImageLoader
 */
@Keep
public class AnnaGlide extends ImageLoader {

    public static AnnaGlide getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void load(Context context, String url, Callback callback) {
        GlideHelper.load(context, url, callback);
    }

    @Override
    public void load(Context context, String url, Callback callback, int width, int height) {
        GlideHelper.load(context, url, callback, width, height);
    }

    @Override
    public void load(Context context, String url) {
        GlideHelper.load(context, url);
    }

    @Override
    public void load(Context context, String url, int width, int height) {
        // Passes a null callback, so the sized image is fetched with nobody told of the result.
        GlideHelper.load(context, url, null, width, height);
    }

    @Override
    public void loadTo(Context context, String url, ImageView view) {
        GlideHelper.loadTo(context, url, view);
    }

    @Override
    public void loadTo(final Context context, String url, final ImageView view, int width, int height) {
        // A null view sends no callback, so the sized load still runs but nothing is displayed.
        GlideHelper.load(context, url, view != null ? new Callback() {
            @Override
            public void onLoaded(final Bitmap bitmap) {
                // Posting to the context's main looper makes setImageBitmap run on the UI thread
                // whichever thread delivers the bitmap.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }

            // A failed load leaves the view unchanged.
            @Override
            public void onFailed(String url) {

            }
        } : null, width, height);
    }

    @Override
    public void clear(Context context) {
        GlideHelper.clear(context);
    }

    private static class InstanceHolder {
        static final AnnaGlide instance = new AnnaGlide();
    }
}
