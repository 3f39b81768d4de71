/*
 * Bridge plugin that answers account actions by name through exec. isLogin and getAccount reply
 * through the callback. login, showAD, preLoad and deregister are first reported to
 * PluginReporter, and login and playResult are passed to a shared static AccountProxy.
 * getClientParams is the only action that returns its value directly; every other path returns
 * null. The proxy is created by the first constructed instance unless configProxy has already
 * installed one.
 */
package org.ellalor.chaos.plugin.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountInfo;
import unnamed.AccountProxy;
import unnamed.BridgeEngine;
import unnamed.BridgePlugin;
import unnamed.CallbackStatus;
import unnamed.ExecCallback;
import unnamed.LoginChecker;
import unnamed.PluginReporter;

public class AccountPlugin extends BridgePlugin{
    private static String TAG = "AccountPlugin";
    private static boolean DEBUG = false;
    /**
     * Static, so every plugin instance shares one proxy.
     */
    public static AccountProxy mAccountPluginProxy;

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    public AccountPlugin(Context ctx, BridgeEngine engine) {
        super(ctx, engine);
        // Only the first instance creates a proxy; configProxy can replace it at any time.
        if(mAccountPluginProxy == null) {
            mAccountPluginProxy = new AccountProxy(ctx);
        }
    }

    @Override
    public String exec(String action, JSONObject jsonObject, ExecCallback callback) {

        if(DEBUG) {
            Log.i(TAG, "exec: action=" + action + ", jsonObject=" + jsonObject.toString());
        }

        switch(action) {
            case "isLogin":
                // The login state is sent as the string "true" or "false".
                callback.onResult(new CallbackStatus(CallbackStatus.ResultCode.OK,
                        LoginChecker.isLogin(getContext()) ? "true" : "false"));
                break;

            case "getAccount":
                final AccountInfo accountInfo = LoginChecker.getAccountInfo(getContext());
                String accountJson = buildAccountJson(accountInfo);

                // NO_RESULT covers both a missing account and a failed JSON build, since both
                // leave accountJson null.
                callback.onResult(TextUtils.isEmpty(accountJson) ?
                        new CallbackStatus(CallbackStatus.ResultCode.NO_RESULT) : new CallbackStatus(CallbackStatus.ResultCode.OK, accountJson));
                break;

            case "login":
               // Reported before the proxy call, so the report happens even when no proxy exists.
               PluginReporter.Holder.instance.report(action, callback);
               if(null != mAccountPluginProxy) {
                   mAccountPluginProxy.login(jsonObject, callback);
               }
                break;

            case "showAD":
                PluginReporter.Holder.instance.report(action, callback);
                if(null != mAccountPluginProxy) {
                }
                break;
            case "playResult":
                if(null != mAccountPluginProxy) {
                    mAccountPluginProxy.handlePlayResult(jsonObject);
                }
                break;
            case "preLoad":
                PluginReporter.Holder.instance.report(action, callback);
                if(null != mAccountPluginProxy) {
                }
                break;

            case "deregister":
                PluginReporter.Holder.instance.report(action, callback);
                break;

            case "getClientParams":
                if(null != mAccountPluginProxy) {
                    // The value is returned to the bridge caller instead of being passed to the
                    // callback.
                    return mAccountPluginProxy.getClientParams();
                }
                break;

            default:
                break;
        }

        return null;
    }

    private String buildAccountJson(AccountInfo accountInfo) {
        // Stays null for a null account or a JSONException, which exec turns into NO_RESULT.
        String accountJson = null;
        if (accountInfo != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("nickName", accountInfo.nickName);
                json.put("avatar", accountInfo.avatar);
                json.put("loginType", accountInfo.loginType);
                json.put("supaNo", accountInfo.supaNo);
                accountJson = json.toString();
            } catch (JSONException e) {
                // ignore
            }
        }
        return accountJson;
    }


    /**
     * A null argument is ignored, so the current proxy stays in place.
     */
    public static synchronized void configProxy(AccountProxy bp) {
        if(null != bp) {
            mAccountPluginProxy = bp;
        }
    }
}
