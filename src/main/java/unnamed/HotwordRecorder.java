/*
 * Keeps up to ten recent entries as a newest-first list without duplicates.
 */
package unnamed;

import android.text.TextUtils;

import java.util.LinkedList;

/**
 * Remembers the last hot words and URLs opened from the search notification, newest first.
 */
public final class HotwordRecorder {
    private static final int MAX = 10;
    private static HotwordRecorder instance;

    private final LinkedList<String> words = new LinkedList<String>();

    private HotwordRecorder() {
    }

    public static synchronized HotwordRecorder instance() {
        if (instance == null) {
            instance = new HotwordRecorder();
        }
        return instance;
    }

    public synchronized void record(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // Removing first moves a repeated word to the front instead of adding a second copy.
        words.remove(word);
        words.addFirst(word);
        // Drops the oldest entries beyond MAX.
        while (words.size() > MAX) {
            words.removeLast();
        }
    }
}
