package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Checks whether data collection is allowed based on registered rules.</p>
 *
 * <h3>Usage</h3>
 * <ul>
 *   <li>{@link #isCollectionAllowed(boolean, String)} – returns {@code true} if collection is allowed.</li>
 *   <li>{@link #isSharingAllowed(boolean, String)} – returns {@code true} if sharing is allowed.</li>
 *   <li>{@link #isConsentRequired(Context)} – returns {@code true} if consent is required.</li>
 * </ul>
 *
 * <p>Rules are only consulted when the global flag is off or the per-call flag is set;
 * otherwise everything is allowed. Unregistered tags are allowed by default.</p>
 *
 */
public final class ConsentChecker {

    private static Map<String, ConsentRule> registry = new HashMap<>();
    private static boolean globalEnabled = true;

    private static ConsentRule getRule(String tag) {
        synchronized (registry) {
            return registry.get(tag);
        }
    }

    public static boolean isCollectionAllowed(boolean skip, String tag) {
        if (globalEnabled && !skip) {
            return true;
        }
        ConsentRule rule = getRule(tag);
        if (rule == null) {
            return true;
        }
        return rule.canCollect();
    }

    public static boolean isSharingAllowed(boolean skip, String tag) {
        if (globalEnabled && !skip) {
            return true;
        }
        ConsentRule rule = getRule(tag);
        if (rule == null) {
            return true;
        }
        return rule.canShare();
    }

    public static boolean isConsentRequired(Context ctx) {
        return AppUtils.isConsentRequired(ctx);
    }

    /**
     * Rule interface defining data collection and sharing permissions.
     */
    public interface ConsentRule {
        boolean canCollect();
        boolean canShare();
    }
}
