/*
 * Builds analytics bundles and sends them through AnalyticsTracker. Most methods fill a Bundle
 * with string or long fields under fixed keys and pass it to sendEvent with a fixed event id, so
 * methods that share an id report one event with different field sets. A single "browser" tracker
 * is fetched lazily on first use and cached in a static field; logPositionChange alone asks for
 * the "default" tracker on each call. Optional text fields are added only when non-empty, and
 * query, link and referrer text only when isValidText accepts it.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public final class StatsLogger {
    /**
     * Holds the cached "browser" tracker, which stays null until the first method that needs it
     * fetches it.
     */
    private static AnalyticsTracker tracker;

    public static void logPositionChange(String name, String fromPosition, String toPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("from_position_s", fromPosition);
        bundle.putString("to_position_s", toPosition);
        // Fetches the "default" tracker on every call rather than using the cached browser
        // tracker.
        AnalyticsTracker.getTracker("default").send(67241077, bundle);
    }

    public static void logStateChange(String name, boolean fromState, boolean toState) {
        if (tracker == null) {
            tracker = AnalyticsTracker.getTracker("browser");
        }
        BaseTracker analyticsTracker = tracker;
        Bundle bundle = new Bundle();
        // Booleans travel as the strings "1" and "0"; for example, a change from true to false is
        // sent as from "1", to "0".
        String fromStateStr = String.valueOf(fromState ? 1 : 0);
        String toStateStr = String.valueOf(toState ? 1 : 0);
        bundle.putString("name_s", name);
        bundle.putString("from_state_s", fromStateStr);
        bundle.putString("to_state_s", toStateStr);
        analyticsTracker.send(67248245, bundle, 0);
    }

    public static void logNamedEvent(String name, String action1, String action2) {
        if (tracker == null) {
            tracker = AnalyticsTracker.getTracker("browser");
        }
        // Passes the three strings straight to the tracker without building a bundle.
        tracker.logEvent(name, action1, action2);
    }

    /**
     * Serves as the shared entry for the bundle-based methods and makes sure the cached tracker
     * exists before sending.
     */
    public static void sendEvent(int eventId, Bundle bundle) {
        if (tracker == null) {
            tracker = AnalyticsTracker.getTracker("browser");
        }
        tracker.send(eventId, bundle);
    }

    public static void logSimpleEvent(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        // logSimpleEvent, logSourceEvent, logContainerEvent and logStyledSourceEvent all report
        // under this one event id and differ only in which fields they add.
        sendEvent(67262581, bundle);
    }

    public static void logSourceEvent(String name, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("from_source_s", source);
        sendEvent(67262581, bundle);
    }

    public static void logContainerEvent(String name, String source, String container) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("from_source_s", source);
        bundle.putString("container_s", container);
        sendEvent(67262581, bundle);
    }

    public static void logNameOnly(String name) {
        if (tracker == null) {
            tracker = AnalyticsTracker.getTracker("browser");
        }
        tracker.logName(name);
    }

    /**
     * Reports the start of a download. file_type_s is left out when empty, and the link and
     * referrer are left out when empty or over 1000 characters. The size and the location are
     * always put, even when the location is null.
     */
    public static void logDownloadStart(String id, String fileType, long fileSize, String downloadLocation, String linkAddress, String refUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("id_s", id);
        bundle.putString("action_s", "start");
        if (!TextUtils.isEmpty(fileType)) {
            bundle.putString("file_type_s", fileType);
        }
        if (isValidText(linkAddress)) {
            bundle.putString("link_address_s", linkAddress);
        }
        if (isValidText(refUrl)) {
            bundle.putString("ref_url_s", refUrl);
        }
        bundle.putLong("file_size_l", fileSize);
        bundle.putString("download_location_s", downloadLocation);
        sendEvent(67240821, bundle);
    }

    /**
     * End and pause records share the download event id with start and are told apart by action_s;
     * take_l carries the duration value as given.
     */
    public static void logDownloadEnd(String id, String resultCode, String resultInfo, long takeTime) {
        Bundle bundle = new Bundle();
        bundle.putString("id_s", id);
        bundle.putString("action_s", "end");
        bundle.putString("result_code_s", resultCode);
        bundle.putString("result_info_s", resultInfo);
        bundle.putLong("take_l", takeTime);
        sendEvent(67240821, bundle);
    }

    public static void logDownloadPause(String id, String resultCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id_s", id);
        bundle.putString("action_s", "pause");
        bundle.putString("result_code_s", resultCode);
        sendEvent(67240821, bundle);
    }

    public static void logBlankEvent(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        if (!TextUtils.isEmpty(null)) {
            bundle.putString("url_s", null);
        }
        if (!TextUtils.isEmpty(null)) {
            bundle.putString("result_code_s", null);
        }
        sendEvent(67244405, bundle);
    }

    public static void logWebPageAction(String action, String trigger) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "web_page");
        bundle.putString("action_s", action);
        bundle.putString("trigger_s", trigger);
        // The result code is always "200" for web page actions, since no status is passed in.
        bundle.putString("result_code_s", "200");
        sendEvent(67244405, bundle);
    }

    public static void logSearch(String query, String trigger, String source, String fromPage) {
        Bundle bundle = new Bundle();
        // A query of 1200 characters fails isValidText, so the event is sent without query_s but
        // still with the trigger and source.
        if (isValidText(query)) {
            bundle.putString("query_s", query);
        }
        bundle.putString("trigger_s", trigger);
        bundle.putString("from_source_s", source);
        if (!TextUtils.isEmpty(fromPage)) {
            bundle.putString("from_page_s", fromPage);
        }
        sendEvent(67262837, bundle);
    }

    public static void logSearchTrigger(String query, String trigger, String source) {
        Bundle bundle = new Bundle();
        if (isValidText(query)) {
            bundle.putString("query_s", query);
        }
        bundle.putString("trigger_s", trigger);
        bundle.putString("from_source_s", source);
        sendEvent(67262837, bundle);
    }

    /**
     * The feature-style methods below all report under one event id, each with a different set of
     * fields.
     */
    public static void logFeatureEvent(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        sendEvent(67240565, bundle);
    }

    public static void logDurationEvent(String name, long duration, long interval, String flag) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putLong("duration_l", duration);
        bundle.putLong("interval_l", interval);
        bundle.putString("flag_s", flag);
        sendEvent(67240565, bundle);
    }

    public static void logFeatureWithSource(String name, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("from_source_s", source);
        sendEvent(67240565, bundle);
    }

    public static void logFeatureContainer(String name, String source, String container) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("from_source_s", source);
        bundle.putString("container_s", container);
        sendEvent(67240565, bundle);
    }

    public static void logStyledEvent(String name, String style, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("style_s", style);
        bundle.putString("from_source_s", source);
        sendEvent(67240565, bundle);
    }

    public static void logFeatureSource(String name, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("from_source_s", source);
        sendEvent(67240565, bundle);
    }

    /**
     * The session methods report under their own event id, with an optional flag.
     */
    public static void logSessionEvent(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        sendEvent(67247477, bundle);
    }

    public static void logSessionFlagEvent(String name, String flag) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("flag_s", flag);
        sendEvent(67247477, bundle);
    }

    /**
     * True only for text of 1 to 1000 characters; null, an empty string and a 1001-character
     * string all give false.
     */
    public static boolean isValidText(String text) {
        return !TextUtils.isEmpty(text) && text.length() <= 1000;
    }

    public static void logStyledSourceEvent(String name, String style, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("style_s", style);
        bundle.putString("from_source_s", source);
        sendEvent(67262581, bundle);
    }

    /** The shared logger of the red envelope pages; none is set, so their events go nowhere. */
    public static final class Holder {
        public static StatsLogger logger;
    }
}
