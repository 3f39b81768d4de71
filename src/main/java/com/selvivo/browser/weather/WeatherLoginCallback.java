/*
 * Relays a login prompt's outcome to a WeatherView: cancelling shows placeholder texts, and an
 * authorization change requests weather data.
 */
package com.selvivo.browser.weather;

import unnamed.ConsentListener;
import unnamed.LoginCallback;

public final class WeatherLoginCallback implements LoginCallback {
    final WeatherView weatherView;

    public WeatherLoginCallback(WeatherView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onCancel() {
        this.weatherView.showPlaceholder(true);
    }

    @Override
    public final void onAuthChanged(int requestCode, boolean granted, ConsentListener consentListener) {
        // cityChanging is reset after the load request, so only the first callback after a city
        // change takes this branch.
        if (this.weatherView.cityChanging) {
            this.weatherView.showPlaceholder(false);
            this.weatherView.loadWeather();
            this.weatherView.cityChanging = false;
            return;
        }
        this.weatherView.loadWeather();
    }
}
