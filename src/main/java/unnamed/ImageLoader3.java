/*
 * Each with() call starts a fresh builder, and load() makes a Request that collects options until
 * one of its into methods fetches the url. The fetch goes through ImageLoader.fetch, which uses
 * its memory cache and worker pool and delivers the result on the main thread. The three into
 * methods differ in where the result goes: an ImageView, an ImageTarget or an ImageCallback. Only
 * for the callback does asBitmap choose the raw Bitmap over a drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Builder-style image requests: with(context).load(url).asBitmap().into(callback) hands the
 * callback the Bitmap (or, without asBitmap, an ImageDrawable); a failure calls onLoadFailed.
 */
public final class ImageLoader3 extends RequestBuilder {
    private final Context context;

    private ImageLoader3(Context context) {
        super(context);
        this.context = context;
    }

    public static ImageLoader3 with(Context context) {
        return new ImageLoader3(context);
    }

    public Request load(String url) {
        return new Request(context, url);
    }

    public Request loadUrl(String url) {
        return load(url);
    }

    public static final class Request {
        private final Context context;
        private final String url;
        /**
         * Only into(ImageCallback) reads this flag; the view and target paths always deliver an
         * ImageDrawable.
         */
        private boolean asBitmap;

        Request(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Request asBitmap() {
            asBitmap = true;
            return this;
        }

        /**
         * 0 means no placeholder. into(ImageCallback) ignores it, since there is no view to show
         * it in.
         */
        private int placeholder;

        public Request placeholder(int drawableRes) {
            placeholder = drawableRes;
            return this;
        }

        /**
         * build and crossFade change nothing and return this same request.
         */
        public Request build() {
            return this;
        }

        public Request crossFade() {
            return this;
        }

        private ImageLoadListener<String, ImageDrawable> listener;

        /** Told once the picture is shown. */
        public Request listener(ImageLoadListener<String, ImageDrawable> listener) {
            this.listener = listener;
            return this;
        }

        /** Shows the placeholder (if any) until the image has loaded. */
        public void into(final android.widget.ImageView view) {
            into(new ImageTarget(view) {
                @Override
                protected void onResourceReady(Object resource) {
                    // The cast holds because into(ImageTarget) always hands over an ImageDrawable,
                    // whatever asBitmap says.
                    view.setImageDrawable((ImageDrawable) resource);
                    if (listener != null) {
                        listener.onLoadComplete();
                    }
                }
            });
        }

        /** Shows the placeholder (if any) in the target's view, then hands the target the image. */
        public void into(final ImageTarget target) {
            if (placeholder != 0) {
                target.view.setImageResource(placeholder);
            }
            // With a null or empty url the placeholder stays, and neither the target nor the
            // listener is ever called.
            if (url == null || url.length() == 0) {
                return;
            }
            ImageLoader.fetch(url, new ImageLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    target.onResourceReady(new ImageDrawable(context.getResources(), bitmap));
                }

                // A failed fetch is ignored here, so the view keeps its placeholder and the target
                // hears nothing.
                @Override
                public void onFailed(String failedUrl) {
                }
            });
        }

        public void into(final ImageCallback callback) {
            // Unlike the view path, an empty url is reported as a failure at once, on the calling
            // thread.
            if (url == null || url.length() == 0) {
                callback.onLoadFailed(null, null);
                return;
            }
            ImageLoader.fetch(url, new ImageLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    // This runs on the main thread, because ImageLoader.fetch posts its callback
                    // there.
                    callback.onLoaded(asBitmap ? bitmap : new ImageDrawable(context.getResources(), bitmap), new ImageTransition());
                }

                @Override
                public void onFailed(String failedUrl) {
                    callback.onLoadFailed(null, null);
                }
            });
        }
    }
}
