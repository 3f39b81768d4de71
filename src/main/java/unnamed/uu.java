package unnamed;

import android.content.Context;

/**
 * Shrunk image-request builder: b(context).a(url) ... a(placeholder).b(target) loads the url into
 * the target's view, showing the placeholder meanwhile. The other steps (i(), a()) choose options
 * this build does not vary.
 */
public final class uu {
    private final Context context;
    private String url;
    private int placeholder;

    private uu(Context context) {
        this.context = context;
    }

    public static uu b(Context context) {
        return new uu(context);
    }

    public uu a(String url) {
        this.url = url;
        return this;
    }

    public uu i() {
        return this;
    }

    public uu a() {
        return this;
    }

    public uu a(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    void b(PlaceViewHolder.IconTarget target) {
        ImageLoader.load(context, url, placeholder, target.imageView);
    }
}
