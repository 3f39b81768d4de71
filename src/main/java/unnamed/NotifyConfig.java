package unnamed;

/**
 * Settings of a notification built on LogoNotifyBase.
 */
public class NotifyConfig {
}
