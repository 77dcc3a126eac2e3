/*
 * Keeps one process-wide registry of download tasks keyed by id and starts a separate
 * DownloadThread for each newly submitted id. submit ignores an id that is already registered, so
 * a task stays in the map until its thread reports back through onTaskFinished or a caller invokes
 * remove. A finished task with a listener is handed to that listener and left in the map, while
 * one without a listener is dropped. getState answers 0 for any id not in the map.
 */
package com.galtenor.assetsonly.base;

import android.content.Context;

import java.util.Hashtable;
import java.util.Map;

public class DownloadManager {

    public static final String TAG = "c";
    private static DownloadManager instance;
    private Map<String, DownloadTask> tasks;

    private DownloadManager() {
        tasks = new Hashtable<String, DownloadTask>();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Each accepted task gets its own thread, and nothing here limits how many run at once.
     */
    private void startDownload(DownloadTask task, Context context) {
        DownloadThread thread = new DownloadThread(this, task, context);
        thread.start();
    }

    public int getState(String id) {
        DownloadTask task = tasks.get(id);
        if (task != null) {
            return task.state;
        }
        return 0;
    }

    public void onTaskFinished(DownloadTask task) {
        if (task.listener != null) {
            task.listener.onComplete(task);
        } else {
            tasks.remove(task.id);
        }
    }

    public void submit(DownloadTask task, Context context) {
        DownloadTask existing = tasks.get(task.id);
        if (existing == null) {
            tasks.put(task.id, task);
            startDownload(task, context);
        }
    }

    public void remove(String id) {
        tasks.remove(id);
    }

    static interface DownloadListener {
        public void onComplete(DownloadTask task);
    }
}
