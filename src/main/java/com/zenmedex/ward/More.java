/*
 * Builds four dialog screens and a line-icon view. Each public entry point makes a dialog with
 * Screens.dlg and a page with Screens.page, tops it with Screens.header, fills it with text, cards
 * and rows, and calls Screens.show last so every child is in place before display. Lasting state
 * lives outside the dialogs: the prayer-bead counts and each day's reflection go to WirdStore
 * preferences, and the daily ayah and surah names come from QuranText. The map and audio screens
 * hand off to other apps through ACTION_VIEW intents. listen leads to pickSurah, which leads to
 * play, and each step dismisses the dialog before it.
 */
package com.zenmedex.ward;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

/** عداد السبحة، تدبر آية، أقرب مسجد، والاستماع للقرآن. */
public class More {

    /**
     * Keeps two numbers, the current round in count and a running sum in total that no path here
     * ever lowers. Both are reloaded from WirdStore whenever the screen opens, so closing the
     * dialog loses neither.
     */
    public static void subha(final Activity activity) {
        final Dialog dialog = Screens.dlg(activity);
        LinearLayout root = Screens.page(activity);
        root.addView(Screens.header(activity, "السبحة", dialog));

        // The screen always opens on the first entry of DHIKR_TEXT; the chosen phrase is never
        // saved, only the counts.
        final TextView dhikr = Ui.text(activity, WirdStore.DHIKR_TEXT[0], Ui.T20, Ui.GOLD, true);
        dhikr.setGravity(Gravity.CENTER);
        dhikr.setPadding(0, Ui.dp(activity, 6), 0, Ui.dp(activity, 18));
        root.addView(dhikr);

        // One-element arrays let the anonymous listeners below change these values, since inner
        // classes can only capture effectively final locals. The tap handler and the reset confirm
        // both work on the same count[0].
        final long[] count = {WirdStore.getLong(activity, "subha_count", 0)};
        final long[] total = {WirdStore.getLong(activity, "subha_total", 0)};
        final TextView counter = Ui.text(activity, Ui.ar(count[0]), 48, Ui.WHITE, true);
        counter.setGravity(Gravity.CENTER);
        counter.setBackground(Ui.oval(Ui.CARD, activity, 0xff4e442a, 2f));
        // An equal width and height of 210dp lets the oval background draw as a circle.
        LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(Ui.dp(activity, 210), Ui.dp(activity, 210));
        root.addView(counter, cp);

        final TextView hint = Ui.text(activity, "اضغط في النص يزيد واحد", Ui.T12, 0xffa9bac8, false);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, Ui.dp(activity, 14), 0, Ui.dp(activity, 6));
        root.addView(hint);

        final TextView totalLbl = Ui.text(activity, "إجمالي تسبيحك: " + Ui.fmt(total[0]), Ui.T14, 0xff9bd98b, true);
        totalLbl.setGravity(Gravity.CENTER);
        totalLbl.setPadding(0, 0, 0, Ui.dp(activity, Ui.S16));
        root.addView(totalLbl);

