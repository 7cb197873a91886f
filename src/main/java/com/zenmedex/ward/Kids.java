/*
 * Picks a daily Quran passage, sunnah and story for children by hashing a day string into three
 * fixed tables, so a given string always maps to the same rows. versesFor, sunnahFor and storyFor
 * each turn the string's hashCode into an index, and each uses its own divisor. verseText and
 * verseLabel both go through versesFor, so the text and its label always describe the same
 * passage. verseText needs a Context to read the verse text through QuranText, while verseLabel
 * needs only the surah name and the ayah numbers.
 */
package com.zenmedex.ward;

import android.content.Context;

/**
 * Kids' daily picks: one short Quran segment, one sunnah and one story.
 * Each is chosen deterministically from the given day string, so the same
 * day always gives the same picks.
 */
public class Kids {

    /** Verses as (surah, startAyah, endAyah). */
    static final int[][] VERSES = {
        {1, 1, 7},     // alfatiha all
        {112, 1, 4},   // Ikhlas
        {113, 1, 5},   // Falaq
        {114, 1, 6},   // Nas
        {103, 1, 3},   // Asr
        {108, 1, 3},   // Kawthar
        {110, 1, 3},   // Nasr
        {94, 1, 8},    // Inshirah ayat 1-8
        {93, 1, 11},   // Duha ayat 1-11
        {95, 1, 8},    // Tin ayat 1-8
        {99, 1, 8},    // Zalzala ayat 1-8
        {101, 1, 11},  // Qari'a ayat 1-11
        {36, 1, 12},   // Ya-Sin ayat 1-12
        {55, 1, 16},   // Rahman ayat 1-16
        {67, 1, 14}    // Mulk ayat 1-14
    };

    /** 0: topic name
     *  1: short commentary in Arabic. */
    static final String[][] SUNAN = {
        {"السواك", "نظّف سنانك بالسواك أو الفرشة قبل ما تصلي، دي سنة عن النبي ﷺ."},
        {"السلام", "سلّم على اللي تعرفه واللي ما تعرفهوش، وابدأ بالسلام."},
        {"الأكل باليمين", "كل باليمين وسمّي الله قبل الأكل، واحمده بعده."},
        {"الوضوء", "اتوضأ قبل الصلاة، وخلّي الوضوء عادة كل يوم."},
        {"بر الوالدين", "بوس إيد أمك وأبوك كل يوم، وساعدهم في حاجة من غير ما يطلبوا."},
        {"الصدق", "الصدق نجاة. قول الحق حتى لو كان صعب."},
        {"الصلاة على النبي", "صلّي على النبي ﷺ عشر مرات في اليوم."},
        {"إماطة الأذى", "شيل أي حاجة بتأذي الناس من الطريق، دي صدقة."}
    };

