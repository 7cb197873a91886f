/*
 * Static accessors over the WirdStore preferences for the registered profile, account status,
 * guardian consent and selfie. Missing keys read as empty strings or zero, except status, which
 * defaults to approved. save records the registration, picks an initial status from the age, and
 * then calls Users.upsert. complete and guardianOk apply minimum-length checks to the stored
 * values.
 */
package com.zenmedex.ward;

import android.content.Context;

public class Profile {

    public static String name(Context c) {
        return WirdStore.p(c).getString("userName", "");
    }

    public static int age(Context c) {
        return WirdStore.p(c).getInt("age", 0);
    }

    public static String country(Context c) {
        return WirdStore.p(c).getString("country", "");
    }

    public static String phone(Context c) {
        return WirdStore.p(c).getString("phone", "");
    }

    public static long at(Context c) {
        // Zero means save has never run.
        return WirdStore.p(c).getLong("registeredAt", 0L);
    }

    /** قاصر = عمر 1–17 (0 = غير محدد → لا قيود كقاصر). */
    public static boolean isChild(Context c) {
        int a = age(c);
        return a > 0 && a < 18;
    }

    /** حالة الحساب (الافتراضية approved). */
    public static String status(Context c) {
        return WirdStore.p(c).getString("status", "approved");
    }

    public static void setStatus(Context c, String s) {
        // Any string is stored as given; if the key is missing, status reads it as approved.
        WirdStore.p(c).edit().putString("status", s).apply();
    }

    public static String reason(Context c) {
        return WirdStore.p(c).getString("rejectReason", "");
    }

    public static void setReason(Context c, String r) {
        // Null is stored as an empty string.
        WirdStore.p(c).edit().putString("rejectReason", r == null ? "" : r).apply();
    }

    // ── إقرار ولي الأمر ──
    public static String guardian(Context c) {
        return WirdStore.p(c).getString("guardianName", "");
    }

    public static String guardianPhone(Context c) {
        return WirdStore.p(c).getString("guardianPhone", "");
    }

    public static long consentAt(Context c) {
        return WirdStore.p(c).getLong("guardianConsentAt", 0L);
    }

    /** يحفظ إقرار ولي الأمر. */
    public static void saveGuardian(Context c, String gName, String gPhone, boolean consent) {
        // Without consent the timestamp is stored as 0, which alone makes guardianOk false.
        WirdStore.p(c).edit()
                .putString("guardianName", gName)
                .putString("guardianPhone", gPhone)
                .putLong("guardianConsentAt", consent ? System.currentTimeMillis() : 0L)
                .apply();
    }

    /** إقرار ولي الأمر مكتمل (اسم + هاتف + موافقة). */
    public static boolean guardianOk(Context c) {
        // Phone checks count digits only, so "12-34 56 78" passes with 8 digits; the name needs at
        // least 3 characters after trimming.
        return guardian(c).trim().length() >= 3
                && guardianPhone(c).replaceAll("[^0-9]", "").length() >= 8
                && consentAt(c) > 0;
    }

    /** صورة السيلفي المحفوظة. */
    public static String selfie(Context c) {
        return WirdStore.p(c).getString("selfie", "");
    }

    public static void setSelfie(Context c, String base64) {
        WirdStore.p(c).edit()
                .putString("selfie", base64 == null ? "" : base64).apply();
    }

    public static boolean complete(Context c) {
        // All four fields must pass; an age of 0, the default, marks the profile as incomplete.
        return name(c).trim().length() >= 3
                && age(c) > 0
                && country(c).trim().length() >= 2
                && phone(c).replaceAll("[^0-9]", "").length() >= 8;
    }

    public static void save(Context c, String name, int age, String country, String phone) {
        // Any age below 18 gives pending here, including 0, whereas isChild counts only 1–17.
        String status = age < 18 ? "pending" : "approved"; // القاصر ينتظر الموافقة
        WirdStore.p(c).edit()
                .putString("userName", name.trim())
                .putInt("age", age)
                .putString("country", country.trim())
                .putString("phone", phone.trim())
                .putLong("registeredAt", System.currentTimeMillis())
                .putString("status", status)
                .apply();
        // Runs after the edit is queued with apply, not after it is written to disk.
        Users.upsert(c);
    }
}
