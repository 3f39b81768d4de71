/*
 * Gives the notification base class a fixed logo drawable and the config passed in; the resource
 * id is read once, in the constructor.
 */
package unnamed;

import org.ellalor.extlib.R;

/**
 * Logo notify
 */

public final class LogoNotifyImpl extends LogoNotifyBase {
    final int logoRes;
    final NotifyConfig config;

    public LogoNotifyImpl(NotifyConfig config) {
        super();
        logoRes = R.drawable.logo_notify;
        this.config = config;
    }

    @Override
    public final int getLogoRes() {
        return logoRes;
    }

    @Override
    public final NotifyConfig getConfig() {
        return config;
    }
}
