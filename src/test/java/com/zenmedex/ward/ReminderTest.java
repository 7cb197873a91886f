/*
 * The reminder chain. The alarm's broadcast reaches NagReceiver, which nags and rings
 * on an undone day and clears the nag on a done one; the ring screen snoozes.
 */
package com.zenmedex.ward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) App.ctx().getSystemService(Context.ALARM_SERVICE));
    }

    static NotificationManager nm() {
        return (NotificationManager) App.ctx().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Fills every unit of today. */
    static void completeToday(Context c) {
        WirdStore.Day d = WirdStore.todayDay(c);
        DailyWird.ensure(c, d);
        d.pages = WirdStore.quranTarget(c);
        for (int i = 0; i < WirdStore.DHIKR_COUNT; i++) d.counts[i] = WirdStore.DHIKR_TARGET;
        d.duaSeconds = WirdStore.duaTarget(c);
        WirdStore.save(c, d);
    }

    @Test
    public void nagOnAnUndoneDayRingsAndReschedules() {
        Context c = App.ctx();
        new NagReceiver().onReceive(c, new Intent("com.zenmedex.ward.NAG"));
        assertNotNull(shadowOf(nm()).getNotification(Notifier.ID));
        Intent ring = shadowOf(App.ctx()).getNextStartedActivity();
        assertEquals(RingActivity.class.getName(), ring.getComponent().getClassName());
        assertNotNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void nagOnADoneDayCancelsIt() {
        Context c = App.ctx();
        Notifier.nag(c);
        completeToday(c);
        new NagReceiver().onReceive(c, new Intent("com.zenmedex.ward.NAG"));
        assertNull(shadowOf(nm()).getNotification(Notifier.ID));
        assertNull(shadowOf(App.ctx()).getNextStartedActivity());
        assertTrue(alarms().peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void ringSnoozesForTheInterval() {
        RingActivity r = Robolectric.buildActivity(RingActivity.class).setup().get();
        assertNotNull(App.find(r.getWindow().getDecorView(), "فاضل: 4 صفحات قرآن"));
        App.tap(r.getWindow().getDecorView(), "فكرني بعد");
        long ahead = alarms().peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertEquals(WirdStore.interval(r) * 60000L, ahead, 1000);
        assertTrue(r.isFinishing());
    }
}
