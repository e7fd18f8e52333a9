package com.tortatix.dfga.sdk.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

public class AsyncTaskUtils {

	/**
	 * 取消一个任务
	 * @param task
	 */
	public static void cancelTask (AsyncTask task) {
		// cancel(false) does not interrupt a running doInBackground. It marks the task cancelled,
		// so onCancelled runs instead of onPostExecute.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(false);
		}
	}
	
	/**
	 * 执行一个无参数的任务
	 * @param task
	 */
	@SuppressLint("NewApi")
    public static void executeTask (AsyncTask task) {
		// Only a pending task is executed. AsyncTask allows each instance to be executed once.
		if (task != null && task.getStatus() == AsyncTask.Status.PENDING){
			if (OsVersionUtils.hasHoneycomb()) {
				// From Honeycomb on, plain execute() runs tasks one after another. The pool
				// executor lets this task run alongside others.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[])null);
			} else {
				task.execute((Object[])null);
			}
		}
	}
	
	/**
	 * 执行一个带参数的任务
	 * @param task
	 * @param params
	 */
	@SuppressLint("NewApi")
    public static <T> void executeTask (AsyncTask task, T... params) {
        if (task != null && task.getStatus() == AsyncTask.Status.PENDING) {
            if (OsVersionUtils.hasHoneycomb()) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                task.execute(params);
            }
        }
    }
}
