/*
 * Bridge plugin that handles share and balance actions. share reads five string fields from the
 * JSON. If the user is not logged in, it starts an intent whose action is the package name
 * followed by ".share.loginAgent", carrying the target package, title and content. Otherwise it
 * fills a ShareManager builder with all five fields and a listener bound to the proxy, then
 * shares. getCash and getPoints send their values as strings through the callback. exec always
 * returns null, and a static RewardProxy is created by the first instance unless configProxy set
 * one.
 */
package org.ellalor.chaos.plugin.reward;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.BridgeEngine;
import unnamed.BridgePlugin;
import unnamed.CallbackStatus;
import unnamed.ExecCallback;
import unnamed.LoginChecker;
import unnamed.PluginReporter;
import unnamed.PointsManager;
import unnamed.RewardProxy;
import unnamed.ShareManager;

public class RewardPlugin extends BridgePlugin {
    public RewardPlugin(Context ctx, BridgeEngine engine) {
        super(ctx, engine);

        // Only the first instance creates the proxy; later instances reuse the static one.
        if(mRewardPluginProxy == null) {
            mRewardPluginProxy = new RewardProxy(ctx);

        }
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }



    @Override
    public String exec(String action, JSONObject jsonObject, ExecCallback callback) {
        switch(action) {
            case "share":
                // The share is reported before the proxy and JSON checks, so it is recorded even
                // when nothing is shared.
                PluginReporter.Holder.instance.report(action, callback);
                if(mRewardPluginProxy == null) {

                } else {
                    RewardProxy proxy = mRewardPluginProxy;
                    // With a null jsonObject no share starts, and the callback is not called.
                    if(null != jsonObject) {
                        try {
                            String subPath = "sharePackage";
                            // optString returns "" for a missing key, so absent fields become
                            // empty strings rather than null.
                            String sharePackage = jsonObject.optString(subPath);
                            subPath = "shareTitle";
                            String shareTitle = jsonObject.optString(subPath);

                            subPath = "shareContent";
                            String shareContent = jsonObject.optString(subPath);

                            subPath = "shareLink";
                            String shareLink = jsonObject.optString(subPath);

                            subPath = "shareType";
                            String shareType = jsonObject.optString(subPath);
                            boolean isLogin = LoginChecker.isLogin(proxy.context);
                            if(!isLogin) {
                                //show login ui
                                Intent intent = new Intent((new StringBuilder())
                                        .append(proxy.context.getPackageName())
                                        .append(".share.loginAgent")
                                        .toString());
                                // Only the package, title and content are passed to the login
                                // path; the link and type are not.
                                intent.putExtra("_page_from", "account_invite_friend");
                                intent.putExtra("_target_pkg", sharePackage);
                                intent.putExtra("share_title", shareTitle);
                                intent.putExtra("share_content", shareContent);
                                ActivityLauncher.launch(proxy.context, intent, false);
                            } else {
                                ShareManager.ShareBuilder builder = ShareManager.newBuilder(proxy.context);
                                builder.sharePackage = sharePackage;
                                builder.shareTitle = shareTitle;
                                builder.shareContent = shareContent;
                                builder.shareLink = shareLink;
                                builder.shareType = shareType;
                                // The listener holds the proxy, so share results reach the shared
                                // RewardProxy.
                                builder.listener = new RewardProxy.ShareListener(proxy);
                                ShareManager.share(builder);
                            }
                        } catch (Exception exception) {

                        }
                    }
                }
                break;

            case "getCash":
                // The value stored under "key_boon" is converted to a string with String.valueOf.
                callback.onResult(new CallbackStatus(CallbackStatus.ResultCode.OK ,String.valueOf(PointsManager.getValue(getContext(), "key_boon"))));
                break;
            case "getPoints":
                callback.onResult(new CallbackStatus(CallbackStatus.ResultCode.OK ,String.valueOf(PointsManager.getPoints(getContext()))));

                break;



           default:
                break;
        }
        return null;
    }

    /**
     * A null argument is ignored, so the current proxy is kept.
     */
    public static synchronized void configProxy(RewardProxy bp) {
        if(null != bp) {
            mRewardPluginProxy = bp;
        }
    }

    /**
     * Static, so every plugin instance shares one proxy.
     */
    public static RewardProxy mRewardPluginProxy;
}
