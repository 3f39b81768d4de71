/*
 * Delivers queued bridge traffic to the page by turning each batch into one JavaScript string and
 * loading it as a javascript: URL on the activity's UI thread. Callbacks become
 * JS_BRIDGE.callbackFromNative calls and messages become JS_BRIDGE.onMessageFromNative calls, each
 * wrapped in its own try/finally block.
 */
package unnamed;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 负责消息发送的实现
 */

final public class LoadUrlBridgeMode extends BridgeMode {
    private final String modeName = "LoadUrlBridgeMode";


    private String buildCallbackScript(LinkedList<PendingCallback> pendingCallbacks) {
        synchronized(this) {
            StringBuilder builder = new StringBuilder();

            for (PendingCallback callback : pendingCallbacks) {
                builder.append("try{");
                if (callback.result != null) {
                    int status = callback.result.status;
                    // Only OK and NO_RESULT count as success. A status equal to OK's ordinal with
                    // keepCallback false yields
                    // callbackFromNative('id',true,status,[message],false). A null result leaves
                    // an empty try{}finally{} for that entry.
                    boolean success = status == CallbackStatus.ResultCode.OK.ordinal() || status == CallbackStatus.ResultCode.NO_RESULT.ordinal();
                    String script = String.format("JS_BRIDGE.callbackFromNative('%s',%s,%s,[%s],%s);", new Object[]{callback.callbackId, Boolean.valueOf(success), Integer.valueOf(status), callback.result.message, callback.result.keepCallback});
                    builder.append(script);
                }
                builder.append("}finally{}");
            }
            return builder.toString();
        }
    }


    @Override
    public final void sendCallbacks(BridgeQueue bridgeQueue, LinkedList<PendingCallback> pendingCallbacks) {
        final String script = buildCallbackScript(pendingCallbacks);
        // The cast requires the queue's engine to be a BridgeWebView; any other engine type throws
        // ClassCastException here.
        final BridgeWebView engine = (BridgeWebView)bridgeQueue.engine;
        // The script is built on the caller's thread and only the loadScriptUrl call is posted,
        // because WebView calls belong on the UI thread.
        engine.container.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.loadScriptUrl("javascript:" + script);
            }
        });


    }

    @Override
    public final void sendMessages(BridgeQueue bridgeQueue, LinkedList<PendingMessage> pendingMessages) {
        final BridgeWebView webView = (BridgeWebView)bridgeQueue.engine;
        final String messageScript = this.buildMessageScript(pendingMessages);
        webView.container.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadScriptUrl("javascript:" + messageScript);
            }
        });
    }

    /**
     * 构建消息脚本
     */
    private String buildMessageScript(LinkedList<PendingMessage> pendingMessages) {
        synchronized(this) {
            StringBuilder builder = new StringBuilder();

            for (PendingMessage message : pendingMessages) {
                builder.append("try{");
                if (message.action != null) {
                    // JSONObject.quote turns args into a quoted JSON string literal, so the page
                    // receives args as a string to parse, while action goes unquoted between the
                    // double quotes.
                    String script = String.format("JS_BRIDGE.onMessageFromNative({\"action\":\"%s\",\"args\":%s});", new Object[]{message.action, JSONObject.quote(message.args)});
                    builder.append(script);
                }
                builder.append("}finally{}");
            }
            return builder.toString();
        }
    }
}
