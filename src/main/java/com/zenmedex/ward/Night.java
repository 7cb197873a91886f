/*
 * Decides whether the 23:00–05:45 night window is open, works out when it next opens or closes,
 * and formats the time left. It also keeps an hourly log in WirdStore's preferences under
 * "entries", which logEntry writes and hours and topHours read. The window crosses midnight, so
 * the open check uses an OR.
 */
package com.zenmedex.ward;

import android.content.Context;

import java.util.Calendar;

import org.json.JSONArray;

/**
 * The night window: open from 23:00 until 05:45, and whether it is open right now.
 */
public class Night {

    public static final int OPEN_MIN  = 23 * 60;        // 23:00
    public static final int CLOSE_MIN = 5 * 60 + 45;    // 05:45

    /** Open = from 23:00 or before 05:45. */
    public static boolean isOpen(Calendar now) {
        // Counts minutes since midnight. Example: 05:44 is 344, which is below 345, so the window
        // is still open. 05:45 is 345 and 22:59 is 1379, and both are closed.
        int m = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return m >= OPEN_MIN || m < CLOSE_MIN;
    }

    public static boolean isOpen(Context ctx) { return isOpen(Calendar.getInstance()); }

    /** The next moment it opens (now if already open, else 23:00 today, or tomorrow if already past). */
    public static Calendar nextOpen() {
        Calendar now = Calendar.getInstance();
        Calendar o = Calendar.getInstance();
        // Returns the current time itself, so the time left reads as zero while the window is
        // open.
        if (isOpen(now)) return o;                 // already open
        o.set(Calendar.HOUR_OF_DAY, 23);
        o.set(Calendar.MINUTE, 0);
        o.set(Calendar.SECOND, 0);
        o.set(Calendar.MILLISECOND, 0);
        if (!o.after(now)) o.add(Calendar.DAY_OF_YEAR, 1);
        return o;
    }

    /** 05:45 today, or tomorrow once it is 23:00 or later. */
    public static Calendar closesAt() {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 5);
        c.set(Calendar.MINUTE, 45);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Between 23:00 and midnight the coming close is tomorrow morning. Between midnight and
        // 05:45 it is 05:45 today.
        if (now.get(Calendar.HOUR_OF_DAY) >= 23) c.add(Calendar.DAY_OF_YEAR, 1);
        return c;
    }

    /** "٤ ساعة و١٢ دقيقة" for a remaining time in ms. */
    private static String left(long remainingMs) {
        // A negative remainder clamps to zero, and leftover seconds are dropped. Example: 4 h 12
        // min 50 s is 252 whole minutes, so h = 4 and mm = 12. Under an hour only the minutes are
        // shown.
        int mins = (int) ((remainingMs < 0L ? 0L : remainingMs) / 60000L);
        int h = mins / 60, mm = mins % 60;
        if (h <= 0) return Ui.ar(mm) + " دقيقة";
        return Ui.ar(h) + " ساعة و" + Ui.ar(mm) + " دقيقة";
    }

    public static String untilOpenText()  { return "باقي " + left(nextOpen().getTimeInMillis() - System.currentTimeMillis()); }
    public static String untilCloseText() { return "باقي " + left(closesAt().getTimeInMillis() - System.currentTimeMillis()) + " ويقفل"; }

    // ── night log: one [day, hour] entry per hour, at most 200 kept ──

    public static void logEntry(Context ctx) {
        try {
            String today = WirdStore.today(ctx);
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            JSONArray arr = new JSONArray(WirdStore.p(ctx).getString("entries", "[]"));
            // The log keeps at most one entry for each day and hour, so a second call in the same
            // hour returns without writing.
            for (int i = 0; i < arr.length(); i++) {     // skip if this hour is already logged today
                JSONArray e = arr.optJSONArray(i);
                if (e != null && today.equals(e.optString(0)) && e.optInt(1) == hour) return;
            }
            JSONArray e = new JSONArray();
            e.put(today); e.put(hour);
            arr.put(e);
            while (arr.length() > 200) arr.remove(0);
            WirdStore.p(ctx).edit().putString("entries", arr.toString()).apply();
        } catch (Exception ignored) {}
    }

    public static int[] hours(Context ctx) {
        int[] h = new int[24];
        try {
            JSONArray arr = new JSONArray(WirdStore.p(ctx).getString("entries", "[]"));
            for (int i = 0; i < arr.length(); i++) {
                JSONArray e = arr.optJSONArray(i);
                if (e == null) continue;
                int hr = e.optInt(1);
                // The counts ignore the day, so every logged day adds to the same 24 buckets. An
                // entry without an hour reads as 0 through optInt.
                if (hr >= 0 && hr < 24) h[hr]++;
            }
        } catch (Exception ignored) {}
        return h;
    }

    /** The most frequently logged hour, e.g. "١٢:٠٠ ص". */
    public static String topHours(Context ctx) {
        int[] h = hours(ctx);
        int best = -1, n = 0;
        // The strict greater-than keeps the earliest hour when two hours tie. An empty log leaves
        // best at -1.
        for (int i = 0; i < 24; i++) if (h[i] > n) { n = h[i]; best = i; }
        if (best < 0) return "لسه";
        // Converts 0–23 to a 12-hour clock. Example: 0 becomes 12 ص and 13 becomes 1 م.
        int disp = best % 12; if (disp == 0) disp = 12;
        return Ui.ar(disp) + ":٠٠ " + (best >= 12 ? "م" : "ص");
    }
}