    /** 0: story title
     *  1: short retelling in Arabic with the moral at the end. */
    static final String[][] STORIES = {
        {"\u0642\u0635\u0629 \u064a\u0648\u0646\u0633 \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0644\u0627\u0645",
         "\u062e\u064e\u0631\u064e\u062c \u064a\u0648\u0646\u0633 \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0644\u0627\u0645 \u0645\u0646 \u0642\u0631\u064a\u062a\u0647 \u0645\u0646 \u063a\u064a\u0631 \u0625\u0630\u0646 \u0631\u0628\u0646\u0627\u060c \u0641\u0631\u064e\u0643\u0650\u0628 \u0633\u0641\u064a\u0646\u0629\u060c \u0641\u062c\u0627\u0621\u062a \u0631\u064a\u062d \u0634\u062f\u064a\u062f\u0629\u060c \u0641\u0623\u0644\u0642\u0648\u0627 \u0642\u0631\u0639\u0629 \u0641\u0648\u0642\u0639\u062a \u0639\u0644\u064a\u0647\u060c \u0641\u0631\u0645\u064e\u0648\u0647 \u0641\u064a \u0627\u0644\u0628\u062d\u0631\u060c \u0641\u0627\u0644\u062a\u0642\u0645\u0647 \u0627\u0644\u062d\u0648\u062a. \u0641\u0646\u0627\u062f\u0649 \u0641\u064a \u0627\u0644\u0638\u0644\u0645\u0627\u062a: \u00ab\u0644\u064e\u0627 \u0625\u0650\u0644\u064e\u0647\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0623\u064e\u0646\u062a\u064e \u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e\u0643\u064e \u0625\u0650\u0646\u0650\u0651\u064a \u0643\u064f\u0646\u062a\u064f \u0645\u0650\u0646\u064e \u0627\u0644\u0638\u064e\u0651\u0627\u0644\u0650\u0645\u0650\u064a\u0646\u064e\u00bb\u060c \u0641\u0646\u062c\u0651\u0627\u0647 \u0627\u0644\u0644\u0647. \u0627\u0644\u062f\u0631\u0633: \u0645\u0647\u0645\u0627 \u0648\u0642\u0639\u062a \u0641\u064a \u0636\u064a\u0642\u060c \u0627\u0631\u062c\u0639 \u0625\u0644\u0649 \u0627\u0644\u0644\u0647 \u0648\u0642\u0644: \u0644\u0627 \u0625\u0644\u0647 \u0625\u0644\u0627 \u0623\u0646\u062a \u0633\u0628\u062d\u0627\u0646\u0643 \u0625\u0646\u064a \u0643\u0646\u062a \u0645\u0646 \u0627\u0644\u0638\u0627\u0644\u0645\u064a\u0646."},
        {"\u0642\u0635\u0629 \u0623\u0635\u062d\u0627\u0628 \u0627\u0644\u0643\u0647\u0641",
         "\u0641\u062a\u064a\u0629 \u0622\u0645\u0646\u0648\u0627 \u0628\u0627\u0644\u0644\u0647 \u0648\u062a\u0631\u0643\u0648\u0627 \u0642\u0648\u0645\u0647\u0645\u060c \u0641\u0622\u0648\u0627\u0647\u0645 \u0627\u0644\u0644\u0647 \u0641\u064a \u0643\u0647\u0641\u060c \u0648\u0623\u0646\u0627\u0645\u0647\u0645 \u0633\u0646\u064a\u0646 \u0637\u0648\u064a\u0644\u0629\u060c \u062b\u0645 \u0628\u0639\u062b\u0647\u0645 \u0644\u064a\u0643\u0648\u0646\u0648\u0627 \u0622\u064a\u0629 \u0644\u0644\u0646\u0627\u0633. \u0642\u0627\u0644\u0648\u0627: \u00ab\u0631\u064e\u0628\u064e\u0651\u0646\u064e\u0627 \u0622\u062a\u0650\u0646\u064e\u0627 \u0645\u0650\u0646 \u0644\u064e\u0651\u062f\u064f\u0646\u0643\u064e \u0631\u064e\u062d\u0652\u0645\u064e\u0629\u064b \u0648\u064e\u0647\u064e\u064a\u0650\u0651\u0626\u0652 \u0644\u064e\u0646\u064e\u0627 \u0645\u0650\u0646\u0652 \u0623\u064e\u0645\u0652\u0631\u0650\u0646\u064e\u0627 \u0631\u064e\u0634\u064e\u062f\u064b\u0627\u00bb. \u0627\u0644\u062f\u0631\u0633: \u0627\u0644\u0644\u064a \u064a\u062b\u0628\u062a \u0639\u0644\u0649 \u0627\u0644\u062d\u0642\u060c \u0631\u0628\u0646\u0627 \u064a\u062d\u0645\u064a\u0647 \u0648\u0644\u0648 \u0643\u0627\u0646 \u0644\u0648\u062d\u062f\u0647."},
        {"\u0642\u0635\u0629 \u0645\u0631\u064a\u0645 \u0639\u0644\u064a\u0647\u0627 \u0627\u0644\u0633\u0644\u0627\u0645",
         "\u0643\u0627\u0646\u062a \u0645\u0631\u064a\u0645 \u0639\u0644\u064a\u0647\u0627 \u0627\u0644\u0633\u0644\u0627\u0645 \u0639\u0627\u0628\u062f\u0629\u060c \u0648\u0631\u0632\u0642\u0647\u0627 \u0627\u0644\u0644\u0647 \u0645\u0646 \u063a\u064a\u0631 \u0633\u0628\u0628\u060c \u0641\u0642\u0627\u0644: \u00ab\u0643\u064f\u0644\u064e\u0651\u0645\u064e\u0627 \u062f\u064e\u062e\u064e\u0644\u064e \u0639\u064e\u0644\u064e\u064a\u0652\u0647\u064e\u0627 \u0632\u064e\u0643\u064e\u0631\u0650\u064a\u064e\u0651\u0627 \u0627\u0644\u0652\u0645\u0650\u062d\u0652\u0631\u064e\u0627\u0628\u064e \u0648\u064e\u062c\u064e\u062f\u064e \u0639\u0650\u0646\u062f\u064e\u0647\u064e\u0627 \u0631\u0650\u0632\u0652\u0642\u064b\u0627\u00bb. \u0627\u0644\u062f\u0631\u0633: \u0627\u0644\u0639\u0628\u0627\u062f\u0629 \u0648\u0627\u0644\u0635\u0628\u0631 \u0628\u0627\u0628\u064c \u0644\u0631\u0632\u0642 \u0627\u0644\u0644\u0647."},
        {"\u0642\u0635\u0629 \u0627\u0644\u0646\u0645\u0644\u0629 \u0645\u0639 \u0633\u0644\u064a\u0645\u0627\u0646",
         "\u0642\u0627\u0644\u062a \u0646\u0645\u0644\u0629: \u00ab\u064a\u064e\u0627 \u0623\u064e\u064a\u064f\u0651\u0647\u064e\u0627 \u0627\u0644\u0646\u064e\u0651\u0645\u0652\u0644\u064f \u0627\u062f\u0652\u062e\u064f\u0644\u064f\u0648\u0627 \u0645\u064e\u0633\u064e\u0627\u0643\u0650\u0646\u064e\u0643\u064f\u0645\u0652\u00bb\u060c \u0641\u062a\u0628\u0633\u0651\u0645 \u0633\u0644\u064a\u0645\u0627\u0646 \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0644\u0627\u0645 \u0645\u0646 \u0642\u0648\u0644\u0647\u0627 \u0648\u0634\u0643\u0631 \u0627\u0644\u0644\u0647. \u0627\u0644\u062f\u0631\u0633: \u0627\u0631\u062d\u0645 \u0627\u0644\u0636\u0639\u064a\u0641\u060c \u0648\u0627\u0634\u0643\u0631 \u0627\u0644\u0644\u0647 \u0639\u0644\u0649 \u0646\u0639\u0645\u0647."}
    };

