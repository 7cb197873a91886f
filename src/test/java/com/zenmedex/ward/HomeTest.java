/*
 * The packed resources, the generated text, and the four side screens opened from the
 * home as a user would.
 */
package com.zenmedex.ward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void resourcesAndTextResolveFromTheApk() throws Exception {
        MainActivity a = App.start();
        assertEquals("ورد", a.getString(R.string.app_name));
        assertEquals(0xFF0B1622, a.getColor(R.color.ic_bg));
        assertNotNull(a.getDrawable(R.mipmap.ic_launcher));
        assertTrue(a.getResources().openRawResource(R.raw.click).read() >= 0);
        QuranText.load(a);
        assertEquals(6236, QuranText.count());
        assertEquals(2, QuranText.page(2).get(0).sura);
        assertEquals("يس", QuranText.suraName(36).replace("ٓ", ""));
        assertEquals(440, QuranText.suraPage(36));
        assertTrue(QuranText.page(QuranText.LAST_PAGE).size() > 0);
    }

    @Test
    public void subhaCountsATap() {
        MainActivity a = App.start();
        App.tap(App.home(a), "السبحة");
        App.tap(App.dialog(), "0");
        assertNotNull(App.find(App.dialog(), "إجمالي تسبيحك: 1"));
        assertEquals(1, WirdStore.getLong(a, "subha_count", 0));
    }

    @Test
    public void tadabburShowsTheDaysAyahAndSavesANote() {
        MainActivity a = App.start();
        App.tap(App.home(a), "تدبر آية");
        Calendar c = Calendar.getInstance();
        QuranText.Ayah ayah = QuranText.ayahAt((int) ((c.get(Calendar.DAY_OF_YEAR) * 23L + c.get(Calendar.YEAR)) % 6236));
        View d = App.dialog();
        assertNotNull(App.find(d, ayah.text));
        assertNotNull(App.find(d, "سورة " + QuranText.suraName(ayah.sura)));
        App.first(d, EditText.class).setText("رحمة ربنا واسعة");
        App.tap(d, "احفظ التدبر");
        assertEquals("رحمة ربنا واسعة", WirdStore.p(a).getString("tadabbur_" + WirdStore.today(a), ""));
    }

    @Test
    public void mosqueAndListenHandAViewIntentOn() {
        App.online(true);
        MainActivity a = App.start();
        App.tap(App.home(a), "أقرب مسجد");
        App.tap(App.dialog(), "افتح المساجد حواليا");
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getData().toString().startsWith("geo:0,0?q="));

        Locale.setDefault(new Locale("ar", "EG"));
        App.tap(App.home(a), "استماع للقرآن");
        App.tap(App.dialog(), "مشاري العفاسي");
        App.tap(App.dialog(), QuranText.suraName(36));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/mpeg", play.getType());
        assertTrue(play.getData().toString().endsWith("/r1/036.mp3"));
    }

    @Test
    public void listenOfflineShowsTheNeedNetNotice() {
        App.online(false);
        MainActivity a = App.start();
        App.tap(App.home(a), "استماع للقرآن");
        assertNotNull(App.find(App.dialog(), "انت دلوقتي من غير نت"));
        App.tap(App.dialog(), "ياسر الدوسري");
        App.tap(App.dialog(), QuranText.suraName(1));
        assertNotNull(App.find(App.dialog(), "التلاوة محتاجة نت"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
