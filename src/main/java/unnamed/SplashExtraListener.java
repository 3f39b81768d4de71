package unnamed;

/**
 * Extra splash hooks a host may add. Every hook has an empty default.
 */
public interface SplashExtraListener {
}
