/*
 * Base for typed response parsers. It reads the response body and, for two listed feed hosts,
 * URL-decodes and then AES-decrypts it. It then logs network details and hands the text to the
 * subclass's parse. Any exception along that path is logged as a failure record and turns into a
 * result holding null. The request time is taken when the parser is built, so one instance should
 * be created per request and used for its response.
 */
package com.velsania.incubator.news.requests.parser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.velsania.incubator.news.requests.bean.ExceptionUploadBean;
import com.velsania.incubator.news.requests.bean.NewsListBaseBean;
import com.velsania.incubator.news.requests.utils.AESUtils;

import java.net.URLDecoder;

import unnamed.AdsManager;
import unnamed.BaseParser;
import unnamed.HttpRequest;
import unnamed.HttpResponse2;
import unnamed.JsonUtils;
import unnamed.NetworkLogger;
import unnamed.ParseResult;
import unnamed.PushPrefs;

/**
 * Desc: 结果解析生成器
 */
public abstract class ResponseParser<T> extends BaseParser<T> {
    private static final String TAG = ResponseParser.class.getName();
    private Context mContext;

    /**
     * 请求开始的时间
     */
    private long requestTime;

    public ResponseParser(Context context) {
        this.mContext = context;
        // Captured at construction, so the logged request time measures from parser creation, not
        // from the moment the request is sent.
        this.requestTime = System.currentTimeMillis();
    }

    /**
     * @param json 返回的json类型
     * @return 返回解析的类型
     */
    public abstract T parse(String json);

    @Override
    public ParseResult<T> parser(HttpResponse2 response2) {
        try {
            // The body is read once here and the same string is used for logging and parsing.
            String json = response2.body.readString();
            String host = response2.request.url.toString();
            // 这些域名返回的数据经过URL编码和加密
            if ((host.contains("feed.alpha-service.example") || host.contains("feed.beta-service.example")) && !TextUtils.isEmpty(json)) {
                // Decoding must come before decryption; for other hosts the body goes through
                // unchanged.
                json = URLDecoder.decode(json, "utf-8");
                json = AESUtils.decrypt(json);
            }

            // Runs before parse, so if reading network state or the request id throws, parse is
            // never called and the result is null.
            uploadNetworkState(response2, json);
            return new ParseResult<T>(parse(json));
        } catch (Exception e) {
            try {
                ExceptionUploadBean bean = new ExceptionUploadBean();
                bean.setHttpMsg(response2.message);
                bean.setHttpCode(response2.code + "");
                bean.setException(e.toString());
                bean.setResponseTime(System.currentTimeMillis());
                // The request id comes from a response header here, unlike the success path, which
                // reads it from the JSON body.
                bean.setRequestId(response2.headers.get("request_id"));
                NetworkLogger.log(mContext, JsonUtils.toJson(bean));
            } catch (Exception ie) {
            }
            return new ParseResult<T>(null);
        }

    }

    private void uploadNetworkState(HttpResponse2 response2, String json) throws Exception {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo manager = connectivityManager.getActiveNetworkInfo();
        String networkState = "";
        // No active network, or one that is not connected, leaves the state empty, and it is then
        // left out of the bundle.
        if (manager != null && manager.isConnected()) {
            if (manager.getType() == ConnectivityManager.TYPE_WIFI) {
                networkState = "WIFI";
            } else if (manager.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Starts from the subtype name; the switch below replaces it with 2G, 3G or 4G for
                // known subtypes.
                networkState = manager.getSubtypeName();
                Log.e("logger", "Network getSubtypeName : " + networkState);
                switch (manager.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN: //2G
                        networkState = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE: //4G
                        networkState = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA://3G
                    case TelephonyManager.NETWORK_TYPE_HSPA: //3G
                    case TelephonyManager.NETWORK_TYPE_HSPAP: //3G
                    case TelephonyManager.NETWORK_TYPE_HSUPA://3G
                    case TelephonyManager.NETWORK_TYPE_EHRPD://3G
                    case TelephonyManager.NETWORK_TYPE_UMTS: //3G
                        networkState = "3G";
                        break;
                    default:
                        // An unlisted subtype keeps its raw name unless that name is one of these
                        // three, which are reported as 3G.
                        if (networkState.equalsIgnoreCase("TD-SCDMA")
                                || networkState.equalsIgnoreCase("WCDMA")
                                || networkState.equalsIgnoreCase("CDMA2000")) {
                            networkState = "3G";
                        }
                        break;
                }
            }
        }

        long responseTime = System.currentTimeMillis();
        String requestId = null;
        String url = null;
        String uuid = null;
        HttpRequest httpRequest = response2.request;
        // With no request object, nothing is logged and the counter is not advanced.
        if (httpRequest != null) {
            url = httpRequest.url.toString();
            if (!TextUtils.isEmpty(json)) {
                // Reads the whole body as a base bean only to get its request id; a JSON failure
                // here propagates to parser and yields a null result.
                NewsListBaseBean newsListBaseBean = JsonUtils.fromJson(json, NewsListBaseBean.class);
                requestId = newsListBaseBean.getRequestId();
            }
            // Stored count plus one, written back only after logging: a stored 41 becomes 42 and
            // the uuid "42".
            int count = PushPrefs.getInt(mContext, "content_sdk", "content_news_network_count", 0) + 1;
            ExceptionUploadBean bean = new ExceptionUploadBean();
            bean.setHttpMsg(response2.message);
            bean.setHttpCode(response2.code + "");
            bean.setRequestId(requestId);
            bean.setResponseTime(responseTime);
            NetworkLogger.log(mContext, JsonUtils.toJson(bean));
            //记录网络请求次数
            PushPrefs.putInt(mContext, "content_sdk", "content_news_network_count", count);
            uuid = String.valueOf(count);
            long requestTime = this.requestTime;
            // Only non-empty values get a key, while both time values are always put.
            Bundle b = new Bundle();
            if (!TextUtils.isEmpty(networkState)) {
                b.putString("network_state_s", networkState);
            }
            b.putLong("request_time_l", requestTime);
            b.putLong("response_time_l", responseTime);

            if (!TextUtils.isEmpty(requestId)) {
                b.putString("request_id_s", requestId);
            }
            if (!TextUtils.isEmpty(uuid)) {
                b.putString("uuid_s", uuid);
            }
            if (!TextUtils.isEmpty(url)) {
                b.putString("url_s", url);
            }
            // Creates the shared AdsManager instance on first use if none exists yet.
            if (AdsManager.instance == null) {
                AdsManager.instance = new AdsManager();
            }
        }
    }
}
