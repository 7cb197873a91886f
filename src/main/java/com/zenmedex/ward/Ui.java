/*
 * Holds the app's shared look: colour and size constants, lazily loaded typefaces, factories for
 * styled text views, rounded and oval backgrounds, cards and a drawn tick mark, plus number and
 * digit formatting. Each typeface is loaded once into a static field and reused by every later
 * caller, whatever context is passed. The text factories pick one of those cached faces by size
 * and weight, and style() re-applies them to an inflated view tree. Dimensions are given in dp and
 * turned into pixels through dp() at the moment a view or drawable is built.
 */
package com.zenmedex.ward;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

// Shared UI helpers: colours, fonts, text views, drawables and number formatting
public class Ui {

    public static final int BG = 0xFF0B1622;
    public static final int CARD = 0xFF16283A;
    public static final int RED = 0xFFF09A94;
    public static final int CARD2 = 0xFF1E3448;
    public static final int GREEN = 0xFF58D696;
    public static final int GOLD = 0xFFE0BE6E;
    public static final int WHITE = 0xFFEEF4F9;
    public static final int GREY = 0xFFB0C0CD;

    public static final float R12 = 12f, R16 = 16f, R20 = 20f;
    public static final float T12 = 12f, T14 = 14f, T16 = 16f, T20 = 20f, T24 = 24f, T28 = 28f;

    private static Typeface regular;
    private static Typeface medium;
    private static Typeface bold;

    // العدد كنص بأرقام لاتينية
    public static String ar(int n) { return ar(String.valueOf(n)); }

    // العدد الطويل كنص بأرقام لاتينية
    public static String ar(long n) { return ar(String.valueOf(n)); }

    // النص كما هو، أو نص فارغ بدل null
    public static String ar(String s) {
        if (s == null) return "";
        return s;
    }

    // تنسيق بفواصل الآلاف بأرقام لاتينية
    public static String fmt(long num) {
        // Walks the digits from the right and adds a comma after every third one unless the start
        // or a minus sign has been reached, then reverses. For example, 1234567 builds
        // "765,432,1", which reverses to "1,234,567".
        String s = String.valueOf(num);
        StringBuilder sb = new StringBuilder();
        for (int i = s.length() - 1, c = 0; i >= 0; i--) {
            sb.append(s.charAt(i));
            c++;
            if (c % 3 == 0 && i > 0 && s.charAt(i - 1) != '-') sb.append(',');
        }
        return sb.reverse().toString();
    }

