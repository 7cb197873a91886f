/*
 * Decides whether a day's wird is complete: every one of WirdStore.UNITS units done on that date.
 */
package com.zenmedex.ward;

import android.content.Context;

public class Steps {

    public static boolean completeOn(Context c, String date) {
        return WirdStore.unitsDone(c, WirdStore.load(c, date)) >= WirdStore.UNITS;
    }
}
