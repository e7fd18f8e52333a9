/*
 * Installs itself as the process-wide uncaught exception handler, so a crash is logged, a toast is
 * shown and a text report is written before the process ends. init must run first: it stores the
 * context and the handler that was installed before, and uncaughtException later forwards to that
 * handler. The report gathers app version, every declared field of Build, a few version values and
 * the stack traces into the shared crashInfo Properties. saveCrashReport then writes these as
 * key=value lines to a file named by the current time.
 */
package com.evdavan.sdk.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * 错误处理类，当捕获到错误时，保存错误到SDcard
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    static final String TAG = "CrashHandler";

    Context context;

    /**
     * The handler that was installed before init. It receives the exception after the report has
     * been written.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * This one Properties object lives as long as the singleton, so each key holds the last value
     * put under it.
     */
    private Properties crashInfo = new Properties();

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Renders printStackTrace output into a string; a null throwable gives a fixed placeholder
     * instead of an exception.
     */
    private static String getStackTrace(Throwable th) {
        if (th != null) {
            final StringWriter result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            th.printStackTrace(printWriter);
            return result.toString();
        }
        return "No Exception";
    }

    /**
     * Must be called before any crash, because the context is needed for the toast, the package
     * info and the report directory. A second call would record this handler itself as
     * defaultHandler, which is why uncaughtException checks for that before forwarding.
     */
    public final void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            Logger2.logInfo(TAG, getStackTrace(ex));
            // The toast is shown from a new thread that prepares and runs its own Looper, so it
            // can display while this thread keeps working. The sleep below gives it time before
            // the process is killed.
            Thread t = new Thread() {
                public void run() {
                    Looper.prepare();
                    WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_crash"));
                    Looper.loop();
                }
            };
            t.start();

            Logger2.logInfo(TAG, getStackTrace(ex));

            Context ctx = this.context;
            try {
                PackageManager pm = ctx.getPackageManager();
                // The version name falls back to "not set". A NameNotFoundException only leaves
                // out the two version keys.
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    String versionName = pi.versionName == null ? "not set" : pi.versionName;
                    int versionCode = pi.versionCode;
                    crashInfo.put("versionName", versionName);
                    crashInfo.put("versionCode", versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.logError(TAG, "Error while collect package info", e);
            }

            // get(null) reads static fields. Any field that throws, including one whose null value
            // makes Properties.put throw NullPointerException, is logged and skipped, and the loop
            // continues.
            final Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    crashInfo.put(field.getName(), field.get(null));
                    Logger2.logDebug(TAG, field.getName() + " : " + field.get(null));
                } catch (Exception e) {
                    Logger2.logError(TAG, "Error while collect crash info", e);
                }
            }

            crashInfo.put("VERSION_CODES.BASE", Build.VERSION_CODES.BASE);
            crashInfo.put("SDK", Build.VERSION.SDK);
            crashInfo.put("VERSION.RELEASE", Build.VERSION.RELEASE);

            String fileName = saveCrashReport(ex);// 保存错误报告
            Logger2.logDebug(TAG, "lib project crashed, message saved to:" + fileName);
        }

        // 等待3秒后结束进程
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            Logger2.logError(TAG, "Error : ", e);
        }

        // The previously installed handler, if any, receives the exception first. This runs even
        // when ex is null, so the process is always ended here if that handler returns.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
        // killProcess ends this process. System.exit with status 10 follows in case control
        // returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    /**
     * Builds the report text from crashInfo plus the traces of ex and each of its causes, writes
     * it, and returns the file path, or null when writing fails.
     */
    private String saveCrashReport(Throwable ex) {
        StringBuilder sb = new StringBuilder();

        Throwable cause = ex;
        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        do {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        } while (cause != null);
        String result = info.toString();
        printWriter.close();
        // The timestamp is both a report key and the file name, with hyphens in place of colons. A
        // second crash in the same second overwrites the same file, since FileOutputStream
        // truncates it.
        String currentTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date());
        crashInfo.put("CURRENT_TIME", currentTimeStamp);
        crashInfo.put("STACK_TRACE", result);

        // Properties iterates in hash order, so the lines do not follow the order in which keys
        // were put.
        for (Map.Entry<Object, Object> entry : crashInfo.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        FileOutputStream fos = null;
        try {
            // Reports go into a folder named after the package at the root of external storage,
            // and mkdirs creates it if it is missing.
            String dir = Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/";
            String fileName = currentTimeStamp + ".txt";
            File file = new File(dir + fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            fos.write(sb.toString().getBytes());
            return file.getPath();
        } catch (Exception e) {
            Logger2.logError(TAG, "an error occured while writing report file...", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
