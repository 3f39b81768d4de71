/*
 * Singleton holding the common parameters sent with search protocol requests, serialised by
 * toJson. The constructor copies ids from SearchSdkConfig and reads the version, locale and
 * time-zone offset once. Fields it does not set keep their "" default and are still sent. toJson
 * fills countryCode lazily through LocaleUtils and recomputes locale and zone on every call.
 * moduleList and positionIds are package-visible lists that callers fill before serialising.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索协议公共参数上报单例类
 */
public final class SearchRequestParams {
    private static SearchRequestParams instance;

    static List<String> moduleNames = new ArrayList<String>();

    static {
        moduleNames.add("engine");
        moduleNames.add("hotword");
        moduleNames.add("topsite");
        moduleNames.add("toprank");
    }

    /** request server params define begin **/
    private String clientId = "";
    /**
     * Every request field starts as "", so toJson writes an empty string rather than leaving the
     * key out.
     */
    private String androidId = "";
    private String pid = "";
    private String channelId = "";
    private String versionCode = "";
    private String versionName = "";
    private String model = "";
    private String sdk = "";
    private String os = "";
    private String net = "";
    private String countryCode = "";
    private String locale = "";
    private String sigHash = "";
    private String packageName = "";
    private String screenWidth = "";
    private String screenHeight = "";
    private String screenDpi = "";
    private String installSource = "";
    private String manufacturer = "";
    private String localTime = "";
    private String localZone = "";
    private String reserved1 = "";
    private String reserved2 = "";
    private String reserved3 = "";
    /**
     * Order is kept: getFirstPosition reads element 0, and toJson emits "pos" only when the list
     * is non-empty.
     */
    List<String> positionIds = new ArrayList<String>(); // 请求的数据标示位置
    /**
     * Sent as "module" only when non-empty, and read by containsModule as the module filter.
     */
    List<String> moduleList = new ArrayList<String>(); // 请求的产品标示
    /** request server params define end **/


    private Context context;
    /**
     * Sent as the "reset" flag in toJson; the constructor sets it to false.
     */
    private boolean reset;

    private SearchRequestParams(Context c) {
        this.context = c;

        clientId = SearchSdkConfig.clientId;
        channelId = SearchSdkConfig.channelId;
        versionCode = String.valueOf(PackageUtils.getVersionCode(this.context));
        versionName = getAppVersionName(c);
        locale = getLocale();
        pid = String.valueOf(SearchSdkConfig.pid);
        c.getPackageManager();
        packageName = SearchSdkConfig.packageName;
        new SimpleDateFormat("yyyyMMddHHmmss");
        // Raw offset in milliseconds converted to minutes, without daylight saving: UTC+8 gives
        // 28800000 / 1000 / 60 = 480, and UTC-5 gives -300.
        localZone = String.valueOf(TimeZone.getDefault().getRawOffset()/1000/60);
        reset = false;
    }

    /**
     * 对外提供统一的SearchRequestParams单例初始化和获取方法
     */
    public static synchronized SearchRequestParams getInstance(Context c) {
        if (instance == null) {
            instance = new SearchRequestParams(c);
        }
        return instance;
    }

    /**
     * Returns "" when the package manager cannot find this package.
     */
    private static String getAppVersionName(Context c) {
        String versionName = "";
        try {
            versionName = c.getPackageManager()
                    .getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 获取手机的语言配置
     */
    private static String getLocale() {
        // Joins language and country and lowercases them, so en/US becomes "en_us"; an empty
        // country gives "en_".
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return "";
        }
        return (locale.getLanguage() + "_" + locale.getCountry()).toLowerCase(Locale.ENGLISH);
    }

    /**
     * A null or empty module list means no filter, so every module matches; otherwise the name
     * must equal an entry exactly, so ["hotword"] rejects "engine".
     */
    final boolean containsModule(String module) {
        if (moduleList == null || moduleList.size() <= 0) {
            return true;
        }

        for(int i = 0; i < moduleList.size(); i++) {
            if(TextUtils.equals(moduleList.get(i), module)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null if building the JSON throws at any point.
     */
    public final String toJson() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("clientId", clientId);
            json.put("androidId", androidId);
            json.put("pid", pid);
            json.put("channelId", channelId);
            json.put("versionCode", versionCode);
            json.put("versionName", versionName);
            json.put("model", model);
            json.put("sdk", sdk);
            json.put("os", os);
            json.put("net", net);
            // Looked up only while still empty; the result is stored, so later calls reuse it.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = LocaleUtils.getCountryCode(context);
            }
            json.put("ccode", countryCode);
            // Recomputed here rather than taken from the locale field, so the current default
            // locale is sent.
            json.put("locale", getLocale());
            json.put("sigHash", sigHash);
            json.put("packageName", packageName);
            json.put("screenWidth", screenWidth);
            json.put("screenHeight", screenHeight);
            json.put("screenDpi", screenDpi);
            json.put("installSource", installSource);
            json.put("manufacturer", manufacturer);
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            json.put("localTime", localTime);
            // Same minutes value as the constructor's localZone, computed fresh on each call.
            json.put("localZone", String.valueOf(TimeZone.getDefault().getRawOffset()/1000/60));

            // Sent as an "offset" object with empty "default" and "target" strings.
            JSONObject qos = new JSONObject();
            qos.put("default", "");
            qos.put("target", "");
            json.put("offset", qos);

            json.put("rtime", "-1");
            json.put("reset", reset);

            if (moduleList.size() > 0) {
                JSONArray moduleArray = new JSONArray();
                for (int i = 0; i < moduleList.size(); i++) {
                    moduleArray.put(moduleList.get(i));
                }
                json.put("module", moduleArray);

            }

            if (positionIds.size() > 0) {
                JSONArray psArray = new JSONArray();
                for (int i = 0; i < positionIds.size(); i++) {
                    psArray.put(positionIds.get(i));
                }
                json.put("pos", psArray);
            }

            result = json.toString();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns "" when there are no position ids.
     */
    public final String getFirstPosition() {
        if(positionIds != null && positionIds.size() > 0) {
            return positionIds.get(0);
        }
        return "";
    }
}
