package unnamed;

import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/**
 * Told of one weather request of WeatherLoader, on the main thread: onStart, then onSuccess or
 * onError, then onFinish.
 */
public interface WeatherCallback {
    void onStart();

    void onFinish();

    void onError(ServerException serverException);

    void onSuccess(WeatherResultBean weatherResultBean);
}
