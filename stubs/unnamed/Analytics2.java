/*
 * Stand-in for the analytics SDK's event entry point: no logger or reporter is set, so the app's
 * events are built and recorded nowhere.
 */
package unnamed;

public final class Analytics2 {
    public Object logger;
    public Object reporter;

    public static final class Holder {
        public static final Analytics2 instance = new Analytics2();
        public static final Analytics2 INSTANCE = instance;
    }
}
