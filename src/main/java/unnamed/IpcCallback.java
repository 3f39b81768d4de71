package unnamed;

import android.os.Bundle;

/**
 * Fills a bundle of the app's current settings when the analytics core asks for a report.
 */
public abstract class IpcCallback {

    public abstract void fill(Bundle bundle);
}
