/*
 * Tests the page bridge of WebActivity's web view. The page calls native plugins through prompt,
 * with a chaos_exec header holding service, action and callback id. The app answers by loading a
 * javascript: URL that calls JS_BRIDGE.callbackFromNative. The call helper invokes the chrome
 * client's onJsPrompt directly and reads the last loaded URL. One test runs the served chaos.js in
 * Rhino, so the script's prompt calls go back through the real client. Other tests cover queued
 * native messages that wait for the page to load, login on a signed-out share, error statuses, and
 * the error view with retry.
 */
package org.ellalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.selvivo.browser.account.BrowserLoginActivity;

import org.ellalor.chaos.plugin.reward.RewardPlugin;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

import unnamed.PendingMessage;
import unnamed.RewardProxy;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    static final String PAGE = "https://rewards.example/index.html";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds WebActivity with the page URL and returns its web view; the tests drive that view's
     * clients through Robolectric shadows.
     */
    private ActivityWebView open() {
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", PAGE);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        return activity.browserView.getWebView();
    }

    /** The page calls prompt(args, "chaos_exec:[service,action,callbackId]"); the answer is the script the app sends back. */
    private String call(ActivityWebView webView, String service, String action, String id, String args) {
        // onJsPrompt must return true for a bridge call. The reply is read only after the main
        // looper runs its pending work, because that is when the reply is loaded.
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        assertTrue(chrome.onJsPrompt(webView, PAGE, args,
                "chaos_exec:[\"" + service + "\",\"" + action + "\",\"" + id + "\"]", result));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The page's prompt(message, defaultValue): the chrome client's answer. */
    private static String prompt(ActivityWebView webView, String message, String defaultValue) {
        // A one-element array lets the receiver hand back the result string; it stays null if the
        // result is never completed.
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answer[0] = ((JsPromptResult) r).getStringResult();
            }
        });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, PAGE, message, defaultValue, result);
        return answer[0];
    }

    @Test
    public void pageInWebActivityCallsPluginsAndGetsTheirAnswers() {
        app.getSharedPreferences("ellalor_account", 0).edit().putString("account_id", "u-7")
                .putString("nick_name", "Ann").commit();
        // The balance of 1.5 is what getCash returns, as the string "1.5" inside the args array.
        app.getSharedPreferences("credit_points", 0).edit().putFloat("key_boon", 1.5f).commit();
        ActivityWebView webView = open();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // the page finishes loading: the bridge script is added once
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // On page finish, the client loads a URL naming chaos.js and the view reports itself
        // ready.
        client.onPageFinished(webView, PAGE);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("chaos.js"));
        assertTrue(webView.isReady());

        // The reply script passes the callback id, a success flag, a status (1 here), the result
        // array and a closing false.
        assertEquals("javascript:try{JS_BRIDGE.callbackFromNative('c1',true,1,[\"1.5\"],false);}finally{}",
                call(webView, "reward", "getCash", "c1", "{}"));
        assertEquals("javascript:try{JS_BRIDGE.callbackFromNative('c2',true,1,[\"true\"],false);}finally{}",
                call(webView, "account", "isLogin", "c2", "{}"));
        // getAccount returns a JSON string, so its quotes arrive escaped inside the array.
        assertTrue(call(webView, "account", "getAccount", "c3", "").contains("\\\"nickName\\\":\\\"Ann\\\""));
    }

    /** The page loads the chaos.js the app serves and asks for the points through it. */
    @Test
    public void servedBridgeScriptGetsThePointsBackToThePageCallback() {
        app.getSharedPreferences("credit_points", 0).edit().putLong("key_score", 42).commit();
        final ActivityWebView webView = open();
        // The client serves chaos.js for this URL, and its text is run unchanged in a Rhino scope.
        InputStream served = shadowOf(webView).getWebViewClient()
                .shouldInterceptRequest(webView, "https://chaos.local/chaos.js").getData();
        Context js = Context.enter();
        try {
            // Runs Rhino in interpreted mode.
            js.setOptimizationLevel(-1);
            Scriptable page = js.initStandardObjects();
            // Routes the page's prompt to the web view's chrome client, so JS_BRIDGE.exec reaches
            // the real plugin code and the prompt gets the client's answer.
            ScriptableObject.putProperty(page, "prompt", new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable self, Object[] args) {
                    return prompt(webView, Context.toString(args[0]), Context.toString(args[1]));
                }
            });
            // The \A delimiter makes the Scanner return the whole stream as one token.
            js.evaluateString(page, new Scanner(served, "UTF-8").useDelimiter("\\A").next(), "chaos.js", 1, null);
            js.evaluateString(page, "var points; JS_BRIDGE.exec('reward', 'getPoints', {},"
                    + " function (p) { points = p; });", "page", 1, null);
            // The answer is loaded as a javascript: URL when the looper runs. Stripping the prefix
            // and evaluating the rest runs the page's callback, which stores 42.
            shadowOf(Looper.getMainLooper()).idle();
            String reply = shadowOf(webView).getLastLoadedUrl();
            js.evaluateString(page, reply.substring("javascript:".length()), "reply", 1, null);
            assertEquals("42", Context.toString(page.get("points", page)));
        } finally {
            Context.exit();
        }
    }

    /** What the page's JS_BRIDGE.onMessageFromNative gets as the message's args from the script sent. */
    private static String messageArgs(String script) {
        // Runs the sent script in a scope where JS_BRIDGE only records the message's args;
        // toString gives the text that is compared.
        Context js = Context.enter();
        try {
            js.setOptimizationLevel(-1);
            Scriptable page = js.initStandardObjects();
            js.evaluateString(page, "var args; var JS_BRIDGE = {onMessageFromNative: function (m) { args = m.args; }};",
                    "page", 1, null);
            js.evaluateString(page, script.substring("javascript:".length()), "message", 1, null);
            return Context.toString(page.get("args", page));
        } finally {
            Context.exit();
        }
    }

    @Test
    public void messagesWaitForThePageAndReachItWithTheirTextIntact() {
        ActivityWebView webView = open();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // sent before the page is ready: retried after 1, 2 and 3 s, it arrives at the third
        webView.bridgeQueue.enqueueMessage(new PendingMessage("tip", "say \"hi\""));
        looper.idleFor(Duration.ofMillis(3500));
        client.onPageFinished(webView, PAGE);
        looper.idleFor(Duration.ofMillis(3000));
        // The quotes inside the text survive encoding into the script, which the Rhino run
        // confirms.
        assertEquals("say \"hi\"", messageArgs(shadowOf(webView).getLastLoadedUrl()));

        // the next page takes 4.5 s: a new message still gets its retries and arrives
        client.onPageStarted(webView, PAGE, null);
        webView.bridgeQueue.enqueueMessage(new PendingMessage("tip", "again"));
        looper.idleFor(Duration.ofMillis(4500));
        client.onPageFinished(webView, PAGE);
        // Allows 10 s more after the late page finish, for the pending retries to deliver.
        looper.idleFor(Duration.ofMillis(10000));
        assertEquals("again", messageArgs(shadowOf(webView).getLastLoadedUrl()));
    }

    @Test
    public void signedOutShareOpensTheLoginScreen() {
        app.getSharedPreferences("ellalor_account", 0).edit().clear().commit();
        // the plugin keeps the proxy of the process's first page; here that process is this run
        RewardPlugin.configProxy(new RewardProxy(app));
        ActivityWebView webView = open();
        call(webView, "reward", "share", "s1", "{\"shareTitle\":\"Join\"}");
        Intent login = shadowOf(app).getNextStartedActivity();
        ResolveInfo screen = app.getPackageManager().resolveActivity(login, 0);
        // The started intent resolves to the browser login activity.
        assertEquals(BrowserLoginActivity.class.getName(), screen.activityInfo.name);
    }

    @Test
    public void unknownPluginBadCallAndSignedOutAccountAnswerWithTheirStatus() {
        app.getSharedPreferences("ellalor_account", 0).edit().clear().commit();
        ActivityWebView webView = open();
        // An unknown service fails with status 2 and CLASS_NOT_FOUND_EXCEPTION, and args that are
        // not JSON fail with status 3 and JSON_EXCEPTION. A signed-out getAccount succeeds with
        // status 0 and a null result.
        assertEquals("javascript:try{JS_BRIDGE.callbackFromNative('u1',false,2,[\"CLASS_NOT_FOUND_EXCEPTION\"],false);}finally{}",
                call(webView, "wallet", "pay", "u1", "{}"));
        assertEquals("javascript:try{JS_BRIDGE.callbackFromNative('u2',false,3,[\"JSON_EXCEPTION\"],false);}finally{}",
                call(webView, "reward", "getPoints", "u2", "not json"));
        assertEquals("javascript:try{JS_BRIDGE.callbackFromNative('u3',true,0,[null],false);}finally{}",
                call(webView, "account", "getAccount", "u3", "{}"));
        // an ordinary prompt of the page is no bridge call
        assertEquals(null, webView.handleJsPrompt("Your name?", "Bob"));
    }

    @Test
    public void failedPageShowsTheErrorViewAndRetryReloads() {
        ActivityWebView webView = open();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, PAGE, null);
        // A load error on the page started above shows the error layout.
        client.onReceivedError(webView, -2, "offline", PAGE);
        // The retry view is found from the web view's grandparent, and its parent is the layout
        // whose visibility is checked.
        View retry = ((View) webView.getParent().getParent()).findViewById(R.id.error_retry_view);
        assertEquals(View.VISIBLE, ((View) retry.getParent()).getVisibility());
        int reloads = shadowOf(webView).getReloadInvocations();
        retry.performClick();
        // A click on retry calls reload exactly once.
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());
        client.onPageStarted(webView, PAGE, null);
        client.onPageFinished(webView, PAGE);
        // A new start and finish hide the error layout again, and back is then left to the
        // activity.
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());
        assertFalse(webView.handleBackPressed());
    }
}
