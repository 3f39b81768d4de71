package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.ellalor.chaos.plugin.account.AccountPlugin;
import org.ellalor.chaos.plugin.reward.RewardPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A web view whose page calls the app's plugins: the page script (assets/chaos/chaos.js) calls
 * prompt(args, "chaos_exec:" + [service, action, callbackId]); the web chrome client hands that to
 * handleJsPrompt, which runs the plugin's action. A plugin's direct answer goes back as the
 * prompt's value, a later one through the bridge queue as a callback script.
 */
public class BridgeWebView extends WebView implements BridgeEngine {
    public static final String EXEC_PREFIX = "chaos_exec:";

    /** Where the page is shown. */
    public static final class Container {
        public Activity activity;
    }

    public final Container container = new Container();
    public final BridgeQueue bridgeQueue;
    private final Map<String, BridgePlugin> plugins = new HashMap<String, BridgePlugin>();
    private String injectedUrl;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context base = context;
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        container.activity = base instanceof Activity ? (Activity) base : null;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        bridgeQueue = new BridgeQueue(this);
        bridgeQueue.plugins.add(new LoadUrlBridgeMode());
        setWebViewClient(null);
        setWebChromeClient(null);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new WebViewClientProxy(this, client));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(new WebChromeClientProxy(this, client));
    }

    /** The plugin that serves a page's service name, made on first use. */
    BridgePlugin getPlugin(String service) {
        BridgePlugin plugin = plugins.get(service);
        if (plugin == null) {
            if ("account".equals(service)) {
                plugin = new AccountPlugin(getContext(), this);
            } else if ("reward".equals(service)) {
                plugin = new RewardPlugin(getContext(), this);
            }
            if (plugin != null) {
                plugins.put(service, plugin);
            }
        }
        return plugin;
    }

    /**
     * A page's bridge call; null for any other prompt, which the page's own client then shows.
     */
    public String handleJsPrompt(String message, String defaultValue) {
        if (defaultValue == null || !defaultValue.startsWith(EXEC_PREFIX)) {
            return null;
        }
        String callbackId = null;
        try {
            JSONArray call = new JSONArray(defaultValue.substring(EXEC_PREFIX.length()));
            String service = call.optString(0);
            String action = call.optString(1);
            callbackId = call.optString(2);
            ExecCallback callback = new ExecCallback(bridgeQueue, callbackId);
            BridgePlugin plugin = getPlugin(service);
            if (plugin == null) {
                callback.onResult(new CallbackStatus(CallbackStatus.ResultCode.CLASS_NOT_FOUND_EXCEPTION));
                return "";
            }
            JSONObject args = TextUtils.isEmpty(message) ? new JSONObject() : new JSONObject(message);
            String result = plugin.exec(action, args, callback);
            return result == null ? "" : result;
        } catch (Exception e) {
            new ExecCallback(bridgeQueue, callbackId).onResult(new CallbackStatus(CallbackStatus.ResultCode.JSON_EXCEPTION));
            return "";
        }
    }

    /** Runs a script in the page. */
    public void loadScriptUrl(String script) {
        loadUrl(script);
    }

    @Override
    public boolean isReady() {
        return injectedUrl != null;
    }

    public void onPageStart() {
        injectedUrl = null;
    }

    public boolean isInjected(String url) {
        return url != null && url.equals(injectedUrl);
    }

    public void markInjected(String url) {
        injectedUrl = url;
    }

    @Override
    public void destroy() {
        for (BridgePlugin plugin : plugins.values()) {
            plugin.destroy();
        }
        plugins.clear();
        super.destroy();
    }
}
