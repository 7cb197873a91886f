/*
 * The daily wird from the home: onboarding, reading, dhikr, dua, the day done, history,
 * and the rules they rest on.
 */
package com.zenmedex.ward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WirdTest {

    static String daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -n);
        return WirdStore.dateStr(c.getTimeInMillis());
    }

    static void stamp(Context c, int daysAgo) {
        WirdStore.Day d = WirdStore.load(c, daysAgo(daysAgo));
        d.doneAt = 1000L;
        WirdStore.save(c, d);
    }

    @Test
    public void onboardingShowsOnce() {
        MainActivity a = App.start();
        App.tap(App.dialog(), "يلا نبدأ");
        assertTrue(WirdStore.onboarded(a));
        int shown = ShadowDialog.getShownDialogs().size();
        App.start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void readingAPageCountsItMovesOnAndKeepsTheTime() {
        MainActivity a = App.start();
        App.tap(App.home(a), "قراءة القرآن");
        int page = WirdStore.quranPage(a);
        View d = App.dialog();
        assertEquals(QuranText.pageSpanned(a, page).toString(), ((android.widget.TextView) d.findViewWithTag("quran")).getText().toString());
        assertTrue(QuranText.pagePlain(page).contains(QuranText.page(page).get(0).text));
        App.tap(d, "قريت الصفحة دي");
        assertEquals(1, WirdStore.todayDay(a).pages);
        assertEquals(page + 1, WirdStore.quranPage(a));
        assertTrue(Night.topHours(a).contains(":"));
        App.tap(d, "الصفحة اللي فاتت");
        assertEquals(page, WirdStore.quranPage(a));
        assertEquals(1, WirdStore.todayDay(a).pages);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        App.tap(d, "→ رجوع");
        assertEquals(3, Session.minutesAllDays(a));
        assertNotNull(App.find(App.home(a), "قريت 1 من"));
    }

    @Test
    public void hundredPressesCompleteADhikr() {
        MainActivity a = App.start();
        App.tap(App.home(a), WirdStore.DHIKR_TITLE[2]);
        PressButton press = App.first(App.dialog(), PressButton.class);
        for (int i = 0; i < 100; i++) press.performClick();
        assertEquals(100, WirdStore.todayDay(a).counts[2]);
        assertEquals(1, WirdStore.unitsDone(a, WirdStore.todayDay(a)));
        assertEquals(100, WirdStore.total(a, 2));
        assertEquals(100, WirdStore.grandTotal(a));
    }

    @Test
    public void duaSecondsCountOnlyWhileOpen() {
        MainActivity a = App.start();
        App.tap(App.home(a), "الدعاء");
        assertNotNull(App.find(App.dialog(), Dua.text(a)));
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(5, WirdStore.todayDay(a).duaSeconds);
        App.tap(App.dialog(), "→ رجوع");
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(5, WirdStore.todayDay(a).duaSeconds);
    }

    @Test
    public void theLastUnitStampsTheDayCancelsTheNagAndShows() {
        Context c = App.ctx();
        ReminderTest.completeToday(c);
        WirdStore.Day t = WirdStore.todayDay(c);
        t.counts[4] = 99;
        WirdStore.save(c, t);
        stamp(c, 1);
        WirdStore.setLong(c, "firstDay", System.currentTimeMillis() - 86400000L);
        Notifier.nag(c);
        MainActivity a = App.start();
        assertNotNull(App.find(App.home(a), "فاضل: لا إله إلا أنت سبحانك"));
        App.tap(App.home(a), WirdStore.DHIKR_TITLE[4]);
        App.first(App.dialog(), PressButton.class).performClick();
        assertTrue(WirdStore.todayDay(a).doneAt > 0);
        assertNull(shadowOf(ReminderTest.nm()).getNotification(Notifier.ID));
        App.tap(App.dialog(), "→ رجوع");
        assertNotNull(App.find(App.home(a), "خلصت ورد النهاردة الساعة " + WirdStore.timeOf(WirdStore.todayDay(a).doneAt)));
        assertNotNull(App.find(App.home(a), "أيام متتالية: 2"));
        App.tap(App.home(a), "الأيام اللي فاتت");
        String h = App.text(App.dialog());
        assertTrue(h, h.contains(WirdStore.today(a) + " · 7 من 7\nخلص الساعة"));
        assertTrue(h, h.contains(daysAgo(1) + " · 0 من 7"));
    }

    @Test
    public void unitsAndRemainingAtTheirEdges() {
        Context c = App.ctx();
        WirdStore.Day d = WirdStore.todayDay(c);
        d.pages = WirdStore.quranTarget(c) - 1;
        d.counts[0] = 99;
        d.counts[1] = 100;
        d.duaSeconds = WirdStore.duaTarget(c);
        assertEquals(2, WirdStore.unitsDone(c, d));
        assertEquals("1 صفحة قرآن · الصلاة على النبي · سبحان الله وبحمده · لا حول ولا قوة إلا بالله · لا إله إلا أنت سبحانك",
                WirdStore.remaining(c, d));
        ReminderTest.completeToday(c);
        assertEquals("", WirdStore.remaining(c, WirdStore.todayDay(c)));
        assertTrue(Steps.completeOn(c, WirdStore.today(c)));
    }

    @Test
    public void streakStopsAtAGapAndCommitmentComesAtThirty() {
        Context c = App.ctx();
        stamp(c, 1);
        stamp(c, 3);
        assertEquals(1, WirdStore.streak(c));
        for (int i = 2; i <= 29; i++) stamp(c, i);
        assertEquals(29, WirdStore.streak(c));
        assertEquals(0, WirdStore.commitmentCheck(c));
        stamp(c, 30);
        assertEquals(1, WirdStore.commitmentCheck(c));
        WirdStore.p(c).edit().remove("d_" + daysAgo(1)).commit();
        assertEquals(0, WirdStore.streak(c));
        assertEquals(1, WirdStore.commitmentCheck(c));
    }
}
