/*
 * The full-screen reminder that NagReceiver and the nag notification open, over the lock screen.
 * It says today's wird is not done and lists what remains; one button opens the app, the other
 * snoozes the reminder for WirdStore.interval minutes. Both close the ring.
 */
package com.zenmedex.ward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class RingActivity extends Activity {

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        LinearLayout root = Screens.page(this);
        root.setGravity(Gravity.CENTER);
        TextView title = Ui.text(this, "ورد النهاردة لسه ما خلصش", Ui.T24, Ui.GOLD, true);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, Ui.dp(this, 48), 0, Ui.dp(this, Ui.S16));
        root.addView(title);
        String left = WirdStore.remaining(this, WirdStore.todayDay(this));
        TextView rest = Ui.text(this, left.isEmpty() ? "" : "فاضل: " + left, Ui.T16, Ui.WHITE, false);
        rest.setGravity(Gravity.CENTER);
        rest.setPadding(0, 0, 0, Ui.dp(this, Ui.S24));
        root.addView(rest);
        root.addView(MainActivity.button(this, "افتح الورد", Ui.GOLD, new Runnable() { public void run() {
            startActivity(new Intent(RingActivity.this, MainActivity.class));
            finish();
        }}));
        final int minutes = WirdStore.interval(this);
        root.addView(MainActivity.button(this, "فكرني بعد " + Ui.ar(minutes) + " دقيقة", Ui.CARD2, new Runnable() { public void run() {
            Alarms.snooze(RingActivity.this, minutes);
            finish();
        }}));
        ScrollView sv = new ScrollView(this);
        sv.setBackgroundColor(Ui.BG);
        sv.setFillViewport(true);
        sv.addView(root);
        setContentView(sv);
    }
}
