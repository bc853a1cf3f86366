/*
 * Lazily created shared formatter that turns epoch milliseconds into a yyyy-MM-dd HH:mm string.
 */
package com.galroto.ordero.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateFormatter {

    private static final String TAG = DateFormatter.class.getSimpleName();

    private static DateFormatter instance;

    private DateFormatter() {
        // forbid to create objects
    }

    public static DateFormatter getInstance() {
        if (instance == null) {
            instance = new DateFormatter();
        }
        return instance;
    }

    //yyyy-MM-dd HH:mm
    public String formatDateTime(long dateTime) {
        // A new SimpleDateFormat per call means no formatter state is shared between callers. The
        // time is shown in the device's default zone, and seconds are dropped: an input 90,000 ms
        // after a UTC midnight shows 00:01 in a zero-offset zone.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        return formatter.format(calendar.getTime());
    }
}
