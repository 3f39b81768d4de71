// Stand-in for the weather SDK's request callback.
package unnamed;

import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

public interface WeatherCallback {
    void onStart();

    void onFinish();

    void onError(ServerException serverException);

    void onSuccess(WeatherResultBean weatherResultBean);
}
