// Stand-in for the weather SDK's loader: there is no weather service, so every request ends in
// an error and the weather card keeps its placeholder.
package unnamed;

import android.content.Context;

import com.weathersdk.ServerException;

public final class WeatherLoader {
    private static WeatherLoader instance;
    public String cacheKey = "weather";

    public static synchronized WeatherLoader getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherLoader();
        }
        return instance;
    }

    public void load(WeatherCallback callback, String key) {
        callback.onStart();
        callback.onError(new ServerException(-1, "no weather service"));
        callback.onFinish();
    }
}
