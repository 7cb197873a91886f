/*
 * Handles the nag alarm. It checks whether today's wird is done and then either clears the nag or
 * raises it. Both paths end in Alarms.schedule, so the alarm chain keeps running either way.
 */
package com.zenmedex.ward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** If today's wird is already done, clears the nag and reschedules.
 *  Otherwise shows the nag notification, tries to bring up RingActivity,
 *  and reschedules. */
public class NagReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WirdStore.Day today = WirdStore.todayDay(context);
        if (WirdStore.isDone(context, today)) {
            Notifier.cancel(context);
            Alarms.schedule(context);   // nothing to nag about
            return;
        }
        Notifier.nag(context);
        // Starting the activity may fail; the notification still stands.
        try {
            Intent ring = new Intent(context, RingActivity.class);
            // NEW_TASK is needed because the activity is started from a receiver's Context, which
            // is not an Activity.
            ring.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(ring);
        } catch (Exception ignored) {}
        Alarms.schedule(context);
    }
}