    /**
     * Returns a {surah, startAyah, endAyah} row. The Java language fixes String.hashCode for a
     * given character sequence, so the pick is stable across runs and devices. The row is the
     * table's own array, not a copy, so writing into it changes every later pick of that row.
     */
    public static int[] versesFor(String today) {
        // The index is the absolute hash modulo 15. Example: "a" hashes to 97, and 97 % 15 = 7,
        // which gives {94, 1, 8}.
        int i = Math.abs(today.hashCode()) % VERSES.length;
        return VERSES[i];
    }

    public static String[] sunnahFor(String today) {
        // Dividing the hash by 7 before the modulo moves the sunnah pick differently from the
        // verse pick, so two days that share a verse need not share a sunnah. Integer division
        // truncates toward zero and keeps the sign, and Math.abs then drops it. Example: "a" gives
        // 97 / 7 = 13, and 13 % 8 = 5, which is the entry on truthfulness.
        int i = Math.abs(today.hashCode() / 7) % SUNAN.length;
        return SUNAN[i];
    }

    public static String[] storyFor(String today) {
        // Uses the same scheme with a divisor of 13 over the four stories. Example: "a" gives 97 /
        // 13 = 7, and 7 % 4 = 3, which is the last story. Returns the shared {title, retelling}
        // row.
        int i = Math.abs(today.hashCode() / 13) % STORIES.length;
        return STORIES[i];
    }

    /** The day's verses as text. */
    public static String verseText(Context ctx, String today) {
        // load runs before range on every call, so callers do not have to prepare QuranText
        // themselves.
        QuranText.load(ctx);
        int[] v = versesFor(today);
        // Passes the surah, first ayah and last ayah straight from the chosen row, so the text
        // covers the same span the label shows.
        return QuranText.range(ctx, v[0], v[1], v[2]);
    }

    /** The label under the verse: surah name and ayah range. */
    public static String verseLabel(String today) {
        // Needs no Context, because it reads only the surah name and the ayah numbers and not the
        // verse text.
        int[] v = versesFor(today);
        // A range prints as start - end, and a single ayah prints as one number. Example: {112, 1,
        // 4} gives the name of surah 112, then Ui.ar(1) - Ui.ar(4). Every row in VERSES has a
        // start that differs from its end, so the single-number form applies only to a row whose
        // two numbers are equal.
        return "سورة " + QuranText.suraName(v[0]) + " · " + Ui.ar(v[1])
                + (v[2] != v[1] ? " - " + Ui.ar(v[2]) : "");
    }
}
