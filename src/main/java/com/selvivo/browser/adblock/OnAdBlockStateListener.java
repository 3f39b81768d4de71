package com.selvivo.browser.adblock;

/**
 * Told when the ad-block switch is turned on or off.
 */
public interface OnAdBlockStateListener {
    void onStateChanged(boolean enabled);
}
