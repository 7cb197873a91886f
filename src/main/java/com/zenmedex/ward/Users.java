/*
 * Keeps a local register of user records as one JSON array string in WirdStore preferences under
 * "users", where each record snapshots the Profile, total pages, session minutes and a reward
 * count. upsert() rebuilds the array and replaces records whose phone matches the current profile,
 * while addReward() changes only the reward and pages of those records. The child approval and
 * daily payment methods first change the profile or a per-day flag and then call upsert(), so the
 * stored record follows. A device token for admin use is also made here on first request.
 */
package com.zenmedex.ward;

import android.content.Context;

import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONObject;

/** Bounties — the user register (local). */
public class Users {

    private static final String KEY = "users";

    /** This device's admin token (created once). */
    public static String token(Context c) {
        String t = WirdStore.p(c).getString("adminToken", "");
        if (t.length() == 0) {
            SecureRandom r = new SecureRandom();
            // The alphabet has 32 characters and leaves out I, O, 0 and 1, so 8 draws give 32^8,
            // about 1.1e12, possible tokens.
            String cs = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(cs.charAt(r.nextInt(cs.length())));
            t = sb.toString();
            // Stored so every later call returns the same token.
            WirdStore.p(c).edit().putString("adminToken", t).apply();
        }
        return t;
    }

    public static JSONArray all(Context c) {
        try {
            return new JSONArray(WirdStore.p(c).getString(KEY, "[]"));
        } catch (Exception e) {
            // Unparseable stored data is treated as an empty register, and the next write replaces
            // it.
            return new JSONArray();
        }
    }

    public static int totalPages(Context c) {
        int sum = 0;
        // Sums pages over the days WirdStore.history returns for a limit of 400.
        for (WirdStore.Day d : WirdStore.history(c, 400)) sum += d.pages;
        return sum;
    }

    private static JSONObject row(Context c, int keepReward) {
        JSONObject o = new JSONObject();
        try {
            // Errors are swallowed, so a failing getter leaves a partly filled object rather than
            // none.
            o.put("name", Profile.name(c));
            o.put("age", Profile.age(c));
            o.put("country", Profile.country(c));
            o.put("phone", Profile.phone(c));
            o.put("at", Profile.at(c));
            o.put("pages", totalPages(c));
            // The reward is passed in so that rebuilding a record keeps the credit already earned.
            o.put("reward", keepReward);
            o.put("child", Profile.isChild(c));
            o.put("status", Profile.status(c));
            o.put("reason", Profile.reason(c));
            o.put("selfie", Profile.selfie(c));
            o.put("guardian", Profile.guardian(c));
            o.put("guardianPhone", Profile.guardianPhone(c));
            o.put("consent", Profile.consentAt(c) > 0);
            o.put("minutes", Session.minutesAllDays(c));   // وقت تلاوته الكلي
            o.put("hour", Night.topHours(c));              // أكثر ساعات التلاوة
        } catch (Exception e) { }
        return o;
    }

    /** Create/update this device's record (keyed by phone). */
    public static void upsert(Context c) {
        JSONArray arr = all(c);
        String phone = Profile.phone(c);
        JSONArray out = new JSONArray();
        boolean found = false;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o == null) continue;
            // An empty phone never matches, so with no phone set each call appends a new record.
            // Every record that shares the phone is replaced, and null entries are dropped from
            // the rewritten array.
            if (phone.length() > 0 && phone.equals(o.optString("phone"))) {
                out.put(row(c, o.optInt("reward", 0)));
                found = true;
            } else out.put(o);
        }
        if (!found) out.put(row(c, 0));
        WirdStore.p(c).edit().putString(KEY, out.toString()).apply();
    }

    /** Approves / rejects a child account and updates the record. */
    public static void approveChild(Context c) {
        Profile.setStatus(c, "approved");
        Profile.setReason(c, "");
        upsert(c);
    }

    public static void rejectChild(Context c, String reason) {
        Profile.setStatus(c, "rejected");
        Profile.setReason(c, reason);
        upsert(c);
    }

    /** Marks today paid once and credits 5 to the reward, then syncs the record. */
    public static void payToday(Context c) {
        String day = WirdStore.today(c);
        // The per-day flag makes repeated calls on the same day credit only once. addReward
        // changes only an existing record with this phone.
        if (!WirdStore.getBool(c, "paid_" + day, false)) {
            WirdStore.setBool(c, "paid_" + day, true);
            addReward(c, 5);
        }
        upsert(c);
    }

    /** Marks today paid without crediting a reward, then syncs the record. */
    public static void skipToday(Context c) {
        String day = WirdStore.today(c);
        // Setting the flag means a later payToday on the same day credits nothing.
        WirdStore.setBool(c, "paid_" + day, true);
        upsert(c);
    }

    public static void addReward(Context c, int delta) {
        // Credit this phone's record.
        JSONArray arr = all(c);
        String phone = Profile.phone(c);
        JSONArray out = new JSONArray();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o == null) continue;
            if (phone.length() > 0 && phone.equals(o.optString("phone"))) {
                // Pages are refreshed together with the reward, while all other fields keep their
                // stored values.
                try { o.put("reward", o.optInt("reward", 0) + delta); o.put("pages", totalPages(c)); } catch (Exception e) { }
            }
            out.put(o);
        }
        WirdStore.p(c).edit().putString(KEY, out.toString()).apply();
    }
}
