/*
 * Formats a timestamp as a short label: the time of day when it falls on the current local day,
 * otherwise the calendar date. Both bound methods compute today's limits from the system clock,
 * and they reuse one static Calendar that each call resets.
 */
package com.bramerix.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimestampIsToday {

    private static Calendar mCalendar = Calendar.getInstance();

    private static long getYesterdayMinTimeMillis() {
        long currentTimeMillis = System.currentTimeMillis();//获取当前时间
        mCalendar.setTime(new Date(currentTimeMillis));//设置当前时间
        int currentYear = mCalendar.get(Calendar.YEAR);//获取当前年份
        int currentMonth = mCalendar.get(Calendar.MONTH);//获取当前月份
        int currentDay = mCalendar.get(Calendar.DATE);//获取当前天
        // Calendar.set leaves MILLISECOND untouched, so each bound sets it
        // explicitly.
        mCalendar.set(currentYear, currentMonth, currentDay, 0, 0, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();//获取当前天的凌晨0:0:0的毫秒数
    }

    private static long getYesterdayMaxTimeMillis() {
        long currentTimeMillis = System.currentTimeMillis();//获取当前时间
        mCalendar.setTime(new Date(currentTimeMillis));//设置当前时间
        int currentYear = mCalendar.get(Calendar.YEAR);//获取当前年份
        int currentMonth = mCalendar.get(Calendar.MONTH);//获取当前月份
        int currentDay = mCalendar.get(Calendar.DATE);//获取当前天
        mCalendar.set(currentYear, currentMonth, currentDay, 23, 59, 59);
        // Setting 999 makes the upper bound the last millisecond of the day, so the inclusive
        // check in isToday covers the whole day.
        mCalendar.set(Calendar.MILLISECOND, 999);
        return mCalendar.getTimeInMillis();//获取当前天23:59:59的毫秒数
    }

    public static String toLabel(long millis) {
        // A stamp from today at 09:05 yields 09:05, while any stamp outside today, past or future,
        // yields the year-month-day form.
        return isToday(millis) ? toHMS(millis) : toYMD(millis);

    }

    private static boolean isToday(long millis) {
        return millis >= getYesterdayMinTimeMillis() && millis <= getYesterdayMaxTimeMillis();
    }

    private static String toHMS(long millis) {
        // HH gives a 24-hour clock, so 21:30 stays 21:30, and seconds are dropped.
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }

    private static String toYMD(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }


}
