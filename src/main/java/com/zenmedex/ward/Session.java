/*
 * Adds up the time spent on the Quran reading screen across all days, kept in WirdStore's
 * preferences under "readMs". The reading screen adds each session's time when it closes.
 */
package com.zenmedex.ward;

import android.content.Context;

public class Session {

    /** Adds one reading session's length; a negative length is ignored. */
    public static void add(Context c, long millis) {
        if (millis > 0) WirdStore.setLong(c, "readMs", WirdStore.getLong(c, "readMs", 0L) + millis);
    }

    /** The whole reading time in minutes across all days. */
    public static long minutesAllDays(Context c) {
        return WirdStore.getLong(c, "readMs", 0L) / 60000L;
    }
}
