/*
 * Static helpers for Strings: trimming and splitting slash-separated paths, searching a list of
 * column names by prefix or suffix, and turning numbers into display text for durations, clock
 * times, multipliers and byte sizes. formatDuration and formatDurationShort both delegate to
 * formatDurationWithSign, which differ only in the shortForm flag.
 */
package com.peldavex.mobile.cibn.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class Strings {

    /**
     * Removes one trailing slash unless the string is exactly "/", so the root stays "/"; "a/b//"
     * becomes "a/b/". A null argument throws NullPointerException.
     */
    public static String stripTrailingSlash(String filePath) {
        if (filePath.endsWith("/") && filePath.length() > 1) {
            return filePath.substring(0, filePath.length() - 1);
        }
        return filePath;
    }

    static boolean startsWithAny(String[] prefixes, String column) {
        // Returns true at the first matching prefix; an empty prefix array gives false.
        boolean result = false;
        for (String prefix: prefixes) {
            if (column.startsWith(prefix)) {
                result = true;
                break;
            }
        }
        return result;
    }


    static int lastIndexOfEndsWith(List<String> columns, String suffix) {
        // Scans from the last element backwards, so the highest matching index wins; an empty list
        // or no match returns -1.
        int last = columns.size() - 1;
        while (last >= 0) {
            if (columns.get(last).endsWith(suffix)) {
                return last;
            }
            last--;
        }
        return -1;
    }

    public static String formatDuration(long time) {
        return formatDurationWithSign(time, false);
    }

    /**
     * Like formatDuration but with less precision (minutes)
     * @param time duration in milliseconds
     * @return formatted string
     * <p/>
     * Example: 3h12min
     */
    public static String formatDurationShort(long time) {
        return formatDurationWithSign(time, true);
    }

    static String formatDurationWithSign(long time, boolean shortForm) {
        // The sign is recorded and the magnitude formatted, then "-" is prepended to whichever
        // form is chosen. Worked example: 3725500 ms gives 1 h, 2 min, 5 s, so the long form is
        // "1:02:05" and the short form "1h02min".
        boolean negative = time < 0;
        time = Math.abs(time);

        /* Split into seconds, minutes and hours */
        long millis     = time / 1000;
        // Despite its name, millis holds whole seconds here; the leftover milliseconds are
        // truncated, not rounded.
        int seconds     = (int) (millis % 60);
        // millis is divided in place, so after the next line it holds whole hours, which is why
        // the branches below test millis > 0.
        int minutes     = (int) ((millis /= 60) % 60);
        int hours       = (int) (millis /= 60);

        // The pattern "00" pads to two digits, so 5 becomes "05"; Locale.US keeps ASCII digits
        // whatever the device locale.
        DecimalFormat converter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        converter.applyPattern("00");
        String s;

        if (!shortForm) {
            if (millis > 0) {
                s = (negative ? "-" : "") + hours + ":"
                        + converter.format(minutes) + ":"
                        + converter.format(seconds);
            } else {
                // Under one hour the long form is "m:ss" with unpadded minutes, e.g. 65000 ms
                // gives "1:05".
                s = (negative ? "-" : "") + minutes + ":"
                        + converter.format(seconds);
            }
        } else {
            if (millis > 0) {
                s = (negative ? "-" : "") + hours + "h"
                        + converter.format(minutes) + "min";
            } else if (minutes > 0) {
                // Under one hour the short form drops seconds, e.g. 125000 ms gives "2min"; below
                // one minute only seconds show, e.g. "45s".
                s = (negative ? "-" : "") + minutes + "min";
            } else {
                s = (negative ? "-" : "") + seconds + "s";
            }
        }

        return s;
    }

    public static String formatClock(long time) {
        // Rounds to the nearest second by adding half a second before truncating, so 59500 ms
        // becomes 60 s and formats as "01:00". Results above 12 hours return null; exactly 12
        // hours still formats as "12:00:00".
        int seconds = (int) (time / 1000.0 + .5);
        int second = seconds % 60;
        int minute = ((seconds / 60) % 60);
        int hour = seconds / 3600;
        String time3;
        if(hour>12){
            return null;
        }
        if(hour>0){
            time3 = String.format(Locale.US,"%02d:%02d:%02d", hour, minute, second).toString();
        }else{
            time3 = String.format(Locale.US,"%02d:%02d", minute, second).toString();
        }
        return time3;
    }

    public static boolean equalsNullSafe(String s1, String s2) {
        // Two nulls count as equal; one null and one non-null do not.
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    /**
     * Formats a multiplier with two decimals followed by "x"
     * @param num
     * @return
     */
    public static String formatMultiplier(float num) {
        // Always two decimals, e.g. 1.5f gives "1.50x".
        return String.format(Locale.US, "%.2fx", num);
    }

    /**
     * Returns a formatted size with unit suffixes B, KiB, MiB, GiB, TiB
     */
    public static String formatFileSize(long num) {
        // Zero and negative sizes return "0" with no unit, which also keeps log10 away from
        // non-positive input.
        if (num <= 0) {
            return "0";
        }
        String [] units = {"B", "KiB", "MiB", "GiB", "TiB"};
        // digitGroups is the floor of log base 1024, picking the unit: 1536 gives about 1.06, so
        // group 1, 1536 / 1024 = 1.5, shown as "1.5 KiB".
        int digitGroups = (int) (Math.log10(num) / Math.log10(1024));
        DecimalFormat df = new DecimalFormat("#,##0.#");
        return df.format(num / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Get the title of a filename
     *
     * @param filePath The original filePath
     */
    public static String getFileName(String filePath) {
        // A null path is treated as empty and yields ""; a path ending in "/" also yields "".
        filePath = (filePath != null) ? filePath : "";
        int index = filePath.lastIndexOf('/');
        if (index > -1) {
            filePath = filePath.substring(index + 1);
        }
        return filePath;
    }

    public static String getParentPath(String path) {
        // "/" is returned unchanged. Otherwise one trailing slash is dropped first, so "/a/b/" and
        // "/a/b" both give "/a"; "/a" gives "/", and a name without any slash is returned as it
        // is.
        if (!TextUtils.equals("/", path)) {
            if (path.endsWith("/")) {
                path = path.substring(0, path.length()-1);
            }
            int indexLastDash = path.lastIndexOf('/');
            if (indexLastDash > 0) {
                path = path.substring(0, indexLastDash);
            } else if (indexLastDash == 0) {
                path = "/";
            }
        }
        return path;
    }

    public static String stripFileScheme(String path) {
        if (path == null)
            return null;
        if (path.startsWith("file://"))
            return path.substring(7);
        return path;
    }
}
