/*
 * Turns a count of sent bytes into a fraction of the total file size and posts it to each
 * registered listener on the thread that created the tracker. computeTotalSize must run before
 * notifyProgress, and each call adds to the running total.
 */
package com.tortatix.activity.upload;

import android.os.Handler;

import com.tortatix.console.log.PLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProgressTracker {

    private long totalSize;

    // 定义进度，回调使用
    public interface ProgressListener {
        void onProgress(final float progress);
    }

    private ArrayList<ProgressListener> listeners = new ArrayList<>();
    private Handler handler = new Handler();

    /**
     * 通知监听者当前传输的进度（已发送字节数 / 总字节数）
     * @param bytesSent 字节数
     */
    void notifyProgress(final long bytesSent) {
        // A zero total (no files, or only empty or missing ones, for which File.length is 0) skips
        // notification instead of dividing by zero.
        if (totalSize == 0) {
            return;
        }
        for (final ProgressListener listener : listeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress((float) bytesSent / (float) totalSize);
                }
            });
        }
    }

    /**
     * 计算所有将要上传文件的字节总数
     * @param filenames 将要上传文件的路径
     *
     */
    void computeTotalSize(List<String> filenames) {
        for (String filename : filenames) {
            File file = new File(filename);
            totalSize += file.length();
        }
        PLog.e("maxSize:" + totalSize);
    }

}
