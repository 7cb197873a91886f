/*
 * Stores which dedication the user chose and returns the matching label list and dua text. The
 * choice is an int in prefs, read on each call.
 */
package com.zenmedex.ward;

import android.content.Context;

/** Who the dua's for — the user's chosen subject. */
public class Dua {
    /**
     * Stored under duaWho. FATHER is the default when the key is missing.
     */
    public static final int FATHER = 0, MOTHER = 1, BOTH = 2, ALL = 3;

    public static int choice(Context a){ return WirdStore.getInt(a, "duaWho", FATHER); }
    public static void setChoice(Context a, int w){ WirdStore.setInt(a, "duaWho", w); }

    /**
     * The label order matches the constants, so an array index can be passed straight to
     * setChoice.
     */
    public static String[] labels(){
        return new String[]{"لأبي","لأمي","لأبي وأمي","لموتى المسلمين"};
    }

    public static String text(Context a){
        switch (choice(a)) {
            case MOTHER: return "اللهم إني أهدي جزاء ما قرأته من كتابك هذا في ميزان حسنات أمي، واغفر لها وارحمها وأسكنها الفردوس الأعلى.";
            case BOTH:   return "اللهم إني أهدي جزاء ما قرأته من كتابك هذا في ميزان حسنات أبي وأمي، واغفر لهما وارحمهما كما ربياني صغيرًا.";
            case ALL:    return "اللهم إني أهدي جزاء ما قرأته من كتابك هذا في ميزان حسنات موتى المسلمين أجمعين، اللهم اغفر لهم وارحمهم وعافهم واعف عنهم.";
            // The default branch covers FATHER and any stored value outside 0..3.
            default:     return "اللهم إني أهدي جزاء ما قرأته من كتابك هذا في ميزان حسنات أبي، واغفر له وارحمه وأسكنه الفردوس الأعلى.";
        }
    }
}
