// Stand-in for the Alex analytics SDK's per-channel event logger: records nothing, sends nothing.
package org.alex.analytics;

import android.os.Bundle;

public final class AnalyticsLogger {

    private final String channel;

    private AnalyticsLogger(String channel) {
        this.channel = channel;
    }

    public static AnalyticsLogger of(String channel) {
        return new AnalyticsLogger(channel);
    }

    public String getChannel() {
        return channel;
    }

    /** An event by id with its parameters: not recorded. */
    public void log(int eventId, Bundle params) {
    }

    /** A named event: not recorded. */
    public void log(String name, Bundle params) {
    }
}
