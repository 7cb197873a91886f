/*
 * Builds and posts the single nag notification under a fixed ID, and removes it again. nag first
 * calls ensureChannel so the channel exists on Android 8 and later, then fills the text from
 * WirdStore's remaining work. It attaches two PendingIntents: a tap opens MainActivity, and the
 * full-screen intent targets RingActivity. cancel removes the notification by the same ID.
 */
package com.zenmedex.ward;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** The nag notification: ongoing, high priority, and with a full-screen
 *  intent to RingActivity, shown while today's wird is not done. */
public class Notifier {

    public static final String CH = "wird_nag";
    /**
     * nag and cancel share this ID, so reposting replaces the current nag in place rather than
     * stacking copies.
     */
    public static final int ID = 4101;

    private static PendingIntent ringPi(Context ctx) {
        Intent i = new Intent(ctx, RingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request codes 11 and 12 keep the ring and open PendingIntents apart. A mutability flag
        // such as FLAG_IMMUTABLE is required when targeting Android 12 or later.
        return PendingIntent.getActivity(ctx, 11, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static PendingIntent openPi(Context ctx) {
        Intent i = new Intent(ctx, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(ctx, 12, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void ensureChannel(Context ctx) {
        // Channels exist only from API 26. On earlier versions the priority set on the builder
        // applies instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) return;
            NotificationChannel ch = new NotificationChannel(CH, "تنبيه الورد",
                    NotificationManager.IMPORTANCE_HIGH);
            ch.setDescription("بيفضل ينبه لحد ما ورد اليوم يتعمل");
            ch.setSound(null, null);   // silent; vibration only
            ch.enableVibration(true);
            ch.setVibrationPattern(new long[]{0, 700, 500, 700, 500, 700});
            ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            ch.setBypassDnd(true);
            ch.setShowBadge(true);
            // Creating an existing channel again does not change its importance, sound or
            // vibration, so edits to these settings do not reach devices that already have the
            // channel.
            nm.createNotificationChannel(ch);
        }
    }

    public static void nag(Context ctx) {
        ensureChannel(ctx);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        String left = WirdStore.remaining(ctx, WirdStore.todayDay(ctx));
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) b = new Notification.Builder(ctx, CH);
        else b = new Notification.Builder(ctx);
        b.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
         .setContentTitle("الورد اليومي لسه ما اتعملش")
         .setContentText(left.isEmpty() ? "افتح واقفل ورد النهاردة" : "فاضل: " + left)
         // BigText so the whole remaining text is shown
         .setStyle(new Notification.BigTextStyle()
                 .bigText(left.isEmpty() ? "" : "فاضل: " + left))
         .setContentIntent(openPi(ctx))
         .setFullScreenIntent(ringPi(ctx), true)
         .setCategory(Notification.CATEGORY_ALARM)     // treated as an alarm, not a casual notification
         .setPriority(Notification.PRIORITY_MAX)
         .setOngoing(true)
         .setAutoCancel(false)
         .setVisibility(Notification.VISIBILITY_PUBLIC)
         .setWhen(System.currentTimeMillis())
         .setShowWhen(true);
        Notification n = b.build();
        // A failed notify is ignored, so the caller still goes on to reschedule.
        try { nm.notify(ID, n); } catch (Exception ignored) {}
    }

    public static void cancel(Context ctx) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(ID);
    }
}
