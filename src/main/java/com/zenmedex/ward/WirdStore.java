/*
 * Keeps the daily wird progress in one private SharedPreferences file named "wird" and works out
 * completion, streak, history and commitment from it. Each calendar day is stored as a JSON string
 * under "d_" plus its yyyy-MM-dd date. That string holds pages read, the dhikr counts, dua seconds
 * and a doneAt stamp. load always returns a Day, and save writes the whole record back. Whether a
 * day is complete comes from Steps.completeOn, and markDoneIfComplete records the first moment
 * that held, which streak and commitmentCheck then read back. Targets, the page cursor, lifetime
 * totals and flags are loose keys in the same file.
 */
package com.zenmedex.ward;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** Storage + logic of the daily wird.
 *
 *  Progress lives per-unit. A unit is one of: the Quran goal, 100 of one dhikr,
 *  or the daily dua-father goal. */
public class WirdStore {

    /**
     * Streak length that commitmentCheck requires before it records a commitment.
     */
    public static final int COMMIT_DAYS = 30;
    /** Number of dhikr phrases tracked per day. */
    public static final int DHIKR_COUNT = 5;
    /**
     * Count a dhikr must reach for unitsDone to credit it and for remaining to drop its title.
     */
    public static final int DHIKR_TARGET = 100;

    /** Dua for the father. */
    public static final String DUA_FATHER = "اللهم إني أهدي جزاء ما قرأته من كتابك هذا في ميزان حسنات أبي";

    public static final int QURAN_TARGET = 4;
    public static final int UNITS = 7;

    /**
     * Indexed in step with DHIKR_TEXT and Day.counts; loops run to DHIKR_COUNT, so the length must
     * be at least that.
     */
    public static final String[] DHIKR_TITLE = {
            "الصلاة على النبي", "الاستغفار", "سبحان الله وبحمده",
            "لا حول ولا قوة إلا بالله", "لا إله إلا أنت سبحانك"};

    public static final String[] DHIKR_TEXT = {
            "اللهم صل على محمد وعلى آل محمد",
            "اللهم استغفر الله العظيم من كل ذنب عظيم لي ولأبي",
            "سبحان الله وبحمده سبحان الله العظيم",
            "لا حول ولا قوة إلا بالله",
            "لا إله إلا أنت سبحانك إني كنت من الظالمين"};

    /**
     * Every accessor opens this same file, so day records ("d_"), totals ("tot_") and settings
     * share one key namespace.
     */
    public static SharedPreferences p(Context c) {
        return c.getSharedPreferences("wird", Context.MODE_PRIVATE);
    }

    public static int getInt(Context c, String key, int def) { return p(c).getInt(key, def); }
    /**
     * apply writes to disk later, but the in-memory value changes at once, so a getInt right after
     * sees it.
     */
    public static void setInt(Context c, String key, int v) { p(c).edit().putInt(key, v).apply(); }
    public static boolean getBool(Context c, String key, boolean def) { return p(c).getBoolean(key, def); }
    public static void setBool(Context c, String key, boolean v) { p(c).edit().putBoolean(key, v).apply(); }

    // --- Targets / timing ---
    public static int quranTarget(Context c) { return getInt(c, "quranTarget", QURAN_TARGET); }
    /**
     * Measured in seconds and compared against Day.duaSeconds; defaults to 90.
     */
    public static int duaTarget(Context c) { return getInt(c, "duaTarget", 90); }
    public static int fajrDelay(Context c) { return getInt(c, "fajrDelay", 30); }
    public static int interval(Context c) { return getInt(c, "interval", 10); }

    // --- Day store ---
    /** One day's progress. */
    public static class Day {
        public String date = "";
        public int pages = 0;
        /**
         * One slot per dhikr, in DHIKR_TITLE order.
         */
        public int[] counts = new int[DHIKR_COUNT];
        public int duaSeconds = 0;
        /** Wall-clock millis when the day's wird was completed, 0 if never. */
        public long doneAt = 0L;
    }

