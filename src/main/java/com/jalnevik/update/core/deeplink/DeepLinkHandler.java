/*
 * Declares a strategy for opening an update link, plus two implementations that each fire an
 * ACTION_VIEW intent only when the update info's link is of their kind. The market handler opens
 * the urlScheme argument as given, while the web view handler ignores that argument and opens the
 * URL derived from the update info. Both return true only after startActivity returns without
 * throwing, so a caller can try handlers in turn and fall back when none accepts.
 */
package com.jalnevik.update.core.deeplink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;

import com.jalnevik.update.data.ApkUpdateInfo;

/**
 * 用于处理跳转web或应用市场页面的接口类
 */
@SuppressLint("LongLogTag")
@Keep
public interface DeepLinkHandler {
    /**
     * 处理跳转链接
     *
     * @param context    不能为空
     * @param updateInfo 不能为空
     * @param urlScheme  目标url字符串
     * @return 是否已处理
     */
    public boolean handleDeepLink(Context context, ApkUpdateInfo updateInfo, String urlScheme);

    /**
     * 应用市场跳转处理器
     */
    public static class MarketDeepLinkHandler implements DeepLinkHandler {

        @Override
        public boolean handleDeepLink(Context context, ApkUpdateInfo updateInfo, String urlScheme) {
            boolean found = false;

            // 跳转应用市场
            if (updateInfo.isMarketLink()) {
                final Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(urlScheme));
                // NEW_TASK is needed because the context may be an Application or Service rather
                // than an Activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(it);
                    // Set only after a successful start; an ActivityNotFoundException, when no app
                    // handles the URI, leaves the result false.
                    found = true;
                } catch (Exception e) {
                    // 跳转失败，可以忽略
                }
            }

            return found;
        }
    }

    /**
     * webview页跳转处理器
     */
    public static class WebViewDeepLinkHandler implements DeepLinkHandler {

        @Override
        public boolean handleDeepLink(Context context, ApkUpdateInfo updateInfo, String urlScheme) {
            boolean found = false;

            if (updateInfo.isWebViewLink()) {
                final Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(updateInfo.getWebViewUrl()));
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(it);
                    found = true;
                } catch (Exception e) {
                    // 跳转失败，可以忽略
                }
            }

            return found;
        }
    }

}
