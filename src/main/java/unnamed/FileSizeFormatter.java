/*
 * Picks the largest power-of-1024 unit the size reaches and prints two decimals with Locale.US, so
 * the decimal separator is always a dot.
 */
package unnamed;

import java.util.Locale;

/**
 * Formats a byte count for display, e.g. 1536 -> "1.50KB".
 */
public class FileSizeFormatter {

    public static String format(long size) {
        // Sizes under 1024, negatives included, print as whole bytes. 1048576 fails the KB test
        // and gives "1.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
