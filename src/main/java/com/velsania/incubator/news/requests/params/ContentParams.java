/*
 * Collects the common request parameters sent with each content request and wraps a
 * request-specific payload of type T. The no-arg constructor reads the app context and Integration
 * from the ContentUniversalConfig singleton and builds Location, Device, Network and AppInfo
 * snapshots, so their values reflect the moment the object is created. Each nested class fills its
 * fields in its package-private constructor, and getters and setters let callers read or override
 * them afterwards. The one-arg constructor runs the same setup and then stores the payload.
 */
package com.velsania.incubator.news.requests.params;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.velsania.incubator.data.ContentUniversalConfig;
import com.velsania.incubator.data.Integration;
import com.velsania.incubator.news.requests.utils.LocationRequester;
import com.velsania.incubator.news.requests.utils.Utils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.CarrierUtils;
import unnamed.NetworkUtils;
import unnamed.PackageInfoUtils;

/**
 * 数据请求中的通用参数,如设备参数，位置参数，网络参数，应用本身参数
 * 
 * @param <T>
 *            不同类型请求数据的实体类
 */
public class ContentParams<T extends Serializable> implements Serializable {

    private static final long serialVersionUID = -7532524071570643820L;
    private T protocol;
    private Device device;
    private Location location;
    private Network network;
    private AppInfo appInfo;

    public ContentParams() {
	// ContentUniversalConfig must already hold an app context and Integration, because Device,
	// Network and AppInfo all use them.
	Context context = ContentUniversalConfig.getInstance().getAppContext();
	Integration integration = ContentUniversalConfig.getInstance()
		.getIntegration();
	// Location is built first and asks LocationRequester for a position; the device, network and
	// app info snapshots follow, using the same context.
	location = new Location();
	device = new Device(integration, context);
	network = new Network(context);
	appInfo = new AppInfo(integration, context);
    }

    /**
     * Calls the no-arg constructor first, so device, location, network and app info are built
     * before the payload is stored.
     */
    public ContentParams(T protocol) {
	this();
	this.protocol = protocol;
    }

    /**
     * 应用本身参数
     * 
     */
    public static class AppInfo {
        private String channelId;
	private int module;
	private String packageName;
	private int product;
	private String versionCode;
	private String versionName;
	private long installTime;
	private long updateTime;

	/**
	 * The product id always comes from Integration. The module id from Utils is used unless it is
	 * 0, in which case Integration's module id is used instead.
	 */
	AppInfo(Integration integration, Context context) {
	    this.product = integration.getProductId();
	    int module = Utils.getModuleId(context);
	    if (module == 0) {
		this.module = integration.getModuleId();
	    } else {
		this.module = module;
	    }
	    // These lookups run in order inside one try block. If one throws, the rest are skipped and
	    // keep their defaults: null strings and 0 times. Product and module are already set by
	    // then.
	    try {
		packageName = context.getPackageName();
		channelId = integration.getChannelId();// 渠道号
		// The version code is stored as text, so 42 becomes "42".
		versionCode = String.valueOf(PackageInfoUtils.getVersionCode(
			context, context.getPackageName()));
		PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
		// The version name comes straight from PackageManager, while the version code and the
		// install and update times go through PackageInfoUtils.
		versionName = info.versionName;
		installTime = PackageInfoUtils.getInstallTime(context,
			packageName);
		updateTime = PackageInfoUtils.getUpdateTime(context,
			packageName);
	    } catch (PackageManager.NameNotFoundException e) {
	    } catch (Exception e) {
	    }
	}

	public String getChannelId() {
	    return channelId;
	}

	public long getInstallTime() {
	    return installTime;
	}

	public int getModule() {
	    return module;
	}

	public String getPackageName() {
	    return packageName;
	}

	public int getProduct() {
	    return product;
	}

	public long getUpdateTime() {
	    return updateTime;
	}

	public String getVersionCode() {
	    return versionCode;
	}

	public String getVersionName() {
	    return versionName;
	}

	public void setChannelId(String channelId) {
	    this.channelId = channelId;
	}

	public void setInstallTime(long installTime) {
	    this.installTime = installTime;
	}

	public void setModule(int module) {
	    this.module = module;
	}

	public void setPackageName(String packageName) {
	    this.packageName = packageName;
	}

	public void setProduct(int product) {
	    this.product = product;
	}

	public void setUpdateTime(long updateTime) {
	    this.updateTime = updateTime;
	}

	public void setVersionCode(String versionCode) {
	    this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
	    this.versionName = versionName;
	}

    }

    /**
     * 设备参数
     * 
     */
    public static class Device {
	private String clientId;
	private String mccCode; // MCC+MNC 移动国家码+移动网络码
	private String locale; // 当前设置的语言，国家
	private String newsCountry; // 新闻所属国家
	private String ip; // 设备IP，默认空串

	/**
	 * Built from the client id, the operator code, the default locale and the news country; ip
	 * stays an empty string until setIp is called.
	 */
	Device(Integration integration, Context context) {
	    this.clientId = integration.clientId();

	    this.mccCode = CarrierUtils.getMccCode(context);
	    Locale locale = Locale.getDefault();
	    // this.locale is still unset at this point, so the default locale's string form, such as
	    // "en_US", is taken.
	    if (TextUtils.isEmpty(this.locale)) {
		this.locale = locale.toString();
	    }
	    newsCountry = Utils.getNewsCountry(context);
	    ip = "";
	}

	public String getClientId() {
	    return clientId;
	}

	public String getIp() {
	    return ip;
	}

