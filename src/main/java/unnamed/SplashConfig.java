/*
 * The constructor copies each field of a filled Builder into final fields, so the fields of a
 * SplashConfig cannot be reassigned later, while the Builder stays editable.
 */
package unnamed;

/**
 * The splash screen's look and its listeners, made with {@link Builder}.
 */
public final class SplashConfig {

    public final int splashType;
    public final int backgroundColor;
    public final int logo;
    public final int welcomeName;
    public final int adName;
    public final DeviceInfoProvider deviceInfo;
    public final SplashEndListener launcher;
    public final SplashDismissListener dismissListener;

    /**
     * builder must be non-null; any Builder field left unset carries over as 0 or null.
     */
    public SplashConfig(Builder builder) {
        this.splashType = builder.splashType;
        this.backgroundColor = builder.backgroundColor;
        this.logo = builder.logo;
        this.welcomeName = builder.welcomeName;
        this.adName = builder.adName;
        this.deviceInfo = builder.deviceInfo;
        this.launcher = builder.launcher;
        this.dismissListener = builder.dismissListener;
    }

    /**
     * Mutable, with public fields and no build method; pass it to the SplashConfig constructor.
     */
    public static final class Builder {
        public int splashType;
        /** Colour resource id. */
        public int backgroundColor;
        /** Drawable resource ids. */
        public int logo;
        public int welcomeName;
        public int adName;
        public DeviceInfoProvider deviceInfo;
        public SplashEndListener launcher;
        public SplashDismissListener dismissListener;
    }
}
