/*
 * Listens for a plugin-installed broadcast, registered at runtime with a permission that senders
 * must hold. Each package name in the broadcast's bundle extra is passed, with its int value, to
 * PluginHelper.handlePlugin with false as the last argument.
 */
package org.welmero.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

import unnamed.PluginHelper;

public class NotDownloadReceiver extends BroadcastReceiver {

	public static void register(Context context) {
		IntentFilter intentFilter = new IntentFilter("interlaken.action.PLUGIN_INSTALLED");
		context.registerReceiver(new NotDownloadReceiver(), intentFilter,
				"com.su.per.speed.browser.permission.PLUGIN_INSTALLED", null);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("interlaken.action.PLUGIN_INSTALLED".equals(intent.getAction())) {
			Bundle installedPlugInfos = intent.getBundleExtra("interlaken.extra.BUNDLE");
			if (installedPlugInfos != null) {
				Set<String> keySet = installedPlugInfos.keySet();
				if (!keySet.isEmpty()) {
					for (String pkgName : keySet) {
						// Empty package-name keys are skipped; a missing bundle or an empty key
						// set does nothing.
						if (!TextUtils.isEmpty(pkgName)) {
							PluginHelper.handlePlugin(context, pkgName, installedPlugInfos.getInt(pkgName), false);
						}
					}
				}
			}
		}
	}

}
