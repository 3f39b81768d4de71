/*
 * Keeps a static list of enrichers, each added at most once, and lets every one of them write its
 * values into the bundle given to enrich, in registration order.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the values of every registered enricher to a settings bundle.
 */
public final class BundleEnricher {

    public interface Enricher {
        void enrich(Bundle bundle);
    }

    private static final List<Enricher> enrichers = new ArrayList<Enricher>();

    public static void register(Enricher enricher) {
        synchronized (enrichers) {
            if (!enrichers.contains(enricher)) {
                enrichers.add(enricher);
            }
        }
    }

    public static void enrich(Bundle bundle) {
        List<Enricher> copy;
        synchronized (enrichers) {
            // The copy lets enrichers run without the lock, so one that registers another cannot
            // disturb the loop.
            copy = new ArrayList<Enricher>(enrichers);
        }
        for (Enricher enricher : copy) {
            enricher.enrich(bundle);
        }
    }
}
