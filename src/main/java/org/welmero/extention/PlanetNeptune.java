package org.welmero.extention;

/**
 * The welmero extension's settings, as the update library asks them: whether the user authorized
 * it. Not authorized until the app's consent says so.
 */
public final class PlanetNeptune {
    private static final PlanetNeptune instance = new PlanetNeptune();
    private final Settings settings = new Settings();

    public static PlanetNeptune getInstance() {
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public static final class Settings {
        public boolean isAuthorized() {
            return false;
        }
    }
}
