/*
 * Static helpers that format and parse dates with patterns the caller supplies. They mix java.time
 * formatters with the older Date, SimpleDateFormat and Calendar types. Wherever an instant has to
 * become a local date, they use the device's default time zone.
 */
package com.vellelin.snail.adp.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public final class DateUtil {
    /**
     * 日期格式1 yyyy-MM-dd
     */
    public static final String YMD_SEP = "yyyy-MM-dd";

    public static final String YMD_NOSEP = "yyyyMMdd";

    public static final String YMDHMS_SEP = "yyyy-MM-dd HH:mm:ss";

    /**
     * @param pattern 例如："yyyy-MM-dd HH:mm:ss"
     */
    public static String getTodayStr(String pattern) {
        // Only date fields can be formatted here. A LocalDate carries no time, so a pattern
        // containing HH, mm or ss makes format throw UnsupportedTemporalTypeException.
        LocalDate localDate = LocalDate.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
        return formatter.format(localDate);
    }

    /**
     * @param pattern 例如："yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurTimeStr(String pattern) {
        LocalDateTime localDateTime = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
        return formatter.format(localDateTime);
    }

    /**
     * The formatter is built on each call and uses the device's default locale and time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String parseDate(Date src, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(src);
    }

    public static LocalDateTime parseDateTime(String str, String pattern) {
        // The zone set by withZone does not shift the result. The parsed LocalDateTime keeps the
        // hour and minute exactly as written in the text.
        return LocalDateTime.parse(str,
                DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault()));
    }

    public static LocalDate parseDate(String str, String pattern) {
        // Throws DateTimeParseException when the text does not match the pattern.
        return LocalDate.parse(str, DateTimeFormatter.ofPattern(pattern));
    }

    public static String getDateStr(LocalDate localDate, String pattern) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern(pattern);
        return localDate.format(f);
    }

    /**
     * Date to LocalDate.
     */
    public static LocalDate date2LocalDate(Date date) {
        // A null Date gives null instead of throwing.
        if (null == date) {
            return null;
        }
        Instant instant = date.toInstant();
        ZoneId zoneId = ZoneId.systemDefault();
        return instant.atZone(zoneId).toLocalDate();
    }

    public static String dateToWeek(String date) {
        // This method has a fixed yyyy-MM-dd input format and does not use any caller pattern.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        try {
            Date dateParam = f.parse(date);
            calendar.setTime(Objects.requireNonNull(dateParam));
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that cannot be parsed returns null instead of a weekday name, so callers must
            // handle null.
            return null;
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // Sunday-first array. For example, a Monday gives 2, which selects index 1.
        return weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
