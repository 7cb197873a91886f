/*
 * Arms the single reminder alarm. schedule reads the enabled flag, today's done state and the Fajr
 * time from WirdStore and PrayerTimes, picks one trigger time, and hands it to setExact. snooze
 * skips that decision and just picks a time N minutes ahead. Both cancel the pending nag intent
 * first, so only one reminder is ever queued. When it fires, the broadcast goes to NagReceiver,
 * and the system alarm-clock entry opens MainActivity.
 */
package com.zenmedex.ward;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/** AlarmManager-driven adaptive reminder. Repeats every configured interval until the day's wird is
 *  done (or until 23:30), then sleeps until the next Fajr+delay. Uses setAlarmClock so it survives Doze. */
public class Alarms {
    /**
     * Separate request codes keep the broadcast and activity PendingIntents distinct, so
     * cancelling one never touches the other.
     */
    public static final int REQ_NAG = 1001;
    public static final int REQ_SHOW = 1002;

    private static PendingIntent nagPi(Context c){
        // cancel only matches if the intent is rebuilt with the same component, action and request
        // code, so these must stay identical across calls.
        Intent i = new Intent(c, NagReceiver.class); i.setAction("com.zenmedex.ward.NAG");
        return PendingIntent.getBroadcast(c, REQ_NAG, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
    private static PendingIntent showPi(Context c){
        // Attached to AlarmClockInfo as the intent the system launches when the user taps the
        // upcoming-alarm entry.
        Intent i = new Intent(c, MainActivity.class);
        return PendingIntent.getActivity(c, REQ_SHOW, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Fajr + delay, in millis, for today shifted by daysOffset days. */
    public static long fajrTrigger(Context c, int daysOffset){
        // Calendar.add handles month and year rollover, so an offset of 1 on 31 December lands on
        // 1 January.
        Calendar base = Calendar.getInstance(); base.add(Calendar.DAY_OF_YEAR, daysOffset);
        Calendar f = PrayerTimes.fajr(c, base);
        // Where the sun never sinks to the Fajr angle, sunrise stands in, and Dhuhr where it never sets.
        if (f == null) { Calendar[] day = PrayerTimes.all(c, base); f = day[1] != null ? day[1] : day[2]; }
        // Example: Fajr at 04:40 with a delay of 20 gives 05:00.
        return f.getTimeInMillis() + WirdStore.fajrDelay(c) * 60000L;
    }

    /** Set the next reminder based on current state. */
    public static void schedule(Context c){
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE); if (am == null) return;
        // Cancelling before the enabled check means disabling reminders also clears any alarm
        // already set.
        am.cancel(nagPi(c));
        if (!WirdStore.getBool(c, "enabled", true)) return;
        long now = System.currentTimeMillis();
        long t;
        // Once the day is marked done, no more reminders fire today.
        if (WirdStore.isDone(c, WirdStore.todayDay(c))) {
            // done today → sleep until tomorrow’s trigger
            t = fajrTrigger(c, 1);
        } else {
            long today0 = fajrTrigger(c, 0);
            // Example: at 03:00 with a trigger of 05:00, one alarm is set for 05:00 and the repeat
            // logic starts only after it fires.
            if (now < today0) {
                // not yet Fajr+delay today → single alarm at today’s trigger
                t = today0;
            } else {
                // adaptive repeat every N minutes; past 23:30 it moves to tomorrow’s Fajr+delay
                long nextRepeat = now + WirdStore.interval(c) * 60000L;
                // Example: with a 60-minute interval, at 22:00 the next repeat is 23:00, which is
                // kept. At 22:45 the next repeat is 23:45, past 23:30, so the alarm moves to
                // tomorrow's Fajr+delay.
                Calendar endOfDay = Calendar.getInstance(); endOfDay.set(Calendar.HOUR_OF_DAY, 23); endOfDay.set(Calendar.MINUTE, 30); endOfDay.set(Calendar.SECOND, 0);
                t = (nextRepeat > endOfDay.getTimeInMillis()) ? fajrTrigger(c, 1) : nextRepeat;
            }
        }
        setExact(c, am, t);
    }

    /** Snooze: schedule the next reminder N minutes from now. */
    public static void snooze(Context c, int minutes){
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE); if (am == null) return;
        am.cancel(nagPi(c));
        // Snooze ignores the enabled and done state and always sets an alarm.
        setExact(c, am, System.currentTimeMillis() + minutes * 60000L);
    }

    private static void setExact(Context c, AlarmManager am, long t){
        PendingIntent s = showPi(c), n = nagPi(c);
        // setAlarmClock can throw SecurityException when exact alarms aren't permitted. The last
        // fallback, set, is inexact and may be deferred by the system.
        AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(t, s);
        try { am.setAlarmClock(info, n); }                 // exempt from Doze, shows in system clock
        catch (Exception e) {
            // fallback paths if the alarm-clock call is refused
            try { am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, t, n); }
            catch (Exception e2) { am.set(AlarmManager.RTC_WAKEUP, t, n); }
        }
    }
}
