/*
 * Routes download and device broadcasts. Boot, media mount, a connected network and the wakeup
 * action each start CoreService. The open, list and hide actions read one download row through
 * this app's own content provider and then act on it. The start action adds download ids to the
 * shared PushState.ids set and the completion action removes them, both under that set's lock;
 * completion may also launch the locker screen and preload a download ad. Every broadcast first
 * passes the AppUtils.getLaunchState gate, and the DownloadManagerImpl is built lazily so later
 * broadcasts to the same receiver instance reuse it.
 */
package com.selvivo.browser.download_v2;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.service.CoreService;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoader2;
import unnamed.AdManager;
import unnamed.AppUtils;
import unnamed.DisplayUtils;
import unnamed.DownloadManager;
import unnamed.DownloadManagerImpl;
import unnamed.DownloadStatus;
import unnamed.LockerLauncher;
import unnamed.MimeUtils;
import unnamed.PushPrefs;
import unnamed.PushState;
import unnamed.RemoteConfig;
import unnamed.StatsLogger;

public class DownloadReceiver extends BroadcastReceiver {

  public static List<Object> downloadIds = new ArrayList<>();

  /**
   * Created in onReceive only after the launch-state check passes, so it exists only once some
   * broadcast has got past that gate.
   */
  DownloadManager downloadManager = null;
  
