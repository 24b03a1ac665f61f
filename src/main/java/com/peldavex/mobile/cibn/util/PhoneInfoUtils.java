/*
 * Collects device facts that are returned as strings and numbers. CPU name, core count, maximum
 * frequency and memory size are read once into static fields by initDeviceInfo, and each getter of
 * those four calls it first. The other facts come fresh on each call from Build, Settings, system
 * services or DisplayMetrics. Telephony and wifi reads catch any exception and fall back to "" or
 * to the terminal number. getTermNo prefers the Android id; otherwise it keeps a random id in
 * SharedPreferences so the value stays the same across calls. Several getters are aliases that
 * only delegate.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.UUID;

/**
 * Device facts that the video app's requests carry (terminal number, hardware, screen, OS).
 */
public class PhoneInfoUtils {

    private static final String PREFS = "phone_info";
    private static final String KEY_TERM_NO = "term_no";

    /**
     * These stay null or zero until initDeviceInfo runs. coreNum doubles as its done flag, because
     * availableProcessors never returns less than 1.
     */
    private static String cpuName;
    private static int coreNum;
    private static long cpuFreq;
    private static long memSize;

    /** Reads the CPU and memory facts once; the getters call it when needed. */
    public static synchronized void initDeviceInfo() {
        // After one run coreNum is at least 1, so later calls return at once. synchronized keeps
        // two first callers from filling the fields at the same time.
        if (coreNum > 0) {
            return;
        }
        coreNum = Runtime.getRuntime().availableProcessors();
        // Tries the "Hardware" line, then "model name", then Build.HARDWARE as the last fallback.
        cpuName = readProcValue("/proc/cpuinfo", "Hardware");
        if (TextUtils.isEmpty(cpuName)) {
            cpuName = readProcValue("/proc/cpuinfo", "model name");
        }
        if (TextUtils.isEmpty(cpuName)) {
            cpuName = Build.HARDWARE;
        }
        // The file holds one number in kHz, e.g. "1804800" gives 1804800. A missing, unreadable or
        // non-numeric file leaves cpuFreq at 0.
        String freq = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        try {
            cpuFreq = freq == null ? 0 : Long.parseLong(freq.trim());
        } catch (NumberFormatException e) {
            cpuFreq = 0;
        }
        String mem = readProcValue("/proc/meminfo", "MemTotal");
        // Removing every non-digit turns "3809872 kB" into 3809872. If no digits remain, parseLong
        // gets "" and throws, which gives 0.
        try {
            // "123456 kB"
            memSize = mem == null ? 0 : Long.parseLong(mem.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            memSize = 0;
        }
    }

    /**
     * Returns the file's first line, or null when the file can't be read, is empty, or reading
     * throws.
     */
    private static String readFirstLine(String path) {
        File file = new File(path);
        if (!file.canRead()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Finds the first line that starts with key and returns the trimmed text after its first ':'.
     * For example, "MemTotal:   3809872 kB" gives "3809872 kB". Returns null when the file can't
     * be read, when no line matches, or when the first match has no colon. The match is by prefix
     * only, and the first match wins.
     */
    private static String readProcValue(String path, String key) {
        File file = new File(path);
        if (!file.canRead()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    int i = line.indexOf(':');
                    return i < 0 ? null : line.substring(i + 1).trim();
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * The terminal number that identifies this device to the servers: the Android id, or, when the
     * device has none, a random id made once and kept.
     */
    public static String getTermNo(Context context) {
        // A null context gives "" instead of an exception.
        if (context == null) {
            return "";
        }
        String id = null;
        try {
            // Any failure reading the setting is swallowed, so the stored-id fallback still runs.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        android.content.SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY_TERM_NO, null);
        // This runs only when nothing is stored yet. The 32 hex characters of a dash-free UUID are
        // cut to 16 and saved. apply() updates the in-memory preferences at once, so an immediate
        // second call already returns the same id.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString(KEY_TERM_NO, id).apply();
        }
        return id;
    }

    public static String getTerminalNo(Context context) {
        return getTermNo(context);
    }

    /** The IMEI when readable; otherwise the terminal number. */
    public static String getImei(Context context) {
        // Any exception, such as a missing permission or a null context, is swallowed. A null or
        // empty IMEI falls back to getTermNo, so the result is never null.
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm == null ? null : tm.getDeviceId();
        } catch (Exception ignored) {
        }
        return TextUtils.isEmpty(imei) ? getTermNo(context) : imei;
    }

    /** The subscriber id, or "" when there is no SIM or no permission. */
    public static String getImsi(Context context) {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm == null ? null : tm.getSubscriberId();
        } catch (Exception ignored) {
        }
        return imsi == null ? "" : imsi;
    }

    public static String getMacAddress() {
        try {
            // Takes the application context from Eyes3DApplication, not from a caller. A null
            // manager, null connection info or any exception gives "".
            Context context = com.peldavex.mobile.cibn.Eyes3DApplication.getAppContext();
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOs() {
        return "android";
    }

    public static String getOsName() {
        return getOs();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCpuType() {
        // The first ABI in the device's preference order, e.g. "arm64-v8a", or "" when the array
        // is empty.
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getCpuName() {
        initDeviceInfo();
        return cpuName == null ? "" : cpuName;
    }

    public static int getCoreNum() {
        initDeviceInfo();
        return coreNum;
    }

    public static int getCpuCoreCount() {
        return getCoreNum();
    }

    /** Maximum CPU frequency in kHz, 0 when unknown. */
    public static long getCpuFreq() {
        initDeviceInfo();
        return cpuFreq;
    }

    public static long getCpuFrequency() {
        return getCpuFreq();
    }

    /** Total memory in kB. */
    public static long getMemSize() {
        initDeviceInfo();
        return memSize;
    }

    public static long getMemorySize() {
        return getMemSize();
    }

    /** Total size of the external storage in bytes, 0 when it is not mounted. */
    public static long getSdSize() {
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return 0;
            }
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Block count times block size gives the total size, not the free space, and both
            // factors are long, so large cards don't overflow.
            return fs.getBlockCountLong() * fs.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getSdCardSize() {
        return getSdSize();
    }

    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Unlike getTermNo, this has no null check, so a null context throws here.
     */
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
