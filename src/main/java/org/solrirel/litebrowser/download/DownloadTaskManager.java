/*
 * Keeps one shared registry of active download tasks and a separate record of finished ones, and
 * every method locks the instance. Finishing a task does not remove it from the active list;
 * removeTask does that.
 */
package org.solrirel.litebrowser.download;

import java.util.ArrayList;
import java.util.List;

/**
 * The running downloads of DownloadService, and the ones finished.
 */
public class DownloadTaskManager {
    private static DownloadTaskManager instance;
    private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    private final List<DownloadTask> finished = new ArrayList<DownloadTask>();

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    /**
     * Null is ignored, and so is a task already present; DownloadTask does not override equals, so
     * presence means the same object.
     */
    public synchronized void addTask(DownloadTask task) {
        if (task != null && !tasks.contains(task)) {
            tasks.add(task);
        }
    }

    public synchronized List<DownloadTask> getTasks() {
        return tasks;
    }

    public synchronized void removeTask(DownloadTask task) {
        tasks.remove(task);
    }

    /**
     * Duplicates are not checked here, so finishing the same task twice records it twice.
     */
    public synchronized void finishTask(DownloadTask task) {
        if (task != null) {
            finished.add(task);
        }
    }

    /**
     * Returns a copy, so callers can iterate it while other tasks finish.
     */
    public synchronized List<DownloadTask> getFinishedTasks() {
        return new ArrayList<DownloadTask>(finished);
    }
}
