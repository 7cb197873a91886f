/*
 * Builds a reproducible daily reading plan from a date string. forDate seeds a Random from the
 * date so every call yields the same page range. ensure writes that plan's targets to prefs once
 * per date.
 */
package com.zenmedex.ward;

import android.content.Context;

import java.util.Random;

/** Daily wird generator: a deterministic plan per date string. */
public class DailyWird {

    public static class Plan {
        public String date = "";
        public int startPage = 1;    // 1..604-pages
        public int pages = 6;        // 6..10
        public int minutes = 18;     // 6.5 + 1.5·pages, rounded
    }

    /** Generate the daily wird for [date]. Deterministic — same input → same plan. */
    public static Plan forDate(String date){
        Plan p = new Plan();
        p.date = date;
        // Seeding from the date's hash makes the sequence, and therefore the plan, the same for
        // every call with the same string.
        Random r = new Random(Math.abs(date.hashCode()) * 31L + 7L);
        // pages 6..10 inclusive
        p.pages = r.nextInt(5) + 6;
        // startPage in [1, 604 - pages]
        p.startPage = r.nextInt(QuranText.LAST_PAGE - p.pages) + 1;
        // Example: 6 pages gives 15.5, rounded to 16. 10 pages gives 21.5, rounded to 22.
        p.minutes = (int) Math.round(p.pages * 1.5 + 6.5);
        return p;
    }

    /** Generate [day]'s plan and persist it to prefs if it isn't stored for that date yet, so the
     *  stored targets follow the plan. Re-calling for the same date leaves prefs untouched. */
    public static Plan ensure(Context c, WirdStore.Day day){
        Plan p = forDate(day.date);
        String stored = WirdStore.p(c).getString("planFor", "");
        // Only the first call for a date writes prefs, so any later changes to quranTarget or
        // quranPage that day are kept.
        if (!day.date.equals(stored)) {
            WirdStore.p(c).edit()
                .putString("planFor", day.date)
                .putInt("quranTarget", p.pages)
                .putInt("quranPage", p.startPage)
                .apply();
        }
        return p;
    }
}
