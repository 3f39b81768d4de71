// The page side of the app's bridge (unnamed/BridgeWebView): JS_BRIDGE.exec(service, action, args,
// success, fail) asks the app with prompt(args, "chaos_exec:" + [service, action, callbackId]) and
// returns its direct answer; a later answer comes back through JS_BRIDGE.callbackFromNative
// (unnamed/LoadUrlBridgeMode), which calls success or fail with the answer.
var JS_BRIDGE = (function () {
    var callbacks = {};
    var nextId = 0;
    return {
        exec: function (service, action, args, success, fail) {
            var callbackId = service + (nextId++);
            callbacks[callbackId] = {success: success, fail: fail};
            return prompt(JSON.stringify(args || {}),
                "chaos_exec:" + JSON.stringify([service, action, callbackId]));
        },
        callbackFromNative: function (callbackId, isSuccess, status, args, keepCallback) {
            var callback = callbacks[callbackId];
            if (!callback) {
                return;
            }
            if (!keepCallback) {
                delete callbacks[callbackId];
            }
            var handler = isSuccess ? callback.success : callback.fail;
            if (handler) {
                handler.apply(null, args);
            }
        }
    };
})();