	public String getLocale() {
	    return locale;
	}

	public String getMccCode() {
	    return mccCode;
	}

	public String getNewsCountry() {
	    return newsCountry;
	}

	public void setClientId(String clientId) {
	    this.clientId = clientId;
	}

	public void setIp(String ip) {
	    this.ip = ip;
	}

	public void setLocale(String locale) {
	    this.locale = locale;
	}

	public void setMccCode(String mccCode) {
	    this.mccCode = mccCode;
	}

	public void setNewsCountry(String newsCountry) {
	    this.newsCountry = newsCountry;
	}
    }

    /**
     * 网络参数
     * 
     */
    public static class Network {
	/**
	 * Empty by default, so these stay non-null when no connection info exists.
	 */
	private String bssid = "";// Wi-Fi 连接bssid值
	private String wifissid = ""; // Wi-Fi 连接ssid值
	private int net;
	private int netType;// 网络类型

	/**
	 * Reads the current Wi-Fi connection. If there is no connection info, or the SSID or BSSID is
	 * null, the matching field stays an empty string.
	 */
	Network(Context context) {
	    WifiManager wm = (WifiManager) context.getApplicationContext()
		    .getSystemService(Context.WIFI_SERVICE);
	    WifiInfo connectionInfo  = wm.getConnectionInfo();
	    if (connectionInfo !=null) {
	    	wifissid = connectionInfo.getSSID();
		if (wifissid == null) {
		    wifissid = "";
		}
		bssid = connectionInfo.getBSSID();
		if (bssid == null) {
		    bssid = "";
		}
	    }
	    // net copies netType, so both hold the NetworkUtils value at construction; later setters
	    // can make them differ.
	    netType = NetworkUtils.getNetworkType(context);
	    net = netType;
	}

	public String getBssid() {
	    return bssid;
	}

	public int getNet() {
	    return net;
	}

	public int getNetType() {
	    return netType;
	}

	public String getWifissid() {
	    return wifissid;
	}

	public void setBssid(String bssid) {
	    this.bssid = bssid;
	}

	public void setNet(int net) {
	    this.net = net;
	}

	public void setNetType(int netType) {
	    this.netType = netType;
	}

	public void setWifissid(String wifissid) {
	    this.wifissid = wifissid;
	}
    }

    /**
     * A snapshot of local time, time zone and position, taken once when the object is built.
     */
    public static class Location {
	private double altitude; // 位置-高度
	private float accuracy; // 设备精确度
	private double latitude; // 纬度
	private String localTime = "";// 本地时间，通用格式为yyyyMMddHHmmss
	private String localZone; // 本地时区
	private double longitude; // 经度

	Location() {
	    // Formatted in the default time zone as 14 digits: year, month, day, hour, minute and
	    // second.
	    DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
	    localTime = format.format(new Date(System.currentTimeMillis())); // 毫秒变成时间格式
	    Calendar cal = Calendar.getInstance();

	    // The offset from GMT in minutes at the current instant, so daylight saving is included.
	    // UTC+8 gives 28800000 ms, and dividing by 1000 and then by 60 gives "480"; UTC-5 gives
	    // "-300".
	    localZone = "" + cal.getTimeZone().getOffset(cal.getTimeInMillis())
		    / 1000 / 60;// GMT 标准时间相差分钟数
        LocationRequester requester = LocationRequester.getInstance();
        // The values are read right after requestLocation returns. A null result from a getter
        // leaves that field at 0, and a non-null string is parsed as a decimal, so "31.23" becomes
        // 31.23.
        requester.requestLocation();

        String s;
        if ((s = requester.getLatitude()) != null)
            latitude = Double.valueOf(s);

        if ((s = requester.getLongitude()) != null)
            longitude = Double.valueOf(s);

        if ((s = requester.getAltitude()) != null)
            altitude = Double.valueOf(s);

        if ((s = requester.getAccuracy()) != null)
            accuracy = Float.valueOf(s);
	}

	public float getAccuracy() {
	    return accuracy;
	}

	public double getAltitude() {
	    return altitude;
	}

	public double getLatitude() {
	    return latitude;
	}

	public String getLocalTime() {
	    return localTime;
	}

	public String getLocalZone() {
	    return localZone;
	}

	public double getLongitude() {
	    return longitude;
	}

	public void setAccuracy(float accuracy) {
	    this.accuracy = accuracy;
	}

	public void setAltitude(double altitude) {
	    this.altitude = altitude;
	}

	public void setLatitude(double latitude) {
	    this.latitude = latitude;
	}

	public void setLocalTime(String localTime) {
	    this.localTime = localTime;
	}

	public void setLocalZone(String localZone) {
	    this.localZone = localZone;
	}

	public void setLongitude(double longitude) {
	    this.longitude = longitude;
	}
    }

    /**
     * The payload is null when the no-arg constructor was used and setProtocol has not been
     * called.
     */
    public T getProtocol() {
	return protocol;
    }

    public Device getDevice() {
	return device;
    }

    public Location getLocation() {
	return location;
    }

    public Network getNetwork() {
	return network;
    }

    public void setProtocol(T protocol) {
	this.protocol = protocol;
    }

    /**
     * Each setter here swaps out the whole snapshot object that the constructor built.
     */
    public void setDevice(Device device) {
	this.device = device;
    }

    public void setLocation(Location location) {
	this.location = location;
    }

    public void setNetwork(Network network) {
	this.network = network;
    }

    public AppInfo getAppInfo() {
	return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
	this.appInfo = appInfo;
    }
}
