// Stand-in for the Alex analytics SDK's client: records nothing, sends nothing.
package org.alex.analytics;

public final class AnalyticsClient {

    private static final AnalyticsClient INSTANCE = new AnalyticsClient();

    private AnalyticsClient() {
    }

    public static AnalyticsClient getInstance() {
        return INSTANCE;
    }

    /** A state change of a setting (name, old value, new value): not recorded. */
    public void logEvent(String name, String from, String to) {
    }
}
