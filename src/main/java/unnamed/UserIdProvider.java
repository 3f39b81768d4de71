/*
 * A process-wide registry that maps push module ids to handlers and wraps the AppInfoProvider's
 * user id in a User. getUser gives a User with a null id until init has supplied a provider.
 * Registration and lookup both lock the map, so they can run on different threads. Registering a
 * module id again replaces its earlier handler.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The push registration of this install: the ids given by CoreService's AppInfoProvider and the
 * handler registered for each push module id ("118" themes …).
 */
public final class UserIdProvider {
    private static UserIdProvider instance;
    private final Map<String, PushHandlerBase> handlers = new HashMap<>();
    private AppInfoProvider appInfoProvider;
    private Context context;

    public static synchronized UserIdProvider getInstance() {
        if (instance == null) {
            instance = new UserIdProvider();
        }
        return instance;
    }

    public void init(Context context, AppInfoProvider provider) {
        // The application context is kept so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
        this.appInfoProvider = provider;
    }

    public void register(String module, PushHandlerBase handler) {
        synchronized (handlers) {
            handlers.put(module, handler);
        }
    }

    public PushHandlerBase getHandler(String module) {
        synchronized (handlers) {
            return handlers.get(module);
        }
    }

    public User getUser() {
        // A new User is built on each call, so the id always reflects the provider's current
        // answer.
        return new User(appInfoProvider == null ? null : appInfoProvider.getUserId());
    }

    public static final class User {
        private final String id;

        User(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