    /**
     * Locale.US keeps the digits ASCII and the width fixed, so stored keys compare as strings in
     * date order; the default time zone puts day boundaries at local midnight.
     */
    public static String dateStr(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
    public static String today(Context c) { return dateStr(System.currentTimeMillis()); }

    public static Day load(Context c, String date) {
        Day d = new Day();
        d.date = date;
        // A missing key yields a zeroed Day carrying the requested date, so callers never get
        // null.
        String s = p(c).getString("d_" + date, null);
        if (s != null) {
            // Malformed JSON is swallowed; fields parsed before the failure keep their values and
            // the rest stay zero.
            try {
                JSONObject o = new JSONObject(s);
                d.pages = o.optInt("pages", 0);
                d.duaSeconds = o.optInt("dua", 0);
                d.doneAt = o.optLong("doneAt", 0L);
                JSONArray a = o.optJSONArray("c");
                // Reads at most DHIKR_COUNT entries; a shorter array leaves the remaining counts
                // at zero.
                if (a != null) for (int i = 0; i < DHIKR_COUNT && i < a.length(); i++)
                    d.counts[i] = a.optInt(i, 0);
            } catch (Exception ignored) {}
        }
        return d;
    }

    public static void save(Context c, Day d) {
        try {
            JSONObject o = new JSONObject();
            o.put("pages", d.pages);
            o.put("dua", d.duaSeconds);
            o.put("doneAt", d.doneAt);
            JSONArray a = new JSONArray();
            for (int i = 0; i < DHIKR_COUNT; i++) a.put(d.counts[i]);
            o.put("c", a);
            // Replaces the whole record for d.date, so every field must already be filled in.
            p(c).edit().putString("d_" + d.date, o.toString()).apply();
        } catch (Exception ignored) {}
    }

    public static Day todayDay(Context c) { return load(c, today(c)); }

    /** Whether the day's steps are currently complete. */
    public static boolean isDone(Context c, Day d) { return Steps.completeOn(c, d.date); }

    /**
     * Credits up to seven units. Example: 4 pages against target 4, two dhikr at 100, and dua at
     * 60 of 90 seconds gives 1 + 2 + 0 = 3.
     */
    public static int unitsDone(Context c, Day d) {
        int done = (d.pages >= quranTarget(c)) ? 1 : 0;
        for (int i = 0; i < DHIKR_COUNT; i++) if (d.counts[i] >= DHIKR_TARGET) done++;
        if (d.duaSeconds >= duaTarget(c)) done++;
        return done;
    }

    /**
     * Lists unfinished units in a fixed order (Quran, dhikr titles, dua), joined by " · ", or
     * returns "" when all are met. A gap of exactly one page picks the singular page word, any
     * other gap the plural.
     */
    public static String remaining(Context c, Day d) {
        List<String> rem = new ArrayList<>();
        if (d.pages < quranTarget(c))
            rem.add(Ui.ar(quranTarget(c) - d.pages)
                    + (quranTarget(c) - d.pages == 1 ? " صفحة قرآن" : " صفحات قرآن"));
        for (int i = 0; i < DHIKR_COUNT; i++)
            if (d.counts[i] < DHIKR_TARGET) rem.add(DHIKR_TITLE[i]);
        if (d.duaSeconds < duaTarget(c)) rem.add("دعاء الوالد");
        if (rem.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rem.size(); i++) {
            if (i > 0) sb.append(" · ");
            sb.append(rem.get(i));
        }
        return sb.toString();
    }

    /** How many consecutive days are complete, ending today (or yesterday so far). */
    public static int streak(Context c) {
        Calendar cal = Calendar.getInstance();
        // When today is unfinished, counting starts at yesterday, so a day still in progress does
        // not break the streak.
        if (!isDoneDay(c, todayDay(c))) cal.add(Calendar.DAY_OF_YEAR, -1);
        int streak = 0;
        // Stops at the first day not done, with a hard cap of 400 days. isDoneDay counts stamped
        // days even if their steps changed later.
        for (int i = 0; i < 400; i++) {
            Day d = load(c, dateStr(cal.getTimeInMillis()));
            if (!isDoneDay(c, d)) break;
            streak++;
            cal.add(Calendar.DAY_OF_YEAR, -1);
        }
        return streak;
    }

    public static Day yesterday(Context c) {
        Calendar cal = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls across month and year boundaries.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        return load(c, dateStr(cal.getTimeInMillis()));
    }

    /** Up to n recent days, most recent first, going back no further than the
     *  first tracked day (or, without one, the first day without saved progress). */
    public static List<Day> history(Context c, int n) {
        List<Day> out = new ArrayList<>();
        // 0 means ensureFirstDay has never run.
        long first = p(c).getLong("firstDay", 0L);
        String firstDate = first > 0 ? dateStr(first) : null;
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < n; i++) {
            Day d = load(c, dateStr(cal.getTimeInMillis()));
            boolean seen = p(c).contains("d_" + d.date);
            // A remembered first day bounds the scan exactly.
            boolean withinSpan = firstDate != null
                    ? d.date.compareTo(firstDate) >= 0 : seen;
            // The string compare works because the date format is fixed-width. Example: with
            // firstDay three days ago and n = 7, today plus three earlier days are returned, four
            // in all. Without firstDay, the scan stops at the first day with no stored record.
            if (!withinSpan) break;
            out.add(d);
            cal.add(Calendar.DAY_OF_YEAR, -1);
        }
        return out;
    }

