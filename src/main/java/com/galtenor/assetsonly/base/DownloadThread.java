/*
 * Runs one DownloadTask on its own thread for up to three attempts, resuming a partial file with
 * an HTTP Range request, writing bytes at the matching offset and checking the MD5 at the end. It
 * shares task.state with other threads: 2 marks an attempt in progress, 4 a verified file, 5 a
 * failed attempt, and a value of 3 stops both the attempt loop and the copy loop. However the loop
 * ends, manager.onTaskFinished is called afterwards.
 */
package com.galtenor.assetsonly.base;

import android.content.Context;

import com.galtenor.assetsonly.common.AppLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {

    public static final String TAG = "d";
    private DownloadManager manager;
    private DownloadTask task;
    private Context context;

    DownloadThread(DownloadManager manager, DownloadTask task, Context context) {
        super("DownloadThread" + task.id);
        this.manager = manager;
        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        // The pre-increment lets attempts 1, 2 and 3 run; on the fourth check retryCount is 4 and
        // the loop exits, as it does once state is 4.
        while (++task.retryCount <= 3 && task.state != 4) {
            AppLog.log(TAG, "url=" + task.url + ", save=" + task.path + ", retry=" +
                    task.retryCount);
            InputStream inputStream = null;
            RandomAccessFile randomFile = null;
            try {
                if (task.state == 3) {
                    break;
                }
                task.state = 2;

                URL url = new URL(task.url);
                HttpURLConnection connection = NetworkUtil.openConnection(url, context);
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(1000 * 60);
                connection.setReadTimeout(1000 * 60);

                connection.setRequestProperty("Accept-Encoding", "identity");

                File localFile = new File(task.path);
                // getParentFile is used without a null check, so path must name a file inside some
                // directory.
                localFile.getParentFile().mkdirs();
                long readlen = 0;
                if (localFile.exists()) {
                    // Only the first attempt may resume; later attempts delete the file, so its
                    // length reads 0 and the Range asks for everything from byte 0.
                    if (task.retryCount > 1) {
                        localFile.delete();
                    }
                    readlen = localFile.length();
                    connection.setRequestProperty("Range", "bytes=" + readlen + "-");
                    int responseCode = connection.getResponseCode();
                    // A reply other than 206 means the server did not honor the Range; a fresh
                    // connection's length is compared with the local size, and an equal-length
                    // file with a matching MD5 counts as done, otherwise the file is dropped and
                    // the download restarts from zero on that new connection.
                    if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                        connection.disconnect();
                        connection = NetworkUtil.openConnection(url, context);
                        connection.setRequestProperty("Accept-Encoding", "identity");
                        int contentLen = connection.getContentLength();
                        if (readlen == contentLen && task.isValid()) {
                            task.state = 4;
                            connection.disconnect();
                            break;
                        } else {
                            localFile.delete();
                            readlen = 0;
                        }
                    }
                }

                // A completed task goes back to the loop condition, which ends the loop because
                // state is 4.
                if (task.state == 4) {
                    continue;
                }
                // Expected total size, e.g. 1000 bytes already on disk plus a 3000-byte partial
                // body gives 4000; getContentLength is -1 when the server sends no length.
                long downloadlen = readlen + connection.getContentLength();
                inputStream = new BufferedInputStream(connection.getInputStream());
                randomFile = new RandomAccessFile(localFile, "rw");
                // Seeking to readlen places resumed bytes right after those already on disk,
                // matching the offset sent in the Range header.
                randomFile.seek(readlen);
                byte[] buf = new byte[4096];
                int len = 0;
                int prevp = 0;
                while ((len = inputStream.read(buf)) != -1) {
                    if (task.state == 3) {
                        break;
                    }
                    readlen += len;
                    randomFile.write(buf, 0, len);
                    // Percentage of the expected total, e.g. 2000 of 4000 bytes gives 50.
                    int p = (int) ((float) readlen / downloadlen * 100.f);
                    if (p != prevp) {
                        prevp = p;
                    }
                }
                // A stop request (3) is left as is; otherwise the complete file must pass the MD5
                // check to become 4, else it becomes 5 and the loop tries again while attempts
                // remain.
                if (task.state != 3 && !task.isValid()) {
                    task.state = 5;
                } else if (task.state != 3) {
                    task.state = 4;
                }
                connection.disconnect();
            } catch (Exception e) {
                AppLog.log(TAG, "url=" + task.url);
                // Any exception marks the attempt as failed (5) unless a stop was requested, and
                // the loop retries while attempts remain.
                if (task.state != 3) {
                    task.state = 5;
                }
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (randomFile != null) {
                        randomFile.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        // Reached exactly once per thread, after success, a stop or the last failed attempt.
        manager.onTaskFinished(task);
    }
}
