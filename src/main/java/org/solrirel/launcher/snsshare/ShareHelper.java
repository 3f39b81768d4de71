package org.solrirel.launcher.snsshare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Finds the apps that take a shared text (or image) and hands the share to one of them, or to the
 * system chooser.
 */
public class ShareHelper {

	/**
	 * @return The activities that accept ACTION_SEND of an image (isImage) or of plain text, or
	 * null when the query fails.
	 */
	public static List<ResolveInfo> queryTargets(Context context, boolean isImage) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType(isImage ? "image/*" : "text/plain");
			return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		} catch (Exception e) {
			return null;
		}
	}

	public static void shareWithChooser(Context context, String message, String subject, Uri uri) {
		Intent chooser = Intent.createChooser(buildIntent(message, subject, uri), null);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(context, chooser);
	}

	public static void shareTo(Context context, String pkgName, String message, String subject, Uri uri) {
		Intent intent = buildIntent(message, subject, uri);
		intent.setPackage(pkgName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(context, intent);
	}

	/**
	 * The message is the shared text; a file or content uri goes along as the stream, a page uri
	 * stands as the text when there is no message.
	 */
	private static Intent buildIntent(String message, String subject, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String text = message;
		if (uri != null) {
			String scheme = uri.getScheme();
			if ("file".equals(scheme) || "content".equals(scheme)) {
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			} else if (TextUtils.isEmpty(text)) {
				text = uri.toString();
			}
		}
		if (text != null) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		return intent;
	}

	private static void start(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// no app takes the share
		}
	}
}
