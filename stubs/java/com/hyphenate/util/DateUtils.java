package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Local replacement for the Hyphenate chat SDK's DateUtils: the time label of a message, e.g.
 * "14:05" today, "昨天 14:05", "3月8日 14:05" this year, "2019年3月8日 14:05" before.
 */
public class DateUtils {

    public static String getTimestampString(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy年M月d日 HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Whether two message times are close enough (within a minute) to share one time label. */
    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < 60 * 1000;
    }
}
