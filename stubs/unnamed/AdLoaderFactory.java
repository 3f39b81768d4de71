// Stand-in for the Stark ad SDK's loader factory: every platform gets a loader that starts no SDK.
package unnamed;

import android.content.Context;

public final class AdLoaderFactory {

    private AdLoaderFactory() {
    }

    public static PlatformLoader create(String loaderClass) {
        return new PlatformLoader(loaderClass);
    }

    /** A platform's loader; the stand-in has no platform SDK to start. */
    public static final class PlatformLoader {
        public final String loaderClass;
        public boolean initialized;

        PlatformLoader(String loaderClass) {
            this.loaderClass = loaderClass;
        }

        public void init(Context context) {
            initialized = true;
        }
    }
}
