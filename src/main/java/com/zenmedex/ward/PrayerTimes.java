/*
 * Computes the six daily prayer times for a date and a latitude and longitude. julian turns the
 * calendar date into a Julian day, and sun derives the solar declination and equation of time from
 * it. hourAngle converts a target solar altitude into hours from midday, and at turns hours after
 * UTC midnight into a Calendar in the default zone. Overloads pick the saved place from Place, or
 * the fixed LAT and LON.
 */
package com.zenmedex.ward;

import android.content.Context;

import java.util.Calendar;
import java.util.TimeZone;

public class PrayerTimes {

    // الإحداثيات الافتراضية
    public static final double LAT = 30.7533;
    public static final double LON = 31.4564;

    // زاويتا الفجر والعشاء
    public static final double FAJR_ANGLE = 19.5;
    public static final double ISHA_ANGLE = 17.5;

    /**
     * Worked example for 2024-01-15: the month becomes 13 of 2023, a=20, b=-13, and
     * 2461419+428+15-13-1524.5 gives 2460324.5, the Julian day at 0h UT.
     */
    private static double julian(int y, int m, int d) {
        if (m <= 2) {
            y -= 1;
            m += 12;
        }
        int a = y / 100;
        int b = 2 - a + a / 4;
        return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5;
    }

    /** [declination rad, equation of time hours] for a Julian date. */
    private static double[] sun(double jd) {
        // t counts days from J2000.0; g is the mean anomaly, q the mean longitude, L the ecliptic
        // longitude and e the obliquity, from which the declination d follows.
        double t = jd - 2451545.0;
        double g = Math.toRadians(357.529 + 0.98560028 * t);
        double q = 280.459 + 0.98564736 * t;
        double L = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * t);
        double d = Math.asin(Math.sin(e) * Math.sin(L));
        double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(L), Math.cos(L)));
        // Java's % keeps the sign, so both checks are needed to bring the difference into
        // -180..180 degrees before dividing by 15 to get hours.
        ra = (q - ra) % 360;
        if (ra > 180) ra -= 360;
        if (ra < -180) ra += 360;
        double eot = ra / 15;
        return new double[]{d, eot};
    }

    /**
     * Returns the hours between midday and the moment the sun reaches the given altitude, or NaN
     * when the cosine falls outside -1..1 because the sun never reaches that altitude on that day.
     */
    private static double hourAngle(double angle, double decl, double lat) {
        double cos = (Math.sin(Math.toRadians(angle))
                - Math.sin(Math.toRadians(lat)) * Math.sin(decl))
                / (Math.cos(Math.toRadians(lat)) * Math.cos(decl));
        if (cos > 1 || cos < -1) return Double.NaN;
        return Math.toDegrees(Math.acos(cos)) / 15;
    }

    /** Local clock time for the day containing date, or null when hours is NaN (no such time). */
    private static Calendar at(Calendar date, double hours) {
        if (Double.isNaN(hours)) return null;
        // Only the year, month and day of date are used; its own zone and time are ignored.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long millis = utc.getTimeInMillis()
                + Math.round(hours * 3_600_000L);
        // Example: 9.9 hours gives 09:54 UTC, which reads as 11:54 in a UTC+2 default zone.
        Calendar out = Calendar.getInstance(); // system default zone
        out.setTimeInMillis(millis);
        return out;
    }

    /** مواقيت الموقع المحفوظ
     *  Order: Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha; null where the sun never reaches it. */
    public static Calendar[] all(Context c, Calendar date) {
        return all(Place.lat(c), Place.lon(c), date);
    }

    public static Calendar[] all(Calendar date) {
        return all(LAT, LON, date);
    }

    public static Calendar[] all(double lat, double lon, Calendar date) {
        // Calendar months are zero-based, hence the +1 for julian.
        double jd = julian(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH));
        double[] s = sun(jd);
        double decl = s[0];
        double eot = s[1];
        // Times are in UTC hours; for example, lon 31.4564 gives 12 - 2.097 = 9.903 before
        // subtracting the equation of time.
        double dhuhr = 12 - lon / 15 - eot;
        double fajr = dhuhr - hourAngle(-FAJR_ANGLE, decl, lat);
        double sunrise = dhuhr - hourAngle(-0.833, decl, lat);
        double latR = Math.toRadians(lat);
        // The Asr altitude uses a shadow factor of one: at lat 30.75° and decl 0, tan is 0.595, so
        // atan(1/1.595) gives about 32.1°.
        double shadowQ = Math.abs(latR - decl);
        double asrAlt = Math.toDegrees(Math.atan(1.0 / (1.0 + Math.tan(shadowQ))));
        double asr = dhuhr + hourAngle(asrAlt, decl, lat);
        double maghrib = dhuhr + hourAngle(-0.833, decl, lat);
        double isha = dhuhr + hourAngle(-ISHA_ANGLE, decl, lat);
        return new Calendar[]{at(date, fajr), at(date, sunrise), at(date, dhuhr),
                at(date, asr), at(date, maghrib), at(date, isha)};
    }

    public static Calendar fajr(Calendar date) {
        return all(date)[0];
    }

    /** وقت الفجر للموقع المحفوظ. */
    public static Calendar fajr(Context c, Calendar date) {
        return all(c, date)[0];
    }

    public static Calendar fajrToday(Context c) {
        return fajr(c, Calendar.getInstance());
    }

    public static Calendar fajrToday() {
        return fajr(Calendar.getInstance());
    }

    /**
     * Example: hour 0 becomes 12 with the first marker, and hour 13 becomes 1 with the second; the
     * minutes are zero-padded before Ui.ar.
     */
    public static String hhmm(Calendar cal) {
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int m = cal.get(Calendar.MINUTE);
        String ap = h < 12 ? " ص" : " م";
        int h12 = h % 12;
        if (h12 == 0) h12 = 12;
        String mm = String.format("%02d", m);
        return Ui.ar(h12) + ":" + Ui.ar(mm) + ap;
    }
}
