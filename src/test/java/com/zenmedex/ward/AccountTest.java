/*
 * Registration, the user register and the wallet, from the home.
 */
package com.zenmedex.ward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static void fill(View d, String hint, String value) { App.find(d, hint).setText(value); }

    /** Registers through the screen and leaves it open. */
    static void registerAs(MainActivity a, String name, String age) {
        App.tap(App.home(a), "التسجيل");
        View d = App.dialog();
        fill(d, "الاسم", name);
        fill(d, "السن", age);
        fill(d, "البلد", "مصر");
        fill(d, "رقم التليفون", "0101 234 5678");
        App.tap(d, "احفظ بياناتي");
    }

    static JSONObject record(Context c) { return Users.all(c).optJSONObject(0); }

    @Test
    public void anAdultIsApprovedAndAShortFieldIsTold() {
        MainActivity a = App.start();
        registerAs(a, "أحمد علي", "30");
        assertEquals("approved", Profile.status(a));
        assertEquals(1, Users.all(a).length());
        assertEquals("أحمد علي", record(a).optString("name"));
        assertNotNull(App.find(App.dialog(), "حسابك مفعّل"));
        fill(App.dialog(), "الاسم", "أح");
        App.tap(App.dialog(), "احفظ بياناتي");
        assertNotNull(App.find(App.dialog(), "الاسم لازم"));
        assertEquals(1, Users.all(a).length());
    }

    @Test
    public void aMinorWaitsForTheGuardianAndTheRegister() {
        MainActivity a = App.start();
        registerAs(a, "يوسف", "12");
        assertEquals("pending", Profile.status(a));
        View d = App.dialog();
        fill(d, "اسم ولي الأمر", "محمود حسن");
        fill(d, "تليفون ولي الأمر", "01098765432");
        App.tap(d, "احفظ الإقرار");
        assertNotNull(App.find(d, "إقرار ولي الأمر ناقص"));
        ((CheckBox) App.find(d, "أنا ولي الأمر")).setChecked(true);
        App.tap(d, "احفظ الإقرار");
        assertTrue(Profile.guardianOk(a));
        assertTrue(record(a).optBoolean("consent"));
        assertEquals("pending", Profile.status(a));
        App.tap(d, "→ رجوع");

        App.tap(App.home(a), "سجل المستخدمين");
        assertNotNull(App.find(App.dialog(), "كود المشرف: " + Users.token(a)));
        App.tap(App.dialog(), "وافق");
        assertEquals("approved", record(a).optString("status"));
        fill(App.dialog(), "سبب الرفض", "الصورة مش واضحة");
        App.tap(App.dialog(), "ارفض");
        assertEquals("rejected", record(a).optString("status"));
        assertEquals("الصورة مش واضحة", record(a).optString("reason"));
        assertTrue(App.text(App.dialog()).contains("rejected (الصورة مش واضحة)"));
    }

    @Test
    public void aSelfieIsStored() {
        MainActivity a = App.start();
        registerAs(a, "منى سعيد", "25");
        App.tap(App.dialog(), "صوّر سيلفي");
        Intent take = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        byte[] jpeg = Base64.decode(Profile.selfie(a), Base64.NO_WRAP);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals(Profile.selfie(a), record(a).optString("selfie"));
        assertNotNull(App.find(App.dialog(), "✓ صوّر سيلفي تاني"));
    }

    @Test
    public void payCreditsFiveOnceADayAndSkipStopsIt() {
        MainActivity a = App.start();
        registerAs(a, "أحمد علي", "30");
        App.tap(App.home(a), "سجل المستخدمين");
        App.tap(App.dialog(), "فوّت النهاردة");
        App.tap(App.dialog(), "ادفع النهاردة");
        assertEquals(0, record(a).optInt("reward"));
        WirdStore.p(a).edit().remove("paid_" + WirdStore.today(a)).commit();   // the next day
        App.tap(App.dialog(), "ادفع النهاردة");
        App.tap(App.dialog(), "ادفع النهاردة");
        assertEquals(5, record(a).optInt("reward"));
        assertTrue(App.text(App.dialog()).contains("مكافأة 5"));
    }

    static void pastDays(Context c, boolean... done) {
        WirdStore.setLong(c, "firstDay", System.currentTimeMillis() - done.length * 86400000L);
        for (int i = 0; i < done.length; i++) if (done[i]) WirdTest.stamp(c, done.length - i);
    }

    @Test
    public void settleAddsAndTakesAndClearMovesTheBalance() {
        Context c = App.ctx();
        pastDays(c, true, true, false, true);
        MainActivity a = App.start();
        assertEquals(5 + 5 - 10 + 5, Wallet.balance(a));
        registerAs(a, "أحمد علي", "30");
        App.tap(App.home(a), "المحفظة");
        assertNotNull(App.find(App.dialog(), "5 نقطة"));
        App.tap(App.dialog(), "صفّر المحفظة");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(0, Wallet.balance(a));
        assertEquals(5, record(a).optInt("reward"));
        assertNotNull(App.find(App.dialog(), "0 نقطة"));
    }

    @Test
    public void aChildLosesNothingForAMissedDay() {
        Context c = App.ctx();
        WirdStore.p(c).edit().putInt("age", 10).commit();
        pastDays(c, false, true, false);
        Wallet.settle(c);
        assertEquals(5, Wallet.balance(c));
        Wallet.settle(c);
        assertEquals(5, Wallet.balance(c));
    }
}
