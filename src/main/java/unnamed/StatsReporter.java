/*
 * Sends a report of app and device details to a configured server, with several gates in front of
 * it. schedule allows one call per five minutes of uptime and runs report four seconds later on a
 * background task. report then needs two hours since the last stored attempt, a network, a
 * positive stored count and a passing sampling check before it posts through AsyncTaskLoader.
 * TrueParser turns any response into true, and ReportCallback ignores the outcome.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import bolts.Task;

import java.util.HashMap;
import java.util.Map;

/**
 *
 距离上次请求大于2小时，发起请求，否则不发起请求；
 无网时不做请求；
 次数为0，则不做该请求；
 第一次请求失败，不做二次请求；
 *
 */

public final class StatsReporter {
    private static final String prefsName = StringDecoder.decode(new byte[]{});
    private static final String countKey = StringDecoder.decode(new byte[]{});
    private static final String urlKey = StringDecoder.decode(new byte[]{});
    private static final String defaultUrl = StringDecoder.decode(new byte[]{});
    private static final String alternateUrl = StringDecoder.decode(new byte[]{});
    private static long lastReportTime = 0L;

    static void report(Context context, ClientInfo info) {
        if (info != null && context != null) {
            long lastTime = TimestampStore.get("");
            long now = System.currentTimeMillis();
            // Proceeds when at least 7200000 ms (two hours) have passed, or when the clock reads
            // at or before the stored time, so a clock set backwards does not block reporting.
            if (now <= lastTime || now - lastTime >= 7200000L) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The time is stored before the request runs, so a failed send is not retried
                    // until the two-hour window passes again.
                    TimestampStore.put("", now);
                    PrefsStore prefs = new PrefsStore(context, prefsName);
                    int count = prefs.getInt(countKey, 10);
                    if (count > 0) {
                        // The count defaults to 10 and is capped at 100, and the sampling call
                        // gets 100 minus it: count 10 passes 90 and count 250 passes 0. A zero or
                        // negative count skips the report.
                        int percent = count > 100 ? 100 : count;
                        if (SamplingUtils.check(context, 100 - percent)) {
                            String serverUrl = prefs.get(urlKey, info.isDefaultServer() ? defaultUrl : alternateUrl);
                            HashMap params = new HashMap(4);
                            params.put("pkg", context.getPackageName());
                            params.put("", String.valueOf(System.currentTimeMillis()));
                            params.put("", DeviceUtils.getInfo(context));
                            params.put("", info.getAppKey());
                            params.put("", info.getChannel());
                            params.put("", info.getAppVersion());
                            params.put("", "" + info.getVersionCode());
                            params.put("", info.getUid());
                            params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
                            if (context == null) {
                                return;
                            }

                            // An empty server address, whether from prefs or the default, means no
                            // request is made.
                            if (!TextUtils.isEmpty(serverUrl)) {
                                AsyncTaskLoader loader = new AsyncTaskLoader(context, new StatsReporter.ReportRequest(serverUrl, params), new StatsReporter.TrueParser());
                                loader.execute(new ReportCallback());
                            }
                        }
                    }
                }
            }
        }
    }

    public static void schedule(final Context context, final ClientInfo info) {
        // lastReportTime is static and based on elapsedRealtime, so the five-minute limit covers
        // all callers in the process and ignores wall-clock changes.
        if(SystemClock.elapsedRealtime() - lastReportTime >= 5 * 60 * 1000) {
            lastReportTime = SystemClock.elapsedRealtime();
            Task.delay(4000L).continueWith(new TaskContinuation() {
                @Override
                public Object then(Task task) throws Exception {
                    StatsReporter.report(context, info);
                    return null;
                }
            }, TaskExecutors.DEFAULT);
        }
    }

    static final class TrueParser extends ResponseParser<Boolean> {
        private TrueParser() {
        }

        @Override
        public final ParseResult<Boolean> parser(HttpResponse2 response) {
            return new ParseResult<>(Boolean.valueOf(true));
        }

    }

    static final class ReportRequest extends BaseRequest {
        private final String serverUrl;
        private HashMap<String, String> parameters;

        ReportRequest(String serverUrl, HashMap<String, String> parameters) {
            this.serverUrl = serverUrl;
            // Copies the map, so later changes to the caller's map do not reach the request.
            this.parameters = new HashMap<>(parameters);
        }

        @Override
        protected final Map<String, String> getParameters() {
            return this.parameters;
        }

        @Override
        public final String getServerUrl() {
            return this.serverUrl;
        }

        @Override
        public final String getModuleName() {
            return "";
        }
    }

}