        // Each tap bumps both numbers, refreshes both labels and writes both keys together, so the
        // stored values match what was shown even if the dialog is closed right after.
        counter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                count[0]++;
                total[0]++;
                counter.setText(Ui.ar(count[0]));
                totalLbl.setText("إجمالي تسبيحك: " + Ui.fmt(total[0]));
                WirdStore.setLong(activity, "subha_count", count[0]);
                WirdStore.setLong(activity, "subha_total", total[0]);
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Every 33rd tap of the current round (33, 66, 99) gives a stronger buzz and a
                // hint naming the count. Ordinary taps never restore the hint, so the message
                // stays until the next multiple or a reset.
                if (count[0] % 33 == 0) {
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    hint.setText("تمام، " + Ui.ar(count[0]) + " مرة");
                }
            }
        });

        LinearLayout actions = new LinearLayout(activity);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setPadding(0, Ui.dp(activity, 4), 0, 0);

        TextView change = Ui.text(activity, "غيّر الذكر", Ui.T14, Ui.GOLD, true);
        change.setGravity(Gravity.CENTER);
        change.setBackground(Ui.round(Ui.CARD, Ui.R12, activity, 0xff46586a, 1f));
        change.setPadding(0, Ui.dp(activity, 13), 0, Ui.dp(activity, 13));
        change.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finds the shown phrase by text match and moves to the next one, wrapping at the
                // end. With three entries, index 2 becomes (2 + 1) % 3 = 0. If the text matches
                // nothing, idx stays 0 and the second entry is shown. If two entries are equal,
                // the later index wins because the loop keeps the last match.
                int idx = 0;
                for (int i = 0; i < WirdStore.DHIKR_TEXT.length; i++)
                    if (WirdStore.DHIKR_TEXT[i].equals(dhikr.getText().toString())) idx = i;
                idx = (idx + 1) % WirdStore.DHIKR_TEXT.length;
                dhikr.setText(WirdStore.DHIKR_TEXT[idx]);
            }
        });
        // Zero width with weight 1 makes the two buttons split the row equally, each with 4dp
        // margins on both sides.
        LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        cLp.leftMargin = Ui.dp(activity, 4); cLp.rightMargin = Ui.dp(activity, 4);
        actions.addView(change, cLp);

        TextView reset = Ui.text(activity, "تصفير", Ui.T14, Ui.WHITE, false);
        reset.setGravity(Gravity.CENTER);
        reset.setBackground(Ui.round(Ui.CARD, Ui.R12, activity, 0xff46586a, 1f));
        reset.setPadding(0, Ui.dp(activity, 13), 0, Ui.dp(activity, 13));
        reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Asks before clearing. Only count is zeroed and written, so total and its label
                // stay as they are. The hint goes back to its starting text in case a
                // multiple-of-33 message was showing.
                new AlertDialog.Builder(activity)
                    .setMessage("تصفير العدّاد الحالي؟ الإجمالي هيفضل زي ما هو.")
                    .setNegativeButton("رجوع", null)
                    .setPositiveButton("صفّر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int w) {
                            count[0] = 0;
                            WirdStore.setLong(activity, "subha_count", 0);
                            counter.setText(Ui.ar(0));
                            hint.setText("اضغط في النص يزيد واحد");
                        }
                    }).show();
            }
        });
        LinearLayout.LayoutParams rLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        rLp.leftMargin = Ui.dp(activity, 4); rLp.rightMargin = Ui.dp(activity, 4);
        actions.addView(reset, rLp);

        root.addView(actions);
        Screens.show(activity, dialog, root);
    }

    /**
     * Picks one ayah per calendar day, shows it in a card, and lets the user write a reflection
     * that is stored under today's key.
     */
    public static void tadabbur(final Activity activity) {
        final Dialog dialog = Screens.dlg(activity);
        LinearLayout root = Screens.page(activity);
        root.addView(Screens.header(activity, "تدبر آية", dialog));

        // load must run before count and ayahAt. If nothing loads, total is 0 and the index falls
        // back to 0, and the null check below catches the missing ayah.
        QuranText.load(activity);
        int total = QuranText.count();
        Calendar c = Calendar.getInstance();
        // Day of year times 23 plus the year keeps the pick fixed for the whole day and moves it
        // each day. The next day adds 23, so with total 1000 the index moves by 23 each day,
        // wrapping modulo total.
        long day = c.get(Calendar.DAY_OF_YEAR) * 23L + c.get(Calendar.YEAR);
        int index = total > 0 ? (int)(day % total) : 0;
        final QuranText.Ayah ayah = QuranText.ayahAt(index);

        // When no ayah is available the screen still opens, showing only an error line, and
        // returns before any widget reads ayah.
        if (ayah == null) {
            root.addView(Ui.text(activity, "تعذر تحميل الآية.", Ui.T14, Ui.RED, false));
            Screens.show(activity, dialog, root);
            return;
        }

        TextView ref = Ui.text(activity, "سورة " + QuranText.suraName(ayah.sura) + " · آية " + Ui.ar(ayah.aya), Ui.T12, 0xff8fd3e8, true);
        ref.setGravity(Gravity.CENTER);
        ref.setPadding(0, Ui.dp(activity, 6), 0, Ui.dp(activity, 10));
        root.addView(ref);

        LinearLayout card = Ui.card(activity);
        // Puts the ayah number after the text between the ornate parenthesis characters U+FD3F and
        // U+FD3E.
        TextView arab = Ui.text(activity, ayah.text + " \ufd3f" + Ui.ar(ayah.aya) + "\ufd3e", Ui.T24, Ui.WHITE, false);
        arab.setTag("quran");
        arab.setTypeface(Ui.quranTypeface(activity));
        arab.setGravity(Gravity.CENTER);
        // Extra 12dp between lines gives room for the marks above and below the Quran script.
        arab.setLineSpacing(Ui.dp(activity, Ui.S12), 1f);
        card.addView(arab);
        LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cLp.bottomMargin = Ui.dp(activity, Ui.S16);
        root.addView(card, cLp);

        TextView lbl = Ui.text(activity, "تدبرك في الآية", Ui.T12, 0xffced8e2, true);
        lbl.setPadding(0, 0, 0, Ui.dp(activity, Ui.S8));
        root.addView(lbl);

        final EditText box = new EditText(activity);
        // Prefills the box with the note already saved under "tadabbur_" plus WirdStore.today, or
        // with empty text. Reopening on the same day edits that note, and a new day starts blank.
        box.setText(WirdStore.p(activity).getString("tadabbur_" + WirdStore.today(activity), ""));
        box.setHint("اكتب اللي فهمته من الآية");
        box.setTextColor(Ui.WHITE);
        box.setHintTextColor(0xff7e93a4);
        box.setBackground(Ui.round(Ui.CARD, Ui.R16, activity, 0xff2b4157, 1f));
        box.setPadding(Ui.dp(activity, 14), Ui.dp(activity, 14), Ui.dp(activity, 14), Ui.dp(activity, 14));
        box.setMinLines(4);
        // Top and right gravity start right-to-left text in the top right corner of the box.
        box.setGravity(Gravity.TOP | Gravity.RIGHT);
        root.addView(box);

        TextView save = Ui.text(activity, "احفظ التدبر", Ui.T16, 0xff0a1520, true);
        save.setGravity(Gravity.CENTER);
        save.setBackground(Ui.round(Ui.GOLD, Ui.R12, activity, 0, 0));
        save.setPadding(0, Ui.dp(activity, 14), 0, Ui.dp(activity, 14));
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Overwrites today's entry with whatever the box holds, even an empty string.
                // apply writes in the background, then the toast shows and the dialog closes.
                WirdStore.p(activity).edit().putString("tadabbur_" + WirdStore.today(activity), box.getText().toString()).apply();
                Toast.makeText(activity, "تم الحفظ", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams sLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sLp.topMargin = Ui.dp(activity, 14);
        root.addView(save, sLp);
        Screens.show(activity, dialog, root);
    }

    // أقرب مسجد: بيفتح تطبيق الخرائط على المساجد القريبة من موقعك
    public static void mosque(final Activity activity) {
        // Being offline only adds a warning here. Both cards stay clickable, and openMap makes no
        // network check of its own.
        final Dialog dialog = Screens.dlg(activity);
        LinearLayout root = Screens.page(activity);
        root.addView(Screens.header(activity, "أقرب مسجد", dialog));

        TextView note = Ui.text(activity, "هيفتح الخرائط على المساجد اللي حواليك، وانت تختار وتشوف المسافة.", Ui.T12, 0xffa9bac8, false);
        note.setPadding(0, Ui.dp(activity, 4), 0, Ui.dp(activity, 10));
        root.addView(note);

        // When online, an empty 6dp spacer takes the warning's place, so the cards still sit a
        // little below the note.
        if (!Net.online(activity)) {
            TextView w = Ui.text(activity, "الخرائط بتحتاج نت. باقي التطبيق شغال من غيره.", 11.5f, 0xfff2b37a, true);
            w.setBackground(Ui.round(Ui.tint(0xfff2b37a, .14f), 10, activity, 0, 0));
            w.setPadding(Ui.dp(activity, Ui.S12), Ui.dp(activity, 10), Ui.dp(activity, Ui.S12), Ui.dp(activity, 10));
            LinearLayout.LayoutParams wl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wl.bottomMargin = Ui.dp(activity, Ui.S12);
            root.addView(w, wl);
        } else root.addView(new View(activity), new LinearLayout.LayoutParams(1, Ui.dp(activity, 6)));

        // الزر الرئيسي: خرائط الجهاز بتستخدم الموقع
        root.addView(Screens.card(activity, "افتح المساجد حواليا", "خرائط الجهاز · حسب موقعك الحالي",
            0xff9bd98b, new Runnable() { public void run() {
                // A geo URI at 0,0 with a q parameter asks the map app to search around the user's
                // current position rather than at those coordinates. The search word is
                // URI-encoded so the Arabic text survives.
                openMap(activity, "geo:0,0?q=" + Uri.encode("مسجد"));
                dialog.dismiss();
            }}));
        // زر بديل للبحث على الويب
        LinearLayout alt = Screens.card(activity, "ابحث على الويب", "لو الخرائط مش مظبوطة",
            0xff7fb2f0, new Runnable() { public void run() {
                // Web search fallback. Any app that handles the https link, usually a browser,
                // opens it with the encoded query.
                openMap(activity, "https://www.google.com/maps/search/?api=1&query=" + Uri.encode("mosque near me"));
                dialog.dismiss();
            }});
        LinearLayout.LayoutParams aLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        aLp.topMargin = Ui.dp(activity, 10);
        root.addView(alt, aLp);

        Screens.show(activity, dialog, root);
    }

    /**
     * Shared offline notice that puts the given feature name in front of a fixed sentence; play
     * calls it when there is no network.
     */
    static void needNet(Activity a, String what) {
        new AlertDialog.Builder(a)
            .setMessage(what + " محتاجة نت. باقي التطبيق شغال من غيره عادي.")
            .setPositiveButton("تمام", null).show();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the target in its own task. Any exception, such as no app that
     * can handle the URI, ends in a short toast instead of a crash.
     */
    private static void openMap(Activity a, String uri) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            a.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(a, "مفيش تطبيق خرائط على الجهاز", Toast.LENGTH_SHORT).show();
        }
    }

    // الاستماع للقرآن: قرّاء يختار منهم ويشغّل أي سورة (يحتاج نت)
    static final String[][] RECITERS = {
        {"مشاري العفاسي", "https://cdn.mp3quran.net/audio/mishary-alafasy/r1/"},
        {"ماهر المعيقلي", "https://cdn.mp3quran.net/audio/maher-muaiqly/r1/"},
        {"ياسر الدوسري", "https://cdn.mp3quran.net/audio/yasser-dosari/r1/"},
        {"عبدالباسط عبدالصمد", "https://cdn.mp3quran.net/audio/abdulbasit-abdulsamad/r3/"},
        {"محمد صديق المنشاوي", "https://cdn.mp3quran.net/audio/muhammad-minshawi/r1/"},
        {"أحمد بن علي العجمي", "https://cdn.mp3quran.net/audio/ahmad-ajmi/r1/"}
    };

    /**
     * Lists every RECITERS row, each a display name and a base URL. Being offline only adds a
     * warning, and the blocking check happens later in play.
     */
    public static void listen(final Activity activity) {
        final Dialog dialog = Screens.dlg(activity);
        LinearLayout root = Screens.page(activity);
        root.addView(Screens.header(activity, "استماع للقرآن", dialog));

        TextView note = Ui.text(activity, "اختار القارئ، وبعدها السورة. التلاوة محتاجة نت وبتشتغل في مشغل الجهاز.", 11.5f, 0xffa9bac8, false);
        note.setPadding(0, Ui.dp(activity, 4), 0, Ui.dp(activity, Ui.S8));
        root.addView(note);

        if (!Net.online(activity)) {
            TextView w = Ui.text(activity, "انت دلوقتي من غير نت، فالتلاوة مش هتشتغل. باقي التطبيق شغال عادي.", 11.5f, 0xfff2b37a, true);
            w.setBackground(Ui.round(Ui.tint(0xfff2b37a, .14f), 10, activity, 0, 0));
            w.setPadding(Ui.dp(activity, Ui.S12), Ui.dp(activity, 10), Ui.dp(activity, Ui.S12), Ui.dp(activity, 10));
            LinearLayout.LayoutParams wl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wl.bottomMargin = Ui.dp(activity, 14);
            root.addView(w, wl);
        } else root.addView(new View(activity), new LinearLayout.LayoutParams(1, Ui.dp(activity, 6)));

        for (int i = 0; i < RECITERS.length; i++) {
            // A per-iteration final copy of i lets each Runnable read its own row. Tapping closes
            // this dialog and opens the surah list for that reciter.
            final int idx = i;
            LinearLayout card = Screens.card(activity, RECITERS[i][0], "حفص عن عاصم · ١١٤ سورة", Ui.acc(i),
                new Runnable() { public void run() { dialog.dismiss(); pickSurah(activity, RECITERS[idx][0], RECITERS[idx][1]); }});
            LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cp.bottomMargin = Ui.dp(activity, Ui.S8);
            root.addView(card, cp);
        }
        Screens.show(activity, dialog, root);
    }

    /**
     * Builds 114 tappable rows, one per surah number, each showing the number, the name from
     * QuranText and a listen label.
     */
    private static void pickSurah(final Activity activity, final String reciterName, final String server) {
        final Dialog dialog = Screens.dlg(activity);
        LinearLayout root = Screens.page(activity);
        root.addView(Screens.header(activity, reciterName, dialog));
        TextView tip = Ui.text(activity, "اختار السورة", Ui.T12, 0xffa9bac8, false);
        tip.setPadding(0, Ui.dp(activity, 4), 0, Ui.dp(activity, Ui.S12));
        root.addView(tip);

        // load must come before suraName, which is read once per row here and again when a row is
        // tapped.
        QuranText.load(activity);
        for (int s = 1; s <= 114; s++) {
            final int sura = s;
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackground(Ui.round(Ui.CARD, Ui.R12, activity, 0, 0));
            int p = Ui.dp(activity, Ui.S12);
            row.setPadding(p, p, p, p);
            row.addView(Ui.text(activity, Ui.ar(sura), Ui.T12, 0xff8fa6b6, true), new LinearLayout.LayoutParams(Ui.dp(activity, 32), ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(Ui.text(activity, QuranText.suraName(sura), Ui.T16, Ui.WHITE, false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(Ui.text(activity, "سماع", Ui.T12, Ui.GOLD, true));
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // Closes the list, then joins the base URL, which ends in a slash, with the
                    // surah number padded by %03d in ASCII digits and ".mp3" to make the file address.
                    play(activity, server + String.format(Locale.US, "%03d.mp3", sura), QuranText.suraName(sura));
                }
            });
            LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rp.bottomMargin = Ui.dp(activity, 5);
            root.addView(row, rp);
        }
        Screens.show(activity, dialog, root);
    }

    /**
     * Stops with needNet when offline. Otherwise it offers the URL to any app that plays
     * audio/mpeg. Data and type are set in one call because setData and setType each clear the
     * other.
     */
    private static void play(Activity a, String url, String title) {
        if (!Net.online(a)) { needNet(a, "التلاوة"); return; }
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(url), "audio/mpeg");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            a.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(a, "مفيش مشغل يقدر يفتح التلاوة", Toast.LENGTH_SHORT).show();
        }
    }

    // رسم أيقونات خطية، شكل مختلف لكل نوع.
    public static class Icon extends View {
        /**
         * type selects the shape in onDraw, and any value outside 0 to 10 falls to the default
         * case. color is used by both the outline and the fill paint.
         */
        private final int type; private final int color;
        public Icon(Context c, int type, int color) { super(c); this.type = type; this.color = color; }
        @Override protected void onDraw(Canvas canvas) {
            float W = getWidth(), H = getHeight();
            // All geometry scales from the shorter side s and is centred at cx, cy, so shapes stay
            // square in a non-square view. For a 100 by 80 view, s = 80, r = 27.2 and the stroke
            // is 6.4 wide.
            float s = Math.min(W, H), cx = W / 2f, cy = H / 2f, r = s * 0.34f;
            // New paints are made on every draw. p draws outlines with round caps and joins, and
            // fp fills dots and solid shapes.
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(color); p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(s * 0.08f); p.setStrokeCap(Paint.Cap.ROUND); p.setStrokeJoin(Paint.Join.ROUND);
            Paint fp = new Paint(Paint.ANTI_ALIAS_FLAG);
            fp.setColor(color); fp.setStyle(Paint.Style.FILL);
            switch (type) {
                case 0: { // صفحتان متجاورتان
                    float top = cy - r*0.8f, bot = cy + r*0.85f;
                    RectF l = new RectF(cx - r, top, cx, bot), ri = new RectF(cx, top, cx + r, bot);
                    canvas.drawRoundRect(l, r*0.2f, r*0.2f, p); canvas.drawRoundRect(ri, r*0.2f, r*0.2f, p);
                    canvas.drawLine(cx, top, cx, bot, p); break; }
                // Ten dots 36 degrees apart on radius r. The first is at the top because angle
                // -PI/2 points up when screen y grows downward.
                case 1: // 10 حبات على دائرة
                    for (int i = 0; i < 10; i++) {
                        double a = -Math.PI/2 + i*2*Math.PI/10;
                        canvas.drawCircle(cx + (float)Math.cos(a)*r, cy + (float)Math.sin(a)*r, s*0.05f, fp);
                    } break;
                // An outline circle just above the centre, with a short vertical line and a filled
                // dot below it.
                case 2: {
                    float t = cy - r*0.1f;
                    canvas.drawCircle(cx, t, r*0.62f, p);
                    canvas.drawCircle(cx, cy + r*0.9f, s*0.06f, fp);
                    canvas.drawLine(cx, cy + r*0.5f, cx, cy + r*0.82f, p); break; }
                case 3: // ساعة
                    canvas.drawCircle(cx, cy, r, p);
                    canvas.drawLine(cx, cy, cx, cy - r*0.55f, p);
                    // One hand runs straight up to 0.55 r and the other down and to the right,
                    // both from the centre.
                    canvas.drawLine(cx, cy, cx + r*0.45f, cy + r*0.2f, p); break;
                case 4: { // دائرة فيها مثلث
                    canvas.drawCircle(cx, cy, r, p);
                    Path d = new Path(); d.moveTo(cx, cy - r*0.65f);
                    // A filled triangle whose tip is 0.65 r above centre and whose base is 0.3 r
                    // below it, inside the outline circle.
                    d.lineTo(cx + r*0.32f, cy + r*0.3f); d.lineTo(cx - r*0.32f, cy + r*0.3f); d.close();
                    canvas.drawPath(d, fp); break; }
                case 5: { // نجمة
                    Path st = new Path();
                    for (int i = 0; i < 10; i++) {
                        // Even steps sit on radius r and odd steps on 0.45 r. Ten alternating
                        // points at 36 degree steps give five outer tips, the first at the top.
                        double a = -Math.PI/2 + i*2*Math.PI/10; float rr = (i%2==0)? r : r*0.45f;
                        float x = cx + (float)Math.cos(a)*rr, y = cy + (float)Math.sin(a)*rr;
                        if (i==0) st.moveTo(x,y); else st.lineTo(x,y);
                    }
                    st.close(); canvas.drawPath(st, p); break; }
                // A closed six-point outline, mirrored about the vertical axis, from the top
                // vertex at cy - r down to the bottom vertex at cy + r.
                case 6: {
                    Path c = new Path();
                    c.moveTo(cx, cy - r); c.lineTo(cx + r*0.85f, cy - r*0.55f);
                    c.lineTo(cx + r*0.7f, cy + r*0.35f); c.lineTo(cx, cy + r);
                    c.lineTo(cx - r*0.7f, cy + r*0.35f); c.lineTo(cx - r*0.85f, cy - r*0.55f); c.close();
                    canvas.drawPath(c, p); break; }
                case 7: {
                    // An arc starting at 180 degrees and sweeping 180 draws the upper half of the
                    // oval, with useCenter false so no lines run to its centre. Two side lines
                    // from inside the oval and a wider base line finish the shape.
                    canvas.drawArc(new RectF(cx - r*0.75f, cy - r*0.95f, cx + r*0.75f, cy + r*0.45f), 180, 180, false, p);
                    float b = cy + r*0.85f;
                    canvas.drawLine(cx - r*0.75f, cy - r*0.25f, cx - r*0.75f, b, p);
                    canvas.drawLine(cx + r*0.75f, cy - r*0.25f, cx + r*0.75f, b, p);
                    canvas.drawLine(cx - r, b, cx + r, b, p); break; }
                case 8: {
                    // The upper half of a circle-like oval, with small rounded rectangles hanging
                    // inside its two lower ends.
                    canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r*0.9f), 180, 180, false, p);
                    canvas.drawRoundRect(new RectF(cx - r, cy + r*0.05f, cx - r*0.6f, cy + r*0.75f), r*0.2f, r*0.2f, p);
                    canvas.drawRoundRect(new RectF(cx + r*0.6f, cy + r*0.05f, cx + r, cy + r*0.75f), r*0.2f, r*0.2f, p); break; }
                case 9: {
                    Path c = new Path();
                    // The top and bottom vertices sit nearer the centre than the corners (0.6 r
                    // and 0.85 r against 0.85 r and 0.6 r), giving a notch at the top and a point
                    // at the bottom.
                    c.moveTo(cx, cy - r*0.6f); c.lineTo(cx - r, cy - r*0.85f); c.lineTo(cx - r, cy + r*0.6f);
                    c.lineTo(cx, cy + r*0.85f); c.lineTo(cx + r, cy + r*0.6f); c.lineTo(cx + r, cy - r*0.85f); c.close();
                    canvas.drawPath(c, p); break; }
                case 10: {
                    // A rounded rectangle with a band line near its top, and two short ticks that
                    // cross its top edge from above.
                    canvas.drawRoundRect(new RectF(cx - r, cy - r*0.75f, cx + r, cy + r*0.85f), r*0.18f, r*0.18f, p);
                    canvas.drawLine(cx - r, cy - r*0.2f, cx + r, cy - r*0.2f, p);
                    canvas.drawLine(cx - r*0.45f, cy - r, cx - r*0.45f, cy - r*0.65f, p);
                    canvas.drawLine(cx + r*0.45f, cy - r, cx + r*0.45f, cy - r*0.65f, p); break; }
                default: // قائمة
                    // Three rows 0.6 r apart, centred on cy, each a filled dot on the left and a
                    // line running to the right.
                    for (int i = 0; i < 3; i++) {
                        float y = cy - r*0.6f + i*r*0.6f;
                        canvas.drawCircle(cx - r*0.85f, y, s*0.045f, fp);
                        canvas.drawLine(cx - r*0.55f, y, cx + r*0.95f, y, p);
                    }
            }
        }
    }
}
