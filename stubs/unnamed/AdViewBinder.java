package unnamed;

import android.view.View;

/**
 * Stand-in for the ad SDK's view binder: names the views of an ad row (title, media, ad choice,
 * call to action) inside its root view. No ad is ever served, so nothing binds to it.
 */
public class AdViewBinder {
    public final View root;
    public final int titleId;
    public final int mediaId;
    public final int adChoiceId;
    public final int ctaId;

    AdViewBinder(Builder builder) {
        root = builder.root;
        titleId = builder.titleId;
        mediaId = builder.mediaId;
        adChoiceId = builder.adChoiceId;
        ctaId = builder.ctaId;
    }

    public static final class Builder {
        final View root;
        public int titleId;
        public int mediaId;
        public int adChoiceId;
        public int ctaId;

        public Builder(View root) {
            this.root = root;
        }

        public AdViewBinder build() {
            return new AdViewBinder(this);
        }
    }
}
