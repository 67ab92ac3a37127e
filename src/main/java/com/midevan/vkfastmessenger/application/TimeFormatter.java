/*
 * Formats a number of seconds as a clock-style duration, and formats dates relative to today. The
 * choices are time only for today, a localized "yesterday" label plus time, day and month within
 * this year, or the full date otherwise. The short style drops seconds and the time of day.
 */
package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatter {

    /**
     * n is in seconds.
     */
    public static String formatDuration(int n) {
        String s;
        // Shift by the zone's offset at that instant (in 1970, not today's, and not always whole
        // hours) so the formatter prints the raw duration
        TimeZone timeZone = TimeZone.getDefault();
        int timeZoneOffset = timeZone.getOffset(n * 0x3e8L);
        // 3600 s and up gets an hours field. For example, 3725 gives 01:02:05, while 125 gives
        // 02:05. HH wraps after 24 hours.
        if (n >= 0xe10) {
            s = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(n * 0x3e8 - timeZoneOffset));
        } else {
            s = new SimpleDateFormat("mm:ss", Locale.getDefault()).format(new Date(n * 0x3e8 - timeZoneOffset));
        }
        return s;
    }

    public static String formatDate(Date date) {
        return formatDateWithStyle(date, false);
    }

    private static String formatDateWithStyle(Date date, boolean b) {
        String s;
        Date now = new Date();
        Calendar instance = new GregorianCalendar();
        instance.setTime(now);
        // Calendar fields 1 and 6 are YEAR and DAY_OF_YEAR, read first for now and then for the
        // given date.
        int i = instance.get(1);
        int j = instance.get(6);
        instance.setTime(date);
        int k = instance.get(1);
        int l = instance.get(6);
        if (i == k && j == l) {
            s = new SimpleDateFormat(b ? "HH:mm" : "HH:mm:ss", Locale.getDefault()).format(date);
        } else if (i == k && j - 1 == l) {
            int resourceId = b ? R.string.datetime_yesterday_short : R.string.datetime_yesterday_long;
            String string = VKFMApplication.getAppResources().getString(resourceId) + ", ";
            s = string + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (i == k) {
            s = new SimpleDateFormat(b ? "d-MMM" : "d-MMM, HH:mm", Locale.getDefault()).format(date);
        } else {
            s = new SimpleDateFormat(b ? "d-MMM-yyyy" : "d-MMM-yyyy, HH:mm", Locale.getDefault()).format(date);
        }
        return s;
    }

    public static String formatShortDate(Date date) {
        return formatDateWithStyle(date, true);
    }
}
