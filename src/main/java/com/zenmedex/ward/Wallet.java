/*
 * Keeps a points balance as an int in WirdStore preferences and settles finished days into it.
 * settle() walks day by day from the first recorded day, or from the day after the saved cursor,
 * up to yesterday, adding PLUS for each completed day and subtracting MINUS for each missed one.
 * The cursor is saved after every day, so an interrupted or repeated run resumes where it stopped.
 * clear() moves the balance into the user's reward record in Users and then sets it to zero.
 */
package com.zenmedex.ward;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The rewards points account (local). +5 per completed day, −10 per missed day (not for children).
 */
public class Wallet {

    public static final int PLUS = 5;
    public static final int MINUS = 10;

    public static int balance(Context c) {
        return WirdStore.p(c).getInt("balance", 0);
    }

    private static void add(Context c, int d) {
        // Reads and writes back without locking, so concurrent callers can overwrite each other.
        WirdStore.p(c).edit().putInt("balance", balance(c) + d).apply();
    }

    /** Settle any unprocessed past days up to yesterday (cursor-based, never double-counts). */
    public static void settle(Context c) {
        long firstDay = WirdStore.p(c).getLong("firstDay", 0);
        if (firstDay <= 0) return; // no start day recorded yet
        String cursor = WirdStore.p(c).getString("settledTo", "");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(firstDay);
        if (cursor.length() > 0) {
            try { cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(cursor)); } catch (Exception e) { }
            // The cursor day is already settled, so the walk starts on the day after it.
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        Calendar yest = Calendar.getInstance();
        yest.add(Calendar.DAY_OF_YEAR, -1);
        String ymd = WirdStore.dateStr(yest.getTimeInMillis());
        // At most 400 days are settled per call, and any remaining days are handled by later
        // calls. Today is never settled.
        for (int guard = 0; guard < 400; guard++) {
            String d = WirdStore.dateStr(cal.getTimeInMillis());
            // The dates are fixed-width, zero-padded strings, so string order matches date order.
            // For example, with firstDay three days ago and no cursor, the walk settles three days
            // ago, two days ago and yesterday.
            if (d.compareTo(ymd) > 0) break;
            WirdStore.Day day = WirdStore.load(c, d);
            if (WirdStore.isDoneDay(c, day)) add(c, PLUS);
            else if (!Profile.isChild(c)) add(c, -MINUS);
            // a child's missed day costs nothing
            WirdStore.p(c).edit().putString("settledTo", d).apply();
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /** A voucher code ending with the current balance. */
    public static String voucherCode(Context c) {
        String raw = Profile.phone(c) + WirdStore.today(c) + balance(c);
        // The four digits depend on phone, today and balance, so the code stays the same within a
        // day until the balance changes. For example, a balance of 35 could give "WIRD-0042-35".
        int n = Math.abs(raw.hashCode()) % 10000;
        return "WIRD-" + String.format(Locale.US, "%04d", n) + "-" + balance(c);
    }

    public static void clear(Context c) {
        // Move the local balance into this user's reward record, then reset the wallet.
        Users.addReward(c, balance(c));
        WirdStore.p(c).edit().putInt("balance", 0).apply();
    }
}
