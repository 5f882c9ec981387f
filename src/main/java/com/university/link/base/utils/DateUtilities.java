/*
 * Formats and parses dates with SimpleDateFormat patterns, defaulting to yyyy-MM-dd and to the
 * current time when either is omitted. It also shows a 24-hour time picker that writes the chosen
 * time after a given date string into a TextView. Each call builds a fresh SimpleDateFormat, so no
 * formatter instance is shared between calls or threads.
 */
package com.university.link.base.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期相关类，日期到String，String到日期
 * 
 */
public final class DateUtilities {
    /**
     * 
     * <p>
     * 日期类型转指定格式的时间字符串 <br>
     * 
     * @param date
     *            待格式化的日期
     * @param format
     *            格式字符串
     * @return 格式化后的字符串
     */
    public static String getFormatDate(Date date, String format) {
        // An invalid pattern string makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 
     * <p>
     * date类型转指定格式的时间字符串 默认：yyyy-MM-dd <br>
     * 
     * @param date
     *            待格式化的日期
     * @return 格式化后的字符串
     */
    public static String getFormatDate(Date date) {
        return getFormatDate(date, "yyyy-MM-dd");
    }

    /**
     * 
     * <p>
     * 按指定格式取系统当前时间 <br>
     * 
     * @param format
     *            格式字符串
     * @return 格式化后的字符串
     */
    public static String getFormatDate(String format) {
        return getFormatDate(new Date(), format);
    }

    /**
     * 
     * <p>
     * 取系统当前时间的日期默认格式（yyyy-MM-dd） <br>
     */
    public static String getFormatDate() {
        return getFormatDate("yyyy-MM-dd");
    }

    /**
     * 
     * <p>
     * 按指定格式解析日期字符串 <br>
     */
    public static Date getParseDate(String dateStr, String fmt) {
        try {
            // A ParseException is rethrown wrapped in an unchecked RuntimeException, so bad input
            // never produces a null result.
            return new SimpleDateFormat(fmt).parse(dateStr);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     *  选择时间
     */
    public static void showTimePicker(Context context, final TextView textView, Calendar c, final String date){
        // The picker opens at the hour and minute of the given Calendar.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String hour, minute;
                // Hours and minutes below 10 get a leading zero. For example, 9 and 5 give the
                // text date + " 09:05".
                if(selectedHour >= 0 && selectedHour <10){
                    hour = "0" + String.valueOf(selectedHour);
                }else {
                    hour = String.valueOf(selectedHour);
                }

                if(selectedMinute >= 0 && selectedMinute <10){
                    minute = "0" + String.valueOf(selectedMinute);
                }else {
                    minute = String.valueOf(selectedMinute);
                }
                // The chosen time is appended to the caller's date string after one space; the
                // Calendar passed in is not updated.
                textView.setText(date + " " + hour + ":" + minute);
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }
}
