/*
 * Gathers small stateless string helpers. They count letters and digits, match video and media
 * file suffixes and turn text into char codes. They also parse and format dates, convert duration
 * strings to seconds, and color each character of a search keyword inside a text with spans. The
 * last block repeats some of these under other names.
 */
package com.peldavex.mobile.cibn.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Counts ASCII letters and digits only; every other character, including non-Latin letters, is
     * left out of the result. Example: "a1-b" gives 3. str must not be null.
     */
    public static int countAlphaNumeric(String str) {
        int alphaLen = 0, digitalLen = 0, otherLen = 0;
        char [] chs = str.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            if ((chs[i] >= 'a' && chs[i] <= 'z' || chs[i] >= 'A' && chs[i] <= 'Z'))
                alphaLen++;
            else if (chs[i] >= '0' && chs[i] <= '9')
                digitalLen++;
            else 
                otherLen++;
        }
        return alphaLen + digitalLen;
    }

    /**
     * Tests only the lower-cased suffix and does not require a dot, so "clip.MP4" and "bump4" both
     * match. Null gives false.
     */
    public static boolean isVideoFileName(String path) {
        boolean ret = false;
        if (path != null) {
            String s = path.toLowerCase();
            if (s.endsWith("mp4")
                    || s.endsWith("avi")
                    || s.endsWith("flv")
                    || s.endsWith("mkv")
                    || s.endsWith("mpg")
                    || s.endsWith("swf")
                    || s.endsWith("vob")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Uses the same suffix test as isVideoFileName with a different list. Because no dot is
     * checked, any name ending in ts or rm, such as "parts", also matches.
     */
    public static boolean isMediaFileName(String path) {
        boolean ret = false;
        if (null != path) {
            String p = path.toLowerCase();
            if (p.endsWith("avi")
                    || p.endsWith("flv")
                    || p.endsWith("mkv")
                    || p.endsWith("mov")
                    || p.endsWith("mp4")
                    || p.endsWith("rm")
                    || p.endsWith("rmvb")
                    || p.endsWith("ts")
                    || p.endsWith("3gp")
                    || p.endsWith("wmv")
                    ) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns null, not an empty array, for null or empty input. Otherwise each entry holds one
     * UTF-16 code unit; for example, "AB" gives 65 and 66.
     */
    public static int[] toCharCodes(String src) {
        int[] codes = null;
        if (null != src && !"".equals(src)) {
            char[] chars = src.toCharArray();
            codes = new int[chars.length];
            for (int i = 0; i < chars.length; i++)
                codes[i] = chars[i];
        }
        return codes;
    }

    /**
     * 解析日志时间，获取毫秒数
     * @param dt
     * @return 获取不到时间返回0
     */
    public static long parseDateToMillis(String dt, String pattern) throws ParseException {
        // The null branch maps a missing date to 0. Text that SimpleDateFormat cannot parse is
        // thrown as a ParseException instead.
        Date date = parseDate(dt, pattern);
        long millis = 0;
        if (date == null) {
            millis = 0;
        } else {
            millis = toMillis(date);
        }
        return millis;
    }

    public static Date parseDate(String dt, String pattern) throws ParseException {
        // Creates a new formatter on each call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        date = sdf.parse(dt);
        return date;
    }
    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * sec goes straight to Date, which reads it as milliseconds since the epoch. The result is
     * formatted in the default time zone.
     */
    public static String formatTime(String format, Long sec){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(sec));
    }

    /**
     * Parts are read as seconds, minutes and hours counting from the right. Examples: "2:05" gives
     * 125, "1:02:03" gives 3723 and "45" gives 45. Four or more parts give 0, and a non-numeric
     * part throws NumberFormatException.
     */
    public static int parseDurationSeconds(String dt) {
        int time = 0;
        String[] dateParts = dt.split("\\:");
        if(dateParts.length == 2){
            int m = Integer.parseInt(dateParts[0]) * 60;
            int s = Integer.parseInt(dateParts[1]);
            time = m + s;
        }else if(dateParts.length == 3){
            int h = Integer.parseInt(dateParts[0]) * 3600;
            int m = Integer.parseInt(dateParts[1]) * 60;
            int s = Integer.parseInt(dateParts[2]);
            time = h + m + s;
        }else if(dateParts.length == 1){
            time = Integer.parseInt(dateParts[0]);
        }
        return time;
    }

    /**
     * Colors every occurrence of each keyword character on its own, not the whole keyword.
     * Example: keyword "ab" in "bab" colors all three characters. Each character is matched
     * literally, so "." colors only dots.
     */
    public static SpannableString highlightKeyword(int color, String text, String keyword) {
        SpannableString highlightText = new SpannableString(text);
        // An empty keyword adds no spans and returns the text unchanged. Matching is
        // case-sensitive.
        for (int i = 0; i < keyword.length(); i++) {
            String pattern = keyword.substring(i, i + 1);
            try {
                Pattern p = Pattern.compile(Pattern.quote(pattern));
                Matcher m = p.matcher(highlightText);
                while (m.find()){
                    int start = m.start();
                    int end = m.end();
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    highlightText.setSpan(span, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return highlightText;
    }

    public static SpannableString highlightWithDefaultColor(String text, String keyword) {
        int color = Color.parseColor("#9783F7");
        return highlightKeyword(color, text, keyword);
    }

    // ---- the same checks under the names other screens use

    public static boolean isNotEmpty(String str) {
        // Null and whitespace-only strings give false; for example, "  " gives false.
        return str != null && str.trim().length() > 0;
    }

    /** "s", "m:s" or "h:m:s" to seconds. */
    public static int timeToSeconds(String time) {
        return parseDurationSeconds(time);
    }
}