    // تحويل الأرقام اللاتينية إلى أرقام عربية-هندية
    public static String arabicDigits(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append((char) ('\u0660' + (c - '0'))); // Unicode offset for Arabic-Indic zero
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static Typeface tf(Context ctx) {
        if (regular == null) {
            try {
                // A missing or unreadable asset falls back to the platform default, so this method
                // never returns null.
                regular = Typeface.createFromAsset(ctx.getAssets(), "Tajawal-Regular.ttf");
            } catch (Exception e) {
                regular = Typeface.DEFAULT;
            }
        }
        return regular;
    }

    public static Typeface tfMedium(Context ctx) {
        if (medium == null) {
            try {
                medium = Typeface.createFromAsset(ctx.getAssets(), "Tajawal-Medium.ttf");
            } catch (Exception e) {
                // Falls back to the regular face, which is itself never null.
                medium = tf(ctx);
            }
        }
        return medium;
    }

    public static Typeface tfBold(Context ctx) {
        if (bold == null) {
            try {
                bold = Typeface.createFromAsset(ctx.getAssets(), "Tajawal-Bold.ttf");
            } catch (Exception e) {
                // Without the bold asset, a synthetic bold is made from the regular face.
                bold = Typeface.create(tf(ctx), Typeface.BOLD);
            }
        }
        return bold;
    }

    private static Typeface quran;
    public static Typeface quranTypeface(Context ctx) {
        if (quran == null) {
            try {
                quran = Typeface.createFromAsset(ctx.getAssets(), "AmiriQuran.ttf");
            } catch (Exception fallback) { quran = tf(ctx); }
        }
        return quran;
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds positive results
     * to the nearest pixel. For example, 12dp at density 1.5 gives 18.5, which becomes 18.
     */
    public static int dp(Context ctx, float dp) { return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f); }

    public static void elevate(View v, Context ctx, float dp) {
        v.setElevation(dp(ctx, dp));
    }

    /**
     * Walks the tree depth first and swaps every TextView's face for the cached regular or bold
     * face, keeping the bold flag it already had. Views tagged "quran" keep their own face. Views
     * that are neither TextView nor ViewGroup are left alone.
     */
    public static void style(View root) {
        if (root == null) return;
        if (root instanceof TextView) {
            TextView t = (TextView) root;
            if ("quran".equals(t.getTag())) return;
            Typeface face = t.getTypeface();
            boolean wasBold = face != null && face.isBold();
            Context ctx = root.getContext();
            t.setTypeface(wasBold ? tfBold(ctx) : tf(ctx));
        } else if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) style(g.getChildAt(i));
        }
    }

    public static final int S8 = 8, S12 = 12, S16 = 16, S24 = 24;

    public static TextView text(Context ctx, String s, float sp, int color, boolean bold) {
        TextView t = new TextView(ctx);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        if (bold) {
            // Bold text of 20sp or more uses the bold face, and smaller bold text uses the medium
            // face.
            t.setTypeface(sp >= 20 ? tfBold(ctx) : tfMedium(ctx));
        } else {
            t.setTypeface(tf(ctx));
        }
        // قواعد تنسيق تايبوجرافي هادئة: ارتفاع سطر رشيق، وتباعد أحرف دقيق جداً في النصوص الكبيرة فقط
        float lineMult = sp <= 16 ? 1.50f : (sp <= 20 ? 1.35f : 1.25f);
        t.setLineSpacing(0f, lineMult);
        t.setLetterSpacing(sp >= 28 ? 0.02f : 0f);
        // Turning off font padding lets the line-spacing multiplier set the visible line height on
        // its own.
        t.setIncludeFontPadding(false);
        return t;
    }

    public static TextView num(Context ctx, String s, float sp, int color) {
        TextView t = text(ctx, s, sp, color, false);
        // Always replaces the regular face that text() set with the medium face.
        t.setTypeface(tfMedium(ctx));
        // تباعد أحرف أوسع للأرقام الكبيرة
        t.setLetterSpacing(sp >= 24 ? 0.04f : 0.02f);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    public static GradientDrawable round(int fill, float dp, Context ctx, int stroke, float sdp) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(fill);
        d.setCornerRadius(dp(ctx, dp));
        // A stroke is drawn only for a positive width, so 0 leaves the shape with no border.
        if (sdp > 0) d.setStroke(dp(ctx, sdp), stroke);
        return d;
    }

    public static GradientDrawable oval(int fill, Context ctx, int stroke, float sdp) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(fill);
        if (sdp > 0) d.setStroke(dp(ctx, sdp), stroke);
        return d;
    }

    // لوحة بزوايا منحنية وارتفاع خفيف وحشوة 16dp
    public static LinearLayout card(Context ctx) {
        LinearLayout c = new LinearLayout(ctx);
        c.setOrientation(LinearLayout.VERTICAL);
        c.setBackground(round(CARD, R16, ctx, 0, 0f));
        elevate(c, ctx, 2f);
        int pad = dp(ctx, S16);
        c.setPadding(pad, pad, pad, pad);
        return c;
    }

    public static View check(Context ctx, int color) {
        return new CheckView(ctx, color);
    }

    public static final int[] ACC = { 0xFF5AD0BE, 0xFFA98BF5, 0xFFF2B37A, 0xFF7FB2F0,
            0xFF9BD98B, 0xFFF0A6C0, 0xFF8FD3E8 };

    /**
     * Negative indexes map to the first entry and larger ones wrap around. For example, 9 % 7 = 2
     * selects the third colour.
     */
    public static int acc(int i) { return ACC[(i < 0 ? 0 : i) % ACC.length]; }

    /**
     * Blends each RGB channel linearly from BG toward the colour by weight w: 0 returns BG and 1
     * returns the colour, with alpha always opaque. For example, a BG channel of 10 and a colour
     * channel of 200 at w = 0.25 give 10 + 190 × 0.25 = 57.5, truncated to 57.
     */
    public static int tint(int color, float w) {
        int br = Color.red(BG), bg = Color.green(BG), bb = Color.blue(BG);
        return Color.rgb((int) (br + (Color.red(color) - br) * w),
                (int) (bg + (Color.green(color) - bg) * w),
                (int) (bb + (Color.blue(color) - bb) * w));
    }

    public static final String[] MONTHS = { "يناير", "فبراير", "مارس", "أبريل", "مايو",
            "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر" };
    /**
     * Weekday names run from Sunday to Saturday.
     */
    public static final String[] DAYS = { "الأحد", "الاثنين", "الثلاثاء", "الأربعاء",
            "الخميس", "الجمعة", "السبت" };

    static class CheckView extends View {
        private final int color;

        CheckView(Context ctx, int color) {
            super(ctx);
            this.color = color;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Points are placed as fractions of width and height, so the tick stretches with the
            // view. The stroke is 13% of the shorter side. For example, a 40×40 view gets a 5.2px
            // stroke through (7.2, 20.8), (16.8, 30.4) and (33.6, 9.6).
            float w = getWidth(), h = getHeight();
            float s = Math.min(w, h);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(color);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(s * 0.13f);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeJoin(Paint.Join.ROUND);
            Path path = new Path();
            path.moveTo(w * 0.18f, h * 0.52f);
            path.lineTo(w * 0.42f, h * 0.76f);
            path.lineTo(w * 0.84f, h * 0.24f);
            canvas.drawPath(path, p);
        }
    }

    public static LinearLayout.LayoutParams lp(int w, int h) {
        return new LinearLayout.LayoutParams(w, h);
    }

}
