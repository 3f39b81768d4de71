package unnamed;

/**
 * A notification that shows a logo: its drawable and its settings.
 */
public abstract class LogoNotifyBase {
    public abstract int getLogoRes();

    public abstract NotifyConfig getConfig();
}
