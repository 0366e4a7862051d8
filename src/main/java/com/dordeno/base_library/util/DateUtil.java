/*
 * Formats and parses dates, creating a new SimpleDateFormat on each call, which uses the default
 * time zone and locale. The inputs come in two units. formatDateTime, formatDotDateTime,
 * formatShortDateTime and formatTime take epoch seconds and multiply them by 1000.
 * formatTimestamp, formatDayOnly, formatHour, standMin, formatMonth and normalizeDate take
 * milliseconds. normalizeDate formats a time and parses the text back, which drops every field the
 * pattern leaves out.
 */
package com.dordeno.base_library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static long toMillis(Date date) {
        return date.getTime();
    }


    //日期转字符串
    public static String formatDate(Date date, String pattern) {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }

    //转换日期格式化
    public static String formatDateTime(long time) {
        final String TY_MO_D_HO_MI_SE = "yyyy-MM-dd HH:mm";
        // The input is in seconds: 1,700,000,000 becomes 1,700,000,000,000 ms before it is
        // formatted.
        Date date = new Date(time * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TY_MO_D_HO_MI_SE);
        return simpleDateFormat.format(date);
    }

    //转换日期格式化
    public static String formatDotDateTime(long time) {
        final String TY_MO_D_HO_MI_SE = "yyyy.MM.dd HH:mm";
        Date date = new Date(time * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TY_MO_D_HO_MI_SE);
        return simpleDateFormat.format(date);
    }

    //获取日期
    public static String getCurrentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in the default time zone.
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    // long转年月日
    public static String formatTimestamp(long timestamp, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // Unlike formatDateTime, this method takes milliseconds and does not scale them.
        return simpleDateFormat.format(new Date(timestamp));
    }

    //转换日期格式化
    public static String formatShortDateTime(long time) {
        final String TY_MO_D_HO_MI_SE = "MM-dd HH:mm";
        Date date = new Date(time * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TY_MO_D_HO_MI_SE);
        return simpleDateFormat.format(date);
    }

    //转换时间格式
    public static String formatTime(long time) {
        final String TY_MO_D_HO_MI_SE = "HH:mm";
        Date date = new Date(time * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TY_MO_D_HO_MI_SE);
        return simpleDateFormat.format(date);
    }

    // 转换为指定时间
    public static Date normalizeDate(long time, String format)
            throws ParseException {
        // With the pattern yyyy-MM-dd, a time of 15:30 comes back as midnight of the same day,
        // because the hours and minutes are lost in the text round trip.
        Date date = new Date(time);
        String dateValue = formatDate(date, format);
        return parseDate(dateValue, format);
    }

    // 转换为指定时间
    public static String normalizeDateString(long time, String format)
            throws ParseException {
        // Formatting the truncated Date with the same pattern yields text that holds only the
        // pattern's fields.
        Date date = normalizeDate(time, format);
        return formatDate(date, format);
    }

    //根据日期获取字符串
    public static String formatDayOnly(long time) {
        // Milliseconds, like formatTimestamp.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    //根据日期获取小时
    public static String formatHour(long timestamp) {
        // Two-digit hour on the 24-hour clock, for example 09.
        return new SimpleDateFormat("HH").format(new Date(timestamp));
    }

    //根据日期获取分钟
    public static String standMin(long timestamp) {
        return new SimpleDateFormat("mm").format(new Date(timestamp));
    }

    //根据日期获取月份
    public static String formatMonth(long timestamp) {
        // Two-digit month, from 01 to 12.
        return new SimpleDateFormat("MM").format(new Date(timestamp));
    }

    /**
     * String转Date
     *
     * @param dateValue
     * @param format
     * @return
     * @throws ParseException
     */
    public static Date parseDate(String dateValue, String format)
            throws ParseException {
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing. Text that does not match the pattern throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.parse(dateValue);
    }

    public static long parseTimeMillis(String dateValue, String format)
            throws ParseException {
        Date date = parseDate(dateValue, format);

        // Milliseconds since the epoch of the parsed text in the default time zone.
        return date == null ? 0L : toMillis(date);
    }

}
