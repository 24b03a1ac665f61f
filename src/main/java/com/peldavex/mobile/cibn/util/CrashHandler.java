package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception's stack trace to logPath as "crash-<time>.log" (which
 * StatisticsUtils.uploadCrashLogs sends and deletes), then hands the exception on to the previous
 * handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /** Directory of the crash logs; ends with a separator. */
    public static String logPath = System.getProperty("java.io.tmpdir", "/tmp") + "/cibn_crash/";

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler previous;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /** Puts the logs in the app's own files directory and installs the handler. */
    public void init(Context context) {
        File dir = context.getExternalFilesDir("crash");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "crash");
        }
        logPath = dir.getAbsolutePath() + File.separator;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(ex);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    public static void saveCrashLog(Throwable ex) {
        try {
            File dir = new File(logPath);
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            pw.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
            ex.printStackTrace(pw);
            pw.flush();
            try (FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".log"))) {
                writer.write(sw.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "saving crash log", e);
        }
    }
}
