package unnamed;

/** Stand-in for the campaign ad SDK's event statistics: records and sends nothing. */
public final class StatReporter {
    public static void report(int eventId, String params) {
    }
}
