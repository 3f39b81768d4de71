package unnamed;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fantasy.guide.R;
import com.fantasy.guide.activity.WebDetailActivity;

public final class ProgressWebViewClient extends WebViewClient {

    private PageLoadWatchdog watchdog;
    
    private PageLoadWatchdog.TimeoutListener listener;
    
    private ProgressBar progressBar;

    private final boolean overrideEnabled;
    
    public ProgressWebViewClient(boolean overrideEnabled, PageLoadWatchdog watchdog,
            ProgressBar progressBar) {
        this.overrideEnabled = overrideEnabled;
        this.watchdog = watchdog;
        this.listener = watchdog.listener;
        this.progressBar = progressBar;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        /*
         * 页面开始加载时，就开始执行看门狗。
         */
        if (watchdog != null) {
            watchdog.start();
        }
        super.onPageStarted(view, url, favicon);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        /*
         * 当页面加载完成时，如果看门狗还没有完成，则停止执行。
         */
        if (watchdog != null) {
            watchdog.pageFinished = true;
            
            PageLoadWatchdog watchdog = this.watchdog;
            if (watchdog.task != null) {
                watchdog.task.cancel(true /* mayInterruptIfRunning */);
                watchdog.task = null;
            }
        }
    }

    /**
     * Give the host application a chance to take over the control when a new url
     * is about to be loaded in the current WebView. If WebViewClient is not
     * provided, by default WebView will ask Activity Manager to choose the
     * proper handler for the url. If WebViewClient is provided, return true
     * means the host application handles the url, while return false means the
     * current WebView handles the url. This method is not called for requests
     * using the POST "method".
     * 
     * @param view The WebView that is initiating the callback.
     * @param request The request to be loaded.
     * @return True if the host application wants to leave the current WebView
     *         and handle the url itself, otherwise return false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        
        if (overrideEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (request == null || request.getUrl() == null) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            
            Uri uri = request.getUrl();
            String url = uri.toString();

            // 隐私政策连接.
            if (url.matches("^http://privacy-api.*.com/policy/uri.*")) {
                return false;
            }
            Context context = view.getContext();
            if (url.startsWith("mailto:")) {
                sendEmail(context, url);
                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                WebDetailActivity.start(context, uri.toString());
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Give the host application a chance to take over the control when a new url
     * is about to be loaded in the current WebView. If WebViewClient is not
     * provided, by default WebView will ask Activity Manager to choose the
     * proper handler for the url. If WebViewClient is provided, return true
     * means the host application handles the url, while return false means the
     * current WebView handles the url. This method is not called for requests
     * using the POST "method".
     * 
     * @param view The WebView that is initiating the callback.
     * @param url The url to be loaded.
     * @return True if the host application wants to leave the current WebView
     *         and handle the url itself, otherwise return false.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        
        if (overrideEnabled) {
            if (TextUtils.isEmpty(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // 隐私政策连接.
            if (url.matches("^http://privacy-api.*.com/policy/uri.*")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            Context context = view.getContext();
            if (url.startsWith("mailto:")) {
                sendEmail(context, url);
                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                WebDetailActivity.start(context, url);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private static void sendEmail(Context context, String url) {
        String emailAddr = url.substring(7, url.length());
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAddr });
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            ComponentName emailComponent = emailIntent.resolveActivity(pm);
            if (emailComponent != null) {
                Intent chooseEmail = Intent.createChooser(emailIntent, "Email via "
                        + AppUtils.getAppName(context));
                context.startActivity(chooseEmail);
            } else {
                Toast.makeText(context, context.getString(R.string.no_email_app_installed_hint_str),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
