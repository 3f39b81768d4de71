/*
 * Keeps one process-wide list of subscribers, guarded by the bus's own lock, and delivers each
 * posted event through a Handler on the main looper. post takes a snapshot of the list, then
 * queues one Runnable that calls every subscriber in the snapshot in registration order. A
 * subscriber registered after a post misses that event. One unregistered after the post but before
 * delivery still receives it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide event bus of the rewards pages: an event posted from any thread reaches every
 * registered subscriber on the main thread.
 */
public final class EventBus {

    public interface Subscriber {
        void onEvent(Object event);
    }

    private static EventBus instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Subscriber> subscribers = new ArrayList<Subscriber>();

    public static synchronized EventBus getInstance(Context context) {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void register(Subscriber subscriber) {
        // contains uses equals, so adding a subscriber that is already present does nothing, and
        // it gets each event once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        final List<Subscriber> targets;
        synchronized (this) {
            // The copy is taken under the lock and looped over later on the main thread, so a
            // subscriber that registers or unregisters inside onEvent does not change the list
            // being iterated.
            targets = new ArrayList<Subscriber>(subscribers);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Subscriber subscriber : targets) {
                    subscriber.onEvent(event);
                }
            }
        });
    }

    public void send(Object event) {
        post(event);
    }
}
