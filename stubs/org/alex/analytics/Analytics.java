// Stand-in for the Alex analytics SDK's Analytics entry point: records nothing, sends nothing.
package org.alex.analytics;

public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /** A state change of a setting (name, old value, new value): not recorded. */
    public void event(String name, String from, String to) {
    }
}
