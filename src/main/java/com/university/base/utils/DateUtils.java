/*
 * Time helpers that convert between the current time, Unix stamps and text built by
 * SimpleDateFormat in the default locale. Most methods take stamps in seconds and multiply by 1000
 * before formatting, while convertTimeToFormat and formatDateTime take milliseconds. Each call
 * creates its own formatter through getLocaleSDF, so no formatter instance is shared between
 * threads.
 */
package com.university.base.utils;

import android.util.Log;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/*
 * ****************************
 * @description  时间工具类
 * ****************************
 */
public class DateUtils {

    /**
     * 秒为单位的10位时间戳
     *
     * @return
     */
    public static long getUnixStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 毫秒为单位的13位时间戳
     *
     * @return
     */
    public static long getUnixStampMillis() {
        SimpleDateFormat sdf = getLocaleSDF("yyyy-MM-dd HH:mm:ss");
        // Formatting to whole seconds and parsing back drops the millisecond part, so the result
        // is always a multiple of 1000.
        Timestamp sp = Timestamp.valueOf(sdf.format(new Date()));
        Date date = null;
        try {
            date = sdf.parse(String.valueOf(sp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 获取昨天
     *
     * @return
     */
    public static String getYestoryDate() {
        SimpleDateFormat sdf = getLocaleSDF("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        // Subtracts one calendar day from now and keeps the time of day, so the string is this
        // moment yesterday, not midnight.
        cal.add(Calendar.DATE, -1);
        return sdf.format(cal.getTime());
    }

    /**
     * 获取当天
     *
     * @return
     */
    public static String getTodayDate() {
        SimpleDateFormat sdf = getLocaleSDF("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date()); // 获取当天日期
    }

    /**
     * 秒级时间戳转换为时间字符串
     *
     * @param cc_time
     * @return
     */
    public static String timeStampToStr(long cc_time) {
        SimpleDateFormat sdf = getLocaleSDF("yyyy-MM-dd HH:mm:ss");
        // Seconds are scaled to milliseconds; DateFormat.format accepts the Long as a Number.
        return sdf.format(cc_time * 1000);
    }

    public static String formatDate(long cc_time) {
        SimpleDateFormat sdf = getLocaleSDF("yyyy-MM-dd");
        return sdf.format(cc_time * 1000);
    }

    public static String getTimeStampString(long cc_time) {
        SimpleDateFormat sdf = getLocaleSDF("yyyy-MM-dd HH:mm:ss");
        String cTime = sdf.format(cc_time * 1000);
        // Splits on the space between date and time and returns the HH:mm:ss part, or null if no
        // space is present.
        String[] split = cTime.split("\\s");
        return split.length > 1 ? split[1] : null;
    }

    public static String convertTimeToFormat(long cc_time) {
        long cur_time = getUnixStamp();
        Log.i("", cur_time + "");
        // Input here is in milliseconds, truncated to seconds to match getUnixStamp.
        cc_time = cc_time / 1000;
        Log.i("", cc_time + "");
        long offset = cur_time - cc_time;
        // Buckets the age in seconds as seconds, minutes, hours, days, 30-day months or 360-day
        // years, each rounded down, so an offset of 7200 gives 2 hours; a negative offset, a
        // future stamp, falls to the final branch.
        if (offset < 60 && offset >= 0) {
            return offset + "秒前";
        } else if (offset >= 60 && offset < 3600) {
            return offset / 60 + "分钟前";
        } else if (offset >= 3600 && offset < 60 * 60 * 24) {
            return offset / 3600 + "小时前";
        } else if (offset >= 60 * 60 * 24 && offset < 60 * 60 * 24 * 30) {
            return offset / 3600 / 24 + "天前";
        } else if (offset >= (60 * 60 * 24 * 30) && offset < (60 * 60 * 24 * 30 * 12)) {
            return offset / 3600 / 24 / 30 + "个月前";
        } else if (offset >= (60 * 60 * 24 * 30 * 12)) {
            return offset / 3600 / 24 / 30 / 12 + "年前";
        } else {
            return "刚刚";
        }
    }

    /**
     * @param cc_time
     * @return
     */
    public static String timeStampToFormat(long cc_time) {
        long cur_time = getUnixStamp();
        long offset = cur_time - cc_time;
        // Whole minutes since a second-based stamp, as text: an offset of 150 seconds gives "2",
        // and a stamp 150 seconds ahead gives "-2".
        long min = offset / 60;
        return min + "";
    }

    public static final String PATTEN_FORMAT_YY = "yyyy";
    public static final String PATTEN_FORMAT_YYMM = "yyyy-MM";
    public static final String PATTEN_FORMAT_YYMMDD = "yyyy-MM-dd";
    public static final String PATTEN_FORMAT_MMDDHHMM = "MM-dd HH:mm";
    public static final String PATTEN_FORMAT_YYMMDDHH = "yyyy-MM-dd HH";
    public static final String PATTEN_FORMAT_YYMMDDHHMM = "yyyy-MM-dd HH:mm";
    public static final String PATTEN_FORMAT_YYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 获得当地时间格式化器 如 : SimpleDateFormat
     *
     * @return 返回一个时间本地化的时间格式化器对象
     */
    public static SimpleDateFormat getLocaleSDF(String pattern) {
        // 获取当地Locale
        Locale selectLanguage = Locale.getDefault();
        if (selectLanguage == null) {
            selectLanguage = Locale.ENGLISH;
        }
        // 以当前Locale为参数实例化SimpleDateFormat对象
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, selectLanguage);
        return dateFormat;
    }

    /**
     * 获得制定类型的时间字符串
     *
     * @param dateformat 时间格式字符串
     * @param time       毫秒值的时间
     * @return 制定类型的时间字符串
     */
    public static String getDateString(String dateformat, long time) {
        SimpleDateFormat format = new SimpleDateFormat(dateformat);
        // This formatter uses SimpleDateFormat's default locale directly, and a time of 0 returns
        // an empty string instead of the epoch.
        if (time == 0) {
            return "";
        }
        return format.format(new Date(time));
    }

    public static String formatDateTime(){
        // The null literal can bind only to the Date overload, which formats the current time.
        return formatDateTime(null);
    }

    public static String formatDateTime(long time){
        return formatDateTime(time, PATTEN_FORMAT_YYMMDDHHMMSS);
    }

    /**
     * 格式化日期时间
     *
     * @return 格式化日期时间
     */
    public static String formatDateTime(long time, String pattern){
        SimpleDateFormat sdf = getLocaleSDF(pattern);
        // time is in milliseconds here, not seconds as in timeStampToStr.
        return sdf.format(time);
    }

    /**
     * 格式化日期时间
     *
     * @param date 日期参数
     * @return 格式化日期时间
     */
    public static String formatDateTime(Date date) {
        return formatDateTime(date, PATTEN_FORMAT_YYMMDDHHMMSS);
    }

    /**
     * 格式化日期时间
     *
     * @param date 日期参数
     * @return 格式化日期时间
     */
    public static String formatDateTime(Date date, String pattern) {
        SimpleDateFormat sdf = getLocaleSDF(pattern);
        // A null date means now.
        if (null == date) {
            date = new Date();
        }
        return sdf.format(date);
    }
}
