/*
 * Runs a loader request: request stores the url and params, asks the configured LoadStrategy for a
 * state, and then fetches over the network, reads the local table, or fails. Network requests go
 * through Requester with this object as the ParseCallback, so onFinished or onFail receive the
 * outcome. A 200 result is also written to the local table when caching is enabled. Every outcome
 * is wrapped in a LoadResult and sent as a Message to a Transfer handler, which calls the
 * LoadCallback. Cache reads and writes share one key derived from the url and the converted
 * params.
 */
package com.velsania.incubator.data;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velsania.incubator.data.cache.LocalTable;
import com.velsania.incubator.data.util.NetUtils;
import com.velsania.incubator.data.request.Requester;
import com.velsania.incubator.data.request.ZeusRequestFactory;
import com.velsania.incubator.data.request.ZeusRequestFactoryImpl;
import com.velsania.incubator.data.request.convert.Converter;

import java.util.Collections;
import java.util.Map;

import unnamed.ParseCallback;
import unnamed.ParseResult;
import unnamed.ResultParser;
import unnamed.ZeusRequest;

class ContentLoaderImpl<T, P> implements ContentLoader<P>, ParseCallback<LoadResult<T>> {

    /**
     * Read once when the object is created; the constructor rejects a null value.
     */
    private ContentUniversalConfig mConfig = ContentUniversalConfig.getInstance();

    private LoadStrategy strategy;
    /**
     * 全局异步回调handler
     */
    private Handler mHandler;
    /**
     * The url and params fields are overwritten by each request call and read later by getId, so
     * cache keys always reflect the latest call.
     */
    private P params;
    /**
     * 请求方式
     */
    private String method;
    /**
     * 数据转换器
     */
    private Converter<P, ?> converter;
    /**
     * 请求的url
     */
    private String url;
    /**
     * request parser
     */
    private ResultParser<LoadResult<T>> requestParser;
    /**
     * 数据缓存操作
     */
    private LocalTable operation;

    ContentLoaderImpl(ContentLoader.Builder<T, P> builder) {
        if (mConfig == null)
            throw new IllegalStateException(
                    "IllegalStateException: can not obtain ContentSdk configuration." +
                            "initialise the configuration by ContentUniversalConfig.Builder");

        this.strategy = mConfig.getStrategy();
        this.method = builder.method;
        this.converter = builder.converter;
        this.operation = builder.operation;

        this.requestParser = builder.parser;
        // Transfer is a Handler created here with the default constructor, so it binds to this
        // thread's Looper. Messages, and so callbacks, run on the thread that built the loader.
        this.mHandler = new Transfer<>(builder.callback);
    }

    /**
     * 选择解析器
     */
    private ResultParser<LoadResult<T>> chooseParser() {
        // Returns the builder's parser, which may be null; Requester receives it unchanged.
        if (requestParser != null)
            return requestParser;
        return null;
    }

    /**
     * 数据传输至UI线程
     */
    private void connectionFail(String result, int errorCode) {
        LoadResult<T> loadResult = new LoadResult<>();
        // httpCode 0 makes Transfer report failure. errorCode is 1 for an empty url, 0 when the
        // strategy finds no network, and -2 when a connection fails with caching off.
        loadResult.httpCode = 0;
        loadResult.errorCode = errorCode;
        loadResult.message = result;

        Message msg = Message.obtain(mHandler);
        msg.obj = loadResult;
        mHandler.sendMessage(msg);
    }

    /**
     * @return 缓存数据ID
     */
    @SuppressWarnings("unchecked")
    private String getId() {
        String id;

        // Cache key for POST is the md5 of the url plus the converted body string. For GET it is
        // the md5 of the url plus a query built from the converted map; for example, url u with
        // entries a=1 and b=2 gives the md5 of "u?a=1&b=2".
        if (Requester.METHOD_POST.equalsIgnoreCase(method)) {
            String body = (String) converter.convert(params);
            id = NetUtils.md5(url + body);
        } else {
            // A GET may be built without a converter; its key is then the bare url.
            Map<String, String> map = converter == null ? Collections.<String, String>emptyMap()
                    : (Map<String, String>) converter.convert(params);
            StringBuilder query = null;
            // Pairs follow the map's iteration order, so the same pairs in a different order give
            // a different key.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (query == null) {
                    query = new StringBuilder("?");
                } else
                    query.append("&");
                query.append(entry.getKey());
                query.append("=");
                query.append(entry.getValue());
            }

            id = NetUtils.md5(url + (query != null ? query.toString() : ""));
        }

        return id;
    }

    /**
     * 空中数据请求
     */
    private void loadByAir() {
        ZeusRequestFactory factory = new ZeusRequestFactoryImpl<>(url, params, converter);
        ZeusRequest request = factory.create(ZeusRequestFactory.TYPE_JSON, method);
        Requester.request(mConfig.getAppContext(), request, chooseParser(), this);
    }

    /**
     * 本地数据加载
     */
    private T loadByLocal() {
        String id = getId();
        // Needs the LocalTable from setTableCreator whenever the cache path runs.
        return operation.get(id);
    }

    /**
     * 本地数据传输至UI线程
     */
    private void deliverLocal() {
        LoadResult<T> loadResult = new LoadResult<>();
        // Reported as 200 even on a cache miss; Transfer then turns the null data into a failure
        // with errorCode -1.
        loadResult.httpCode = 200;
        loadResult.data = loadByLocal();

        Message msg = Message.obtain(mHandler);
        msg.obj = loadResult;
        mHandler.sendMessage(msg);
    }

    /**
     * 本地数据缓存
     */
    private void saveToLocal(T data) {
        String id = getId();
        operation.remove(id);
        operation.put(id, data);
    }

    @Override
    public void onFail(Exception e) {
        // A network failure falls back to cached data when caching is enabled.
        if (mConfig.isCacheAvailable()) {
            deliverLocal();
        } else {
            connectionFail("Connection failed", -2);
        }
    }

    @Override
    public void onFinished(ParseResult<LoadResult<T>> result) {
        Message msg = Message.obtain(mHandler);
        LoadResult<T> loadResult = result.loadResult;
        if (loadResult != null) {
            // The parse result's codes overwrite those on the parsed object, so Transfer judges by
            // them. A null loadResult reaches Transfer as a failure with a null result.
            loadResult.errorCode = result.errorCode;
            loadResult.httpCode = result.httpCode;
        }

        msg.obj = loadResult;

        mHandler.sendMessage(msg);

        if (result.httpCode == 200 && mConfig.isCacheAvailable())
            saveToLocal(result.loadResult.data);
    }

    @Override
    public void request(String url, P params) {
        this.url = url;
        this.params = params;

        // An empty or null url fails at once with errorCode 1, and the strategy is never
        // consulted.
        if (TextUtils.isEmpty(this.url)) {
            connectionFail("request url is null", 1);
            return;
        }

        // 1：网络请求，2：本地缓存，其他：无网络
        int state = strategy.proceed(url, params);
        if (state == 1)
            loadByAir();
        else if (state == 2)
            deliverLocal();
        else
            connectionFail("No internet", 0);
    }
}
