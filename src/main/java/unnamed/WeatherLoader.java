/*
 * load checks the single cached answer under the instance's lock and, on a miss, starts a new
 * thread that calls request and caches a successful result before handing it on. Every outcome,
 * whether cached, failed or fresh, reaches the callback through deliver, while onStart runs at
 * once on the caller's thread. Failures of every kind arrive as ServerException: code 0 when there
 * is neither a city nor a place, the HTTP status for a non-200 answer, and -1 for anything else.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.selvivo.browser.R;
import com.selvivo.browser.app.SuperBrowserApplication;
import com.velsania.incubator.data.ContentUniversalConfig;
import com.velsania.incubator.news.requests.utils.LocationRequester;
import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the weather server for the weather of the chosen city (CityManager), or with none for the
 * device's place (the news feed's LocationRequester, sent as coordinates), and hands the answer
 * to a WeatherCallback on the main thread. The server address is the setting "server_url" in the
 * preferences "weather_sdk", else the string weather_server_url. An answer is kept under its key
 * and city (or the device's place) and handed out again for 30 minutes without asking the server.
 */
public final class WeatherLoader {
    static final String PREFS = "weather_sdk";
    static final String KEY_SERVER = "server_url";
    /**
     * 30 minutes in milliseconds, 1,800,000, compared against elapsedRealtime so that changes to
     * the wall clock do not age the cache.
     */
    static final long MAX_AGE = 30 * 60 * 1000L;

    /**
     * Created lazily under the class lock; getInstance does not use its context argument.
     */
    private static WeatherLoader instance;
    public String cacheKey = "weather";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cache entry key: the load key, then "|", then the city, with the city empty for a located
     * device. cached and cachedAt belong to this entry, and all three are read and written under
     * the instance lock.
     */
    private String cachedFor;
    private WeatherResultBean cached;
    private long cachedAt;

    public static synchronized WeatherLoader getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherLoader();
        }
        return instance;
    }

    static String getServerUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String url = prefs.getString(KEY_SERVER, null);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.weather_server_url);
        }
        // A stored empty string also falls back to the resource. The trailing slash lets request
        // append "weather?" directly; for example, a base ending in "/api" becomes "/api/" before
        // the path is added.
        return url.endsWith("/") ? url : url + "/";
    }

    public void load(final WeatherCallback callback, final String key) {
        final Context context = SuperBrowserApplication.appContext;
        callback.onStart();
        final String city = CityManager.getCity(context);
        // The device is located only when no city is chosen, so a chosen city always wins.
        final String[] place = TextUtils.isEmpty(city) ? locate(context) : null;
        if (TextUtils.isEmpty(city) && place == null) {
            deliver(callback, null, new ServerException(0, "no city chosen and no location"));
            return;
        }
        // For example, key "k" with city "Paris" gives "k|Paris", while any located place gives
        // "k|". A device that has moved therefore keeps getting the cached answer until that
        // answer is 30 minutes old.
        final String entry = key + "|" + (place == null ? city : "");
        synchronized (this) {
            if (cached != null && entry.equals(cachedFor) && SystemClock.elapsedRealtime() - cachedAt < MAX_AGE) {
                deliver(callback, cached, null);
                return;
            }
        }
        // Each miss starts its own thread, so two calls made before the first answer arrives both
        // reach the server.
        new Thread("weather-loader") {
            @Override
            public void run() {
                try {
                    WeatherResultBean result = request(context, city, place, key);
                    // Only a successful answer replaces the cache; an error leaves the previous
                    // entry in place.
                    synchronized (WeatherLoader.this) {
                        cachedFor = entry;
                        cached = result;
                        cachedAt = SystemClock.elapsedRealtime();
                    }
                    deliver(callback, result, null);
                } catch (ServerException e) {
                    deliver(callback, null, e);
                }
            }
        }.start();
    }

    /**
     * The device's latitude and longitude as the news feed obtains them, on the alarm's path
     * (AlarmReceiver: location status 0 and the coarse location permission); null without one.
     */
    private static String[] locate(Context context) {
        // All three must hold (location status 0, a ContentUniversalConfig instance, and the
        // granted permission), or no location is requested.
        if (AppUtils.getLocationStatus(context) != 0 || ContentUniversalConfig.getInstance() == null
                || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        LocationRequester requester = LocationRequester.getInstance();
        requester.requestLocation();
        String latitude = requester.getLatitude();
        String longitude = requester.getLongitude();
        // A missing coordinate makes load fail with code 0 rather than send a query with only one
        // coordinate.
        return latitude == null || longitude == null ? null : new String[]{latitude, longitude};
    }

    /**
     * Posting even on the cached and error paths runs the callbacks on the main thread, with
     * onFinish always last.
     */
    private void deliver(final WeatherCallback callback, final WeatherResultBean result, final ServerException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(result);
                }
                callback.onFinish();
            }
        });
    }

    /**
     * GET <server>weather?city=&key=, or weather?lat=&lon=&key= for a place; the answer is
     * {"city": …, "weather": {"temp": °C, "dailyDesc": …}}.
     */
    private WeatherResultBean request(Context context, String city, String[] place, String key) throws ServerException {
        HttpURLConnection conn = null;
        try {
            String where = place == null ? "city=" + URLEncoder.encode(city, "UTF-8")
                    : "lat=" + URLEncoder.encode(place[0], "UTF-8") + "&lon=" + URLEncoder.encode(place[1], "UTF-8");
            String url = getServerUrl(context) + "weather?" + where
                    + "&key=" + URLEncoder.encode(key == null ? "" : key, "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ServerException(code, "weather server answered " + code);
            }
            InputStream in = conn.getInputStream();
            String body = new String(HttpResponse2.Body.readAll(in), "UTF-8");
            in.close();
            JSONObject o = new JSONObject(body);
            JSONObject w = o.optJSONObject("weather");
            // A missing weather object gives a null Weather, but a weather object without an int
            // temp throws and ends as code -1.
            WeatherResultBean.Weather weather = w == null ? null
                    : new WeatherResultBean.Weather(w.getInt("temp"), w.optString("dailyDesc"));
            // When the answer has no city, the requested city is used instead, and that is null
            // for a located request.
            return new WeatherResultBean(o.optString("city", city), weather);
        } catch (ServerException e) {
            // Rethrown as is, so the HTTP status is not rewrapped as code -1 by the catch below.
            throw e;
        } catch (Exception e) {
            // Catches encoding, network and JSON failures alike; a null message becomes the string
            // "null".
            throw new ServerException(-1, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
