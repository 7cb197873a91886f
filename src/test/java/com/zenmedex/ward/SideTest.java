/*
 * Kids, prayer times and location, the night window, settings and backup, reached from
 * the home, and the rules they rest on.
 */
package com.zenmedex.ward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SideTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() { TimeZone.setDefault(zone); }

    /** Moves the local clock to hh:mm today by choosing the time zone. */
    static void clockAt(int hh, int mm) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int off = hh * 60 + mm - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        if (off > 14 * 60) off -= 24 * 60;
        if (off < -12 * 60) off += 24 * 60;
        TimeZone.setDefault(new SimpleTimeZone(off * 60000, "clock"));
    }

    @Test
    public void kidsShowsTheDaysPicks() {
        MainActivity a = App.start();
        App.tap(App.home(a), "ركن الأطفال");
        String day = WirdStore.today(a), shown = App.text(App.dialog());
        int[] v = Kids.versesFor(day);
        QuranText.Ayah first = QuranText.page(QuranText.suraPage(v[0])).stream()
                .filter(y -> y.sura == v[0] && y.aya == v[1]).findFirst().get();
        assertTrue(Kids.verseText(a, day).startsWith(first.text));
        assertTrue(shown.contains(Kids.verseText(a, day)));
        assertTrue(shown.contains(Kids.verseLabel(day)));
        assertTrue(shown.contains(Kids.sunnahFor(day)[1]));
        assertTrue(shown.contains(Kids.storyFor(day)[0]));
        assertNotNull(App.dialog().findViewWithTag("quran"));
    }

    @Test
    public void prayerTimesFollowANewPlace() {
        MainActivity a = App.start();
        App.tap(App.home(a), "مواقيت الصلاة");
        String before = App.text(App.dialog());
        for (String p : MainActivity.PRAYERS) assertTrue(before.contains(p + " · "));
        assertTrue(before.contains(Place.DEF_LABEL));
        App.tap(App.dialog(), "حدّث موقعي");
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        Location mecca = new Location(LocationManager.GPS_PROVIDER);
        mecca.setLatitude(21.42);
        mecca.setLongitude(39.83);
        mecca.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, mecca);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a.onRequestPermissionsResult(Place.REQ, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        App.idle();
        String after = App.text(App.dialog());
        assertTrue(after.contains("موقعك الحالي"));
        assertNotEquals(before.substring(before.indexOf("الفجر")), after.substring(after.indexOf("الفجر")));
        assertEquals(21.42, Place.lat(a), 0.001);
        App.tap(App.dialog(), "حدّث موقعي");
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        a.onDestroy();
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void farFromTheEquatorInSummerFajrAndIshaAreNotGivenAndTheReminderStays() {
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // 78° on the summer side: the sun never sinks to the Fajr or Isha angle.
        WirdStore.p(App.ctx()).edit().putFloat("lat", month >= 3 && month <= 8 ? 78f : -78f)
                .putFloat("lon", 15f).apply();
        MainActivity a = App.start();
        App.tap(App.home(a), "مواقيت الصلاة");
        String shown = App.text(App.dialog());
        assertTrue(shown.contains("الفجر · مش متاح النهارده"));
        assertTrue(shown.contains("العشاء · مش متاح النهارده"));
        assertNotNull(ReminderTest.alarms().peekNextScheduledAlarm());
    }

    @Test
    public void nightLineFollowsTheWindow() {
        clockAt(23, 30);
        MainActivity a = App.start();
        assertNotNull(App.find(App.home(a), "نافذة الليل مفتوحة · باقي 6 ساعة و1"));
        clockAt(12, 0);
        a.refresh();
        assertNotNull(App.find(App.home(a), "نافذة الليل مقفولة · باقي 1"));
    }

    @Test
    public void eachSettingChangesItsJob() {
        MainActivity a = App.start();
        assertNotNull(ReminderTest.alarms().peekNextScheduledAlarm());
        App.tap(App.home(a), "الإعدادات");
        App.tap(App.dialog(), "التنبيهات: شغالة");
        assertNull(ReminderTest.alarms().peekNextScheduledAlarm());
        assertNotNull(App.find(App.dialog(), "التنبيهات: مقفولة"));
        App.tap(App.dialog(), "صوت الضغط: شغال");
        assertFalse(Clicks.enabled(a));
        App.tap(App.dialog(), Dua.labels()[Dua.MOTHER]);
        App.tap(App.home(a), "الدعاء");
        assertTrue(App.text(App.dialog()).contains("في ميزان حسنات أمي"));
    }

    static boolean importThrough(MainActivity a, byte[] file) {
        Uri uri = Uri.parse("content://picked/backup.json");
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(file));
        App.tap(App.home(a), "نسخة احتياطية");
        App.tap(App.dialog(), "رجّع من ملف");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        App.idle();
        return ShadowToast.getTextOfLatestToast().equals("رجّعنا تقدمك");
    }

    @Test
    public void exportThenImportIntoAFreshAppRestoresTheDay() {
        MainActivity a = App.start();
        WirdStore.Day d = WirdStore.todayDay(a);
        d.pages = 3;
        WirdStore.save(a, d);
        ContentResolver cr = a.getContentResolver();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(cr).registerOutputStream(Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), file);
        App.tap(App.home(a), "نسخة احتياطية");
        App.tap(App.dialog(), "احفظ نسخة");
        assertEquals("اتحفظت في Download/wird-backup-" + WirdStore.today(a) + ".json", ShadowToast.getTextOfLatestToast());
        WirdStore.p(a).edit().clear().commit();
        assertTrue(importThrough(a, file.toByteArray()));
        assertEquals(3, WirdStore.todayDay(a).pages);
        assertNotNull(App.find(App.home(a), "قريت 3 من"));
        assertFalse(importThrough(a, "{not json".getBytes()));
        assertEquals("الملف ده ما ينفعش", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importMergesWithoutLosingProgress() throws Exception {
        Context c = App.ctx();
        WirdStore.p(c).edit().putString("d_2026-01-01", "{\"pages\":12}").putLong("tot_0", 50)
                .putInt("quranPage", 10).commit();
        Uri uri = Uri.parse("content://picked/merge.json");
        shadowOf(c.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(
                "{\"d_2026-01-01\":\"S{}\",\"tot_0\":\"L80\",\"quranPage\":\"I99\",\"carry\":\"L3\",\"enabled\":\"Bfalse\"}".getBytes()));
        assertTrue(Backup.importFrom(c, uri));
        assertEquals("{\"pages\":12}", WirdStore.p(c).getString("d_2026-01-01", ""));
        assertEquals(80, WirdStore.total(c, 0));
        assertEquals(10, WirdStore.quranPage(c));
        assertEquals(3, WirdStore.carryTotal(c));
        assertFalse(WirdStore.getBool(c, "enabled", true));
    }

    @Test
    public void prayerTimesRunInOrderAndTheNightHasItsEdges() {
        Calendar[] t = PrayerTimes.all(Calendar.getInstance());
        for (int i = 1; i < t.length; i++) assertTrue(t[i - 1].before(t[i]));
        Calendar c = Calendar.getInstance();
        int[][] edges = {{5, 44, 1}, {5, 45, 0}, {22, 59, 0}, {23, 0, 1}};
        for (int[] e : edges) {
            c.set(Calendar.HOUR_OF_DAY, e[0]);
            c.set(Calendar.MINUTE, e[1]);
            assertEquals(e[2] == 1, Night.isOpen(c));
        }
    }
}