  @Override
  public void onReceive(Context context, Intent intent) {
    // 每次广播，重新计算launchState
    int launchState = AppUtils.getLaunchState(context);
    // Any nonzero launch state drops the broadcast before any work, including starting the
    // service.
    if (launchState != 0) {
      return ;
    }
    
    if (downloadManager == null)
      downloadManager = new DownloadManagerImpl(context);
    
    String action = intent.getAction();
    // An intent without an action could match none of the branches below, so it is dropped here.
    if (TextUtils.isEmpty(action))
      return;

    if (action.equals(Intent.ACTION_BOOT_COMPLETED)){
      startCoreService(context);
    }else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)){
      startCoreService(context);
    }else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
      //有网络的情况，启动coreService
      boolean bConnected = false;
      NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
      // The network extra may be absent; bConnected then stays false and no service is started.
      if (networkInfo != null) {
        bConnected = networkInfo.isConnected();
      }
      if (bConnected) {
        startCoreService(context);
      }
    }else if (action.equals("com.su.per.speed.browser.download.DOWNLOAD_WAKEUP")) {
      //wakeup 下载
      startCoreService(context);
    } else if (action.equals("com.su.per.speed.browser.download.DOWNLOAD_OPEN")
        || action.equals("com.su.per.speed.browser.download.DOWNLOAD_LIST")
        || action.equals("com.su.per.speed.browser.DOWNLOAD_HIDE")) {
      final Uri uri = intent.getData();
      final String eventName = intent.getAction();
      // Only content URIs whose authority resolves to a provider of this package are queried or
      // updated, so rows of another app's provider are never touched here.
      if (uri == null || !isOwnProvider(context, uri)) {
        return;
      }
      Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
      if (null != cursor) {
        try {
          if (cursor.moveToFirst()) {
            if (eventName.equals("com.su.per.speed.browser.download.DOWNLOAD_OPEN")) {
              String fileName = cursor.getString(cursor
                  .getColumnIndexOrThrow("path"));
              String mimeType = cursor.getString(cursor
                  .getColumnIndexOrThrow("mimetype"));

              // An empty path gives nothing to open, so a toast is shown instead of starting a
              // viewer.
              if (TextUtils.isEmpty(fileName)) {
                DisplayUtils.showToast(context,context.getString(R.string.download_no_application_title),1);
              } else {
                Uri path = Uri.parse(fileName);
                // A plain filesystem path such as "/sdcard/a.pdf" parses with no scheme and
                // becomes a file URI; a path that already has a scheme is used as it is.
                if (path.getScheme() == null)
                  path = Uri.fromFile(new File(fileName));

                final Intent activityIntent = new Intent(Intent.ACTION_VIEW);
                activityIntent.setDataAndType(path, MimeUtils.getMimeType(context, fileName, mimeType));
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When no app can view the file, the exception is swallowed and handling continues
                // to the notification removal below.
                try {
                  context.startActivity(activityIntent);
                } catch (ActivityNotFoundException e) {
                }
              }
            } else if (eventName.equals("com.su.per.speed.browser.download.DOWNLOAD_LIST")) {
              // The state and file_name columns are handed to SuperBrowserActivity under the
              // notification-click action, so the activity opens the download list with that
              // status and title.
              int status = cursor.getInt(cursor.getColumnIndex("state"));
              String title = cursor.getString(cursor.getColumnIndex("file_name"));
              Intent openIntent = new Intent(context, SuperBrowserActivity.class);
              openIntent.setAction("com.selvivo.browser.download.click.notification");
              openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              openIntent.putExtra("com.selvivo.browser.download.status", status);
              openIntent.putExtra("extra_download_title", title);
              context.startActivity(openIntent);
            }

            // Runs after the action-specific step for all three actions, removing the notification
            // keyed by the URI's trailing id, e.g. ".../downloads/42" gives 42.
            downloadManager.removeNotification(ContentUris.parseId(uri));
            final int downloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
            final int currentVisibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));

            // Only rows that are finished and still have visibility 1 get written back with
            // visibility 0; unfinished rows are left unchanged.
            if (((DownloadStatus.Checker) null).isFinished(downloadStatus)
                && currentVisibility == 1) // update database
            {
              ContentValues values = new ContentValues();
              values.put("visibility", Integer.valueOf(0));
              context.getContentResolver().update(uri, values, null, null);
            }
          }
        } catch (Exception e) {
        } finally {
          try {
            cursor.close();
          } catch (Exception e2) {
          }
        }
      }
    }else if (action.equals("com.selvivo.action.DOWNLOAD_COMPLETE")) {
        String title = intent.getStringExtra("extra_download_title");
        int status = intent.getIntExtra("extra_download_status", -1);
        // Proceeds only for status 200 with a non-empty title that does not end in ".apk"; a
        // missing status extra defaults to -1 and is skipped.
        if (status == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(title) && !title.endsWith(".apk")) {      
          long id = intent.getLongExtra("extra_download_id", 0);
          PushState state = PushState.getInstance();
          if (state.ids != null) {
            synchronized (state.ids) {
              // Removal uses the boxed Long so it matches the Long.valueOf ids added on
              // DOWNLOAD_START.
              state.ids.remove(Long.valueOf(id));
            }
          }
          // The download id is stored in the timestamp field along with the title.
          state.timestamp = id;
          state.title = title;
          if (state.enabled) {
            StatsLogger.logNameOnly("b_locker_show_download");
            LockerLauncher.launch(context, 502);
          }
          
          // 加载下载完成后广告。
          AdManager adManager = AdManager.getInstance(context);
          boolean showDownloadNotification = PushPrefs.getBoolean(adManager.context, "service_process_sp",
              "sp_key_is_show_download_notification", true);
          // A new load starts only when the download-notification preference is on (default true)
          // and there is no cached ad or it has expired, so a valid cached ad is reused.
          if (showDownloadNotification && (adManager.cachedAd == null || adManager.cachedAd.isExpired())) {
            RemoteConfig rc = RemoteConfig.getInstance();
            AdLoader2.AdLoaderBuilder builder = new AdLoader2.AdLoaderBuilder(
                "WeBro-Download-Native-0009", 
                rc.getInt("enable", 1) == 1, 
                rc.getString(rc.config, "strategy", "IHz714u", ""));
            // Remote values are in seconds and are converted to milliseconds, e.g. the defaults 5
            // and 20 become 5000 and 20000.
            builder.bestWaitMillis = rc.getInt("best.wait.sec", 5) * 1000;
            builder.extras = rc.getExtras();
            builder.timeoutMillis = rc.getInt("timeout.sec", 20) * 1000;
            adManager.loader.load(builder, false, adManager);
          }
        }
      } else if (action.equals("com.selvivo.action.DOWNLOAD_START")) {
        String title = intent.getStringExtra("extra_download_title");
        if (!TextUtils.isEmpty(title) && !title.endsWith(".apk")) {
          long id = intent.getLongExtra("extra_download_id", 0);
          PushState state = PushState.getInstance();
          // A missing id extra defaults to 0 and is not tracked; a null id set also stops here.
          if (state.ids == null || id == 0) return;
          synchronized (state.ids) {
            state.ids.add(Long.valueOf(id));
          }
        }
      }
  }

 private static void startCoreService(Context context){
    context.startService(new Intent(context, CoreService.class));
  }

  private static boolean isOwnProvider(Context context, Uri uri) {
    // Non-content schemes and URIs without an authority are rejected before PackageManager is
    // asked.
    if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || uri.getAuthority() == null) {
      return false;
    }
    ProviderInfo info = context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
    // True only when the resolved provider belongs to this app's package name.
    return info != null && context.getPackageName().equals(info.packageName);
  }

}
