/*
 * Keeps the user's location as latitude and longitude in the shared preferences from WirdStore.p,
 * and falls back to fixed default coordinates until a fix is saved. ask checks location permission
 * and, if it is granted, goes straight to fetch. Otherwise it parks the callback in the static
 * pending slot and requests permission with code REQ, and takePending later hands that callback
 * back once. fetch saves the newest cached fix at once and also listens for one GPS fix, so its
 * callback can run twice; stop, or the next fetch, drops a listener that got no fix.
 */
package com.zenmedex.ward;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Place {

    public static final double DEF_LAT = 30.7533;
    public static final double DEF_LON = 31.4564;
    public static final String DEF_LABEL = "ديرب نجم";
    public static final int REQ = 601;
    private static Runnable pending;
    // The GPS listener still waiting for its one fix; the next fetch or stop removes it.
    private static LocationListener listening;

    /**
     * Stored as a float, so the value keeps only about seven significant digits, and the default
     * is narrowed the same way.
     */
    public static double lat(Context c) {
        return WirdStore.p(c).getFloat("lat", (float) DEF_LAT);
    }

    public static double lon(Context c) {
        return WirdStore.p(c).getFloat("lon", (float) DEF_LON);
    }

    /**
     * Only "lat" is checked, because save always writes "lat" and "lon" in the same edit.
     */
    public static boolean hasFix(Context c) {
        return WirdStore.p(c).contains("lat");
    }

    public static String label(Context c) {
        return hasFix(c) ? "موقعك الحالي" : DEF_LABEL + " (افتراضي)";
    }

    /**
     * A grant of either fine or coarse location is enough; any exception from the check counts as
     * not allowed.
     */
    public static boolean allowed(Activity a) {
        try {
            return a.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED
                    || a.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    public static void ask(Activity a) {
        ask(a, null);
    }

    public static void ask(Activity a, Runnable afterGrant) {
        if (allowed(a)) {
            fetch(a, afterGrant);
            return;
        }
        // A later call overwrites any callback that has not yet been taken.
        pending = afterGrant;
        try {
            a.requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQ);
        } catch (Exception ignored) {
        }
    }

    /** يعيد الإجراء المعلّق ويمسحه. */
    public static Runnable takePending() {
        Runnable r = pending;
        pending = null;
        return r;
    }

    public static void fetch(Activity a, Runnable after) {
        // Returns silently, without running the callback, when there is no permission or no
        // LocationManager.
        if (!allowed(a)) return;
        final Handler ui = new Handler(Looper.getMainLooper());
        final LocationManager lm =
                (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return;
        Location best = null; // أحدث آخر موقع معروف
        try {
            // Scans every enabled provider and keeps the cached fix with the largest getTime, that
            // is, the newest one.
            for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (Exception ignored) {
        }
        // The cached fix is saved and the callback posted right away, so the UI can update before
        // GPS answers.
        if (best != null) {
            save(a, best);
            if (after != null) ui.post(after);
        }
        try {
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                stop(a);
                // Zero interval and distance ask for the first GPS fix as soon as possible;
                // Looper.getMainLooper delivers it on the UI thread.
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f,
                        listening = new LocationListener() {
                            public void onLocationChanged(Location loc) {
                                save(a, loc);
                                try {
                                    // Removing the listener after the first fix makes this a
                                    // one-shot update.
                                    lm.removeUpdates(this);
                                } catch (Exception ignored) {
                                }
                                if (after != null) ui.post(after);
                            }

                            public void onStatusChanged(String p, int s, Bundle e) {
                            }

                            public void onProviderEnabled(String p) {
                            }

                            public void onProviderDisabled(String p) {
                            }
                        }, Looper.getMainLooper());
            }
        } catch (Exception ignored) {
        }
    }

    /** Removes the GPS listener that is still waiting for a fix, if any. */
    public static void stop(Activity a) {
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && listening != null) lm.removeUpdates(listening);
        listening = null;
    }

    /**
     * apply queues the write asynchronously, and both coordinates are narrowed to float.
     */
    private static void save(Context c, Location l) {
        WirdStore.p(c).edit()
                .putFloat("lat", (float) l.getLatitude())
                .putFloat("lon", (float) l.getLongitude())
                .apply();
    }
}