    /** A day counts as done once stamped with doneAt, or if it is complete now. */
    public static boolean isDoneDay(Context c, Day d) { return d.doneAt > 0 || isDone(c, d); }

    /** Records when tracking began (idempotent). */
    public static void ensureFirstDay(Context c) {
        // Writes only while the key is unset, so repeat calls keep the original start time.
        if (p(c).getLong("firstDay", 0L) == 0L)
            p(c).edit().putLong("firstDay", System.currentTimeMillis()).apply();
    }

    /** Stamps a day done the first time it qualifies. */
    public static void markDoneIfComplete(Context c, Day d) {
        // The stamp is set once and saved, so isDoneDay keeps crediting the day even if it later
        // stops being complete; the caller's Day is updated in place.
        if (d.doneAt == 0L && isDone(c, d)) {
            d.doneAt = System.currentTimeMillis();
            save(c, d);
        }
    }

    /** 12-hour Arabic time of day ("١١:٤٣ م") for a millis stamp. */
    public static String timeOf(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        int hour24 = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Hours 0–11 get the morning suffix and 12–23 the evening one.
        String suffix = hour24 < 12 ? " ص" : " م";
        // Example: hour 0 shows as 12, 13 as 1, and 12 stays 12.
        int hour = hour24 % 12;
        if (hour == 0) hour = 12;
        return Ui.ar(hour) + ":"
                + Ui.ar(String.format("%02d", minute)) + suffix;
    }

    // --- Quran page cursor (1..604) ---
    public static int quranPage(Context c) { return getInt(c, "quranPage", 1); }
    public static void setQuranPage(Context c, int page) {
        // Clamps input to 1..604 instead of rejecting it.
        if (page < 1) page = 1;
        if (page > QuranText.LAST_PAGE) page = QuranText.LAST_PAGE;
        setInt(c, "quranPage", page);
    }

    // --- Onboarding / lifetime totals ---
    public static boolean onboarded(Context c) { return getBool(c, "onboarded", false); }
    public static void setOnboarded(Context c, boolean v) { setBool(c, "onboarded", v); }

    public static long total(Context c, int unit) { return p(c).getLong("tot_" + unit, 0L); }
    public static void addTotal(Context c, int unit, int amount) {
        // Adds amount to the stored value, so a negative amount lowers the total.
        p(c).edit().putLong("tot_" + unit, total(c, unit) + amount).apply();
    }
    /** Carried-over total that is added to the grand total. */
    public static long carryTotal(Context c) { return p(c).getLong("carry", 0L); }
    public static void setCarryTotal(Context c, long v) { p(c).edit().putLong("carry", v).apply(); }

    /**
     * Only indices below DHIKR_COUNT are summed on top of carry. Example: carry 50 with totals
     * 100, 200, 0, 0, 0 gives 350.
     */
    public static long grandTotal(Context c) {
        long sum = carryTotal(c);
        for (int i = 0; i < DHIKR_COUNT; i++) sum += total(c, i);
        return sum;
    }

    // --- Generic long prefs / commitment ---
    public static long getLong(Context c, String key, long def) {
        return p(c).getLong(key, def);
    }
    public static void setLong(Context c, String key, long v) {
        p(c).edit().putLong(key, v).apply();
    }

    public static long committedAt(Context c) { return getLong(c, "committedAt", 0L); }
    public static int committedNumber(Context c) { return p(c).getInt("committedNumber", 0); }

    /** Once the streak reaches COMMIT_DAYS (and no commitment is recorded yet),
     *  stamps the commitment as number 1 and returns 1.
     *  Otherwise returns the number already recorded (0 if none). */
    public static int commitmentCheck(Context c) {
        // Once a commitment is stamped, the stored number is returned without rechecking the
        // streak, so a later break does not clear it.
        if (committedAt(c) > 0) return committedNumber(c);
        if (streak(c) >= COMMIT_DAYS) {
            // Both keys are written in one edit, so they appear together.
            p(c).edit()
                    .putLong("committedAt", System.currentTimeMillis())
                    .putInt("committedNumber", 1).apply();
            return 1;
        }
        // 0 means the streak is still below COMMIT_DAYS and nothing has been recorded.
        return 0;
    }

}
