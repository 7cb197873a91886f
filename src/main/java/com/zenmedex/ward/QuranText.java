/*
 * Loads the whole text once into a static list of Ayah records, each with its page, sura and verse
 * number, plus a sura-name table indexed 1..114. All queries scan that list in file order. page
 * collects one page, and pageSpanned styles it with a centred sura title and a basmala line split
 * out of verse 1. range joins a verse span with numbered markers, and basmala and suraPage look up
 * single entries.
 */
package com.zenmedex.ward;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** نص المصحف مع الصفحة والسورة والآية لكل آية. */
public class QuranText {

    public static class Ayah {
        public int page, sura, aya;
        public String text;
    }

    /**
     * Null until load finishes; readers treat null as "nothing loaded".
     */
    private static ArrayList<Ayah> all;
    private static String[] suraNames = new String[115];

    public static synchronized void load(Context c) {
        // Loads only once. On failure an empty list is set, so later calls do not retry and
        // queries simply return nothing.
        if (all != null) return;
        try {
            load(c.getAssets().open("quran.txt"), c.getAssets().open("sura_names.txt"));
        } catch (Exception e) {
            all = new ArrayList<>();
        }
    }

    /** تحميل من أي InputStream (line: page\tsura\taya\ttext). */
    public static synchronized void load(InputStream quranStream, InputStream namesStream)
            throws Exception {
        ArrayList<Ayah> list = new ArrayList<>(6236);
        BufferedReader r = new BufferedReader(new InputStreamReader(quranStream, "UTF-8"));
        String line;
        while ((line = r.readLine()) != null) {
            // Very short lines are skipped before splitting.
            if (line.length() < 7) continue;
            // The limit of 4 keeps any tabs inside the verse text in f[3].
            String[] f = line.split("\t", 4);
            if (f.length < 4) continue;
            Ayah a = new Ayah();
            try {
                a.page = Integer.parseInt(f[0]);
                a.sura = Integer.parseInt(f[1]);
                a.aya = Integer.parseInt(f[2]);
            } catch (Exception ignored) {
                // Lines with non-numeric page, sura or verse fields are dropped.
                continue;
            }
            a.text = f[3];
            list.add(a);
        }
        r.close();
        String[] names = new String[115];
        if (namesStream != null) {
            BufferedReader nr = new BufferedReader(new InputStreamReader(namesStream, "UTF-8"));
            while ((line = nr.readLine()) != null) {
                String[] p = line.split("\t", 2);
                if (p.length == 2) {
                    try {
                        // Indices outside 0..114, or non-numeric ones, are silently ignored.
                        names[Integer.parseInt(p[0])] = p[1];
                    } catch (Exception ignored) {
                    }
                }
            }
            nr.close();
        }
        suraNames = names;
        // all is assigned last, after the names are already in place.
        all = list;
    }

    /** آية محفوظة بفهرس عام للمصحف كاملاً. */
    public static Ayah ayahAt(int idx) {
        // Returns null for any out-of-range index, or when nothing is loaded.
        return all == null || all.isEmpty() || idx < 0 || idx >= all.size() ? null : all.get(idx);
    }

    /** عدد الآيات المحمّلة. */
    public static int count() {
        return all == null ? 0 : all.size();
    }

    public static String suraName(int sura) {
        // Index 0 and any missing name give an empty string.
        if (sura <= 0 || sura >= suraNames.length || suraNames[sura] == null) return "";
        return suraNames[sura];
    }

    /** آية البسملة (للترويسة والآية الأولى غير الفاتحة). */
    public static String basmala() {
        if (all == null) return null;
        for (Ayah a : all) {
            // The basmala is taken as the text of 1:1; if that verse is absent, the result is
            // null.
            if (a.sura == 1 && a.aya == 1) return a.text;
        }
        return null;
    }

    /**
     * Zero means not yet computed; pages start at 1.
     */
    private static final int[] suraFirstPage = new int[115];

    /** صفحة السورة — عودة O(1) بعد أول حساب. */
    public static int suraPage(int sura) {
        if (all == null) return 1;
        // sura must be 0..114, or the array access throws; a sura that is not found returns 1
        // without being cached.
        if (suraFirstPage[sura] > 0) return suraFirstPage[sura];
        for (Ayah a : all) {
            if (a.sura == sura && a.aya == 1) {
                suraFirstPage[sura] = a.page;
                return a.page;
            }
        }
        return 1;
    }

    public static ArrayList<Ayah> page(int page) {
        ArrayList<Ayah> out = new ArrayList<>();
        if (all == null) return out;
        // A linear scan of every verse; a page with no verses yields an empty list.
        for (Ayah a : all) if (a.page == page) out.add(a);
        return out;
    }

    /** نص الصفحة العادي (لا يحتاج خط القرآن). */
    public static String pagePlain(int page) {
        StringBuilder sb = new StringBuilder();
        for (Ayah a : page(page)) {
            sb.append(a.sura).append(':').append(a.aya).append(' ').append(a.text).append('\n');
        }
        return sb.toString();
    }

    /** آيات من سورة ضمن مدى. */
    public static String range(Context c, int sura, int from, int to) {
        // Calls load itself, so it works even before any other loading; both from and to are
        // inclusive.
        load(c);
        StringBuilder sb = new StringBuilder();
        for (Ayah a : all) {
            if (a.sura == sura && a.aya >= from && a.aya <= to) {
                if (sb.length() > 0) sb.append(" ");
                sb.append(a.text).append(" ﴿")
                        .append(Ui.arabicDigits(String.valueOf(a.aya)))
                        .append("﴾");
            }
        }
        return sb.toString();
    }

    /** نص الصفحة بأسلوب المصحف: اسم السورة والبسملة في الوسط. */
    public static CharSequence pageSpanned(Context c, int page) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String bsm = basmala();
        Ui.quranTypeface(c);
        for (Ayah a : page(page)) {
            // Verse 1 starts a new sura block with a title line, even at the top of a page.
            if (a.aya == 1) {
                // شريط اسم السورة
                sb.append("\n");
                int s = sb.length();
                sb.append(suraName(a.sura));
                sb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), s, sb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(0xFF8A6D2A), s, sb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The size is 21 in density-independent pixels, because the second argument is
                // true.
                sb.setSpan(new AbsoluteSizeSpan(21, true), s, sb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new StyleSpan(Typeface.BOLD), s,
                        sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append("\n");
                String text = a.text;
                // بعض النصوص تُضمّن البسملة داخل آية 1 — تُعزل في سطر وسطي مُلوّن
                if (a.sura != 1 && a.sura != 9 && bsm != null && text.startsWith(bsm)) {
                    int bs = sb.length();
                    sb.append(bsm);
                    sb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), bs, sb.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new ForegroundColorSpan(0xFF6E5A2A), bs, sb.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append("\n");
                    // Whitespace left after cutting the basmala is trimmed, so the verse starts
                    // cleanly on its own line.
                    text = text.substring(bsm.length()).trim();
                }
                sb.append(text);
            } else {
                // Verses after the first in a block continue on the same line, separated by a
                // space.
                sb.append(" ").append(a.text);
            }
            sb.append(" ﴿").append(
                    Ui.arabicDigits(String.valueOf(a.aya))).append("﴾");
        }
        return sb;
    }

    public static final int LAST_PAGE = 604;
}
