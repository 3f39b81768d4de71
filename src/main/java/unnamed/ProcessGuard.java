package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The package names under which this app's processes run; a process whose name starts with one
 * of them (the package itself or "package:suffix") belongs to the app.
 */
public final class ProcessGuard {

    private static final Set<String> PACKAGES = Collections.synchronizedSet(new HashSet<String>());

    private ProcessGuard() {
    }

    public static void register(String packageName) {
        if (packageName != null && packageName.length() > 0) {
            PACKAGES.add(packageName);
        }
    }

    public static boolean isOwnProcess(String processName) {
        if (processName == null) {
            return false;
        }
        synchronized (PACKAGES) {
            for (String pkg : PACKAGES) {
                if (processName.equals(pkg) || processName.startsWith(pkg + ":")) {
                    return true;
                }
            }
        }
        return false;
    }
}
