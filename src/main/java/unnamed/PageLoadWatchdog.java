/*
 * Detects WebView page-load timeouts. start runs a TimeoutTask on the AsyncTask thread pool, which
 * polls the volatile pageFinished flag every 500 ms. Once more than timeoutMillis have passed
 * since onPreExecute, it returns -1, and onPostExecute stops the load and calls the listener.
 * ProgressWebViewClient starts it when a page starts, and when the page finishes it sets the flag
 * and cancels the task.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.format.Time;
import android.webkit.WebView;

/**
 * @description 页面加载看门狗。
 * 其实更像是页面加载超时检测器。
 */
public final class PageLoadWatchdog {
    
    WebView webView;
    TimeoutListener listener;
    // 页面是否已加载完成。由后台任务读取，所以要加上volatile。
    volatile boolean pageFinished = false;
    
    /** 默认30秒。 */
    long timeoutMillis = 30000L;
    // 网页加载超时倒数检测任务。
    TimeoutTask task;
    
    public interface TimeoutListener {

        /**
         * 当超时了，这个方法会被触发。
         * 
         * 该事件在UI线程触发。
         */
        public void onTimeout();
        
    }
    
    public PageLoadWatchdog(WebView webView, TimeoutListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    /**
     * 开始计时，当计时到指定的时间就触发listener的回调。
     * 
     * 默认情况下不会被执行的。必须手动调用。
     */
    public final void start() {
        // Each call replaces task, so only the latest run can be cancelled through this field.
        task = new TimeoutTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    static final class TimeoutTask extends AsyncTask<Void, Void, Integer> {
        
        private PageLoadWatchdog owner;
        private Time startTime;
        private Time currentTime;
        
        protected TimeoutTask(PageLoadWatchdog owner) {
            this.owner = owner;
            this.startTime = new Time();
            this.currentTime = new Time();
        }
        
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Reset on the UI thread before the background wait begins, so a finish from an
            // earlier page does not end the new wait at once.
            owner.pageFinished = false;
            startTime.setToNow();
        }
        
        @Override
        final protected Integer doInBackground(Void... params) {
            return waitForTimeout();
        }

        @Override
        protected final void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A cancelled task or a result of 0, meaning the page finished, does nothing.
            if (!isCancelled()
                    && result.intValue() == -1) {
                // 超时了，则停止加载页面。
                owner.webView.stopLoading();
                if (owner.listener != null) {
                    owner.listener.onTimeout();
                }
            }
        }

        private Integer waitForTimeout() {
            while(!owner.pageFinished) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                }
                currentTime.setToNow();
                // Checked only after each sleep, so with the default 30000 ms the first -1 comes
                // at the first poll past that, about 30500 ms. The interrupt from cancel(true) is
                // swallowed, and the loop keeps polling the flag.
                long subTime = currentTime.toMillis(true) - startTime.toMillis(true);
                // 如果超时了，返回-1。
                if (subTime > owner.timeoutMillis) {
                    return -1;
                }
            }
            return 0;
        }
    }
}
