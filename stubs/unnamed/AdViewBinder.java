package unnamed;

import android.view.View;

/**
 * Stand-in for the ad SDK's view binder: names the views of an ad row (title, media, ad choice,
 * call to action, icon) inside its root view. No ad is ever served, so nothing binds to it.
 */
public class AdViewBinder {
    public final View root;
    public final int titleId;
    public final int mediaId;
    public final int adChoiceId;
    public final int ctaId;
    public final int iconId;

    AdViewBinder(Builder builder) {
        root = builder.root;
        titleId = builder.titleId;
        mediaId = builder.mediaId;
        adChoiceId = builder.adChoiceId;
        ctaId = builder.ctaId;
        iconId = builder.iconId;
    }

    public static final class Builder {
        final View root;
        public int titleId;
        public int mediaId;
        public int adChoiceId;
        public int ctaId;
        public int iconId;

        public Builder(View root) {
            this.root = root;
        }

        public AdViewBinder build() {
            return new AdViewBinder(this);
        }
    }
}
