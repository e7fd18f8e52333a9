/*
 * Formats timestamps for display: relative labels such as 小时前 or 分钟前, an hh:mm:ss countdown, and
 * fixed date patterns. Inputs mix milliseconds and seconds, so check each method; all formatting
 * uses the device's default time zone and locale.
 */
package com.tortatix.pwrd.game.utils;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtils {


    /**
     * 使用这个,展示"**前" ,比较友好
     * @param currentTime
     * @param postTime
     * @return
     */
    public static String formatRelativeTime(long currentTime, long postTime){
        // currentTime is the later, reference time, and postTime is the time shown. If postTime is
        // later, this returns the "just now" text.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTime);
        Calendar postCalendar = Calendar.getInstance();
        postCalendar.setTimeInMillis(postTime);

        String formatTimeStr = "";

        // Compares calendar fields rather than elapsed time: current 10:05 and post 09:50 on the
        // same day give 1小时前, and Jan 1 against the previous Dec 31 gives the full date.
        if (currentTime < postTime) {
            formatTimeStr = "刚刚";
        } else if (currentCalendar.get(Calendar.YEAR) > postCalendar.get(Calendar.YEAR)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            formatTimeStr = sdf.format(postTime);
        } else if (currentCalendar.get(Calendar.DAY_OF_YEAR) > postCalendar.get(Calendar.DAY_OF_YEAR)) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            formatTimeStr = sdf.format(postTime);
        } else if (currentCalendar.get(Calendar.HOUR_OF_DAY) > postCalendar.get(Calendar.HOUR_OF_DAY)) {
            int hours = currentCalendar.get(Calendar.HOUR_OF_DAY)
                    - postCalendar.get(Calendar.HOUR_OF_DAY);
            formatTimeStr = hours + "小时前";
        } else if (currentCalendar.get(Calendar.MINUTE) > postCalendar.get(Calendar.MINUTE)) {
            int minutes = currentCalendar.get(Calendar.MINUTE)
                    - postCalendar.get(Calendar.MINUTE);
            formatTimeStr = minutes + "分钟前";
        } else {
            formatTimeStr = "刚刚";
        }

        return formatTimeStr;
    }


    /**
     * 根据目标时间和当前时间计算活动倒计时
     * @param endTime
     * @return
     */
    public static String formatCountdown(long endTime) {
        // endTime is in seconds, compared with the current time in seconds; a past end gives null.
        long now = System.currentTimeMillis() / 1000;
        if (now > endTime) {
            return null;
        } else {
            long countdown = endTime - now;
            // Example: 3725 s left gives 1 hour, 125 s, then 2 minutes and 5 seconds, so
            // "01:02:05"; hours are not capped at 24.
            long hour = countdown / 3600L;
            countdown %= 3600L;
            long minutes = countdown / 60L;
            long seconds = countdown % 60L;
            return padTwoDigits(hour) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        }
    }

    /**
     * 根据时间戳来 按照 **天前, **小时前, **分前 来计算
     * @param currentTime
     * @param pubTime
     * @return
     */
    public static String formatTimeAgo(long currentTime, long pubTime) {
        String formatTimeStr = "";
        // Both times are milliseconds; 90 minutes gives 0 days, then 1 hour, so "1小时前". A pubTime
        // later than currentTime makes every quotient zero or negative and yields 刚刚.
        long betweenTime = currentTime - pubTime;
        long day = betweenTime / (24 * 60 * 60 * 1000);
        if (day > 0) {
            formatTimeStr = day + "天前";
        } else {
            // The remainder under a day is split into hours, then minutes; seconds are ignored.
            long remainder = betweenTime % (24 * 60 * 60 * 1000);
            long hour = remainder / (60 * 60 * 1000);
            if (hour > 0) {
                formatTimeStr = hour + "小时前";
            } else {
                remainder = remainder % (60 * 60 * 1000);
                long minute = remainder / (60 * 1000);
                if (minute > 0) {
                    formatTimeStr = minute + "分钟前";
                } else {
                    formatTimeStr = "刚刚";
                }
            }
        }
        return formatTimeStr;
    }

    /**
     * 格式化输出 yyyy/MM/dd HH:mm:ss
     * @param currentTime
     * @return
     */
    public static String formatDateTime(long currentTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // currentTime is in seconds, scaled to milliseconds for the formatter.
        return sdf.format(currentTime * 1000);
    }


    @NonNull
    public static String padTwoDigits(long value) {
        // Only 0–9 get a leading zero; negatives such as -5 stay "-5".
        if(value < 10 && value >= 0){
            return "0" + value;
        }
        else {
            return String.valueOf(value);
        }
    }


    public static String formatFullDateTime(long timestamp) {
        // timestamp is in milliseconds, unlike formatDateTime.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestamp);
    }

    /**
     *
     * @param pubTime 毫秒时间戳
     * @return
     */
    public static String formatDate(long pubTime) {
        return new SimpleDateFormat("yyyy/MM/dd").format(pubTime);
    }

    /**
     * 格式化输出日期表示  'MM-dd'
     * @return
     */
    public static String formatMonthDay(long timestamp){
        // timestamp is in seconds, scaled to milliseconds.
        return  new SimpleDateFormat("MM-dd").format(timestamp * 1000);
    }
}
