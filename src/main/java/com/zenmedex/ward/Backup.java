/*
 * Moves SharedPreferences to and from a JSON file. export tags each supported value with a
 * one-letter type prefix and writes the object to a file. importFrom reads those tags back and
 * merges per key without overwriting existing progress. Both methods catch every exception and
 * report failure by returning null or false.
 */
package com.zenmedex.ward;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** Manual backup / restore: exports prefs to a JSON file; import merges the JSON into SharedPreferences. */
public class Backup {

    /** Writes prefs as a simple typed key/value JSON file (Downloads on Android 10+, otherwise the app's
     *  external files dir). Returns a display path or null on failure. */
    public static String export(Context a){
        try {
            SharedPreferences p = WirdStore.p(a);
            JSONObject o = new JSONObject();
            for (Map.Entry<String,?> e: p.getAll().entrySet()) {
                Object v = e.getValue();
                String prefix = "";
                // Example: Long 42 becomes "L42" and Boolean true becomes "Btrue". Other value
                // types, such as Float or string sets, get no prefix and are skipped.
                if (v instanceof Long) prefix = "L"; else if (v instanceof Integer) prefix = "I"; else if (v instanceof Boolean) prefix = "B"; else if (v instanceof String) prefix = "S";
                if (prefix.length()>0) o.put(e.getKey(), prefix + v);
            }
            // The file name carries today's date string from WirdStore.
            String fname = "wird-backup-" + WirdStore.today(a) + ".json";
            String json  = o.toString();
            // On Android 10 and later, MediaStore writes into the shared Downloads collection.
            // Older versions write to an app-specific directory instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.Downloads.DISPLAY_NAME, fname);
                cv.put(MediaStore.Downloads.MIME_TYPE, "application/json");
                cv.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                Uri uri = a.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv);
                // insert returns null when the entry can't be created, and export then reports
                // failure.
                if (uri == null) return null;
                try (OutputStream os = a.getContentResolver().openOutputStream(uri)) {
                    os.write(json.getBytes("UTF-8"));
                }
                return "Download/" + fname;
            } else {
                // Falls back to internal storage when external storage is unavailable.
                File dir = a.getExternalFilesDir(null); if (dir == null) dir = a.getFilesDir();
                File f = new File(dir, fname);
                try (FileOutputStream fos = new FileOutputStream(f)) { fos.write(json.getBytes("UTF-8")); }
                return f.getAbsolutePath();
            }
        } catch (Exception e) { return null; }
    }

    /** Merges [uri] JSON into prefs. For `d_*` keys keeps the longer string; for `tot_*` and `carry`
     *  keeps the max; other keys are only added when absent. Returns true on success. */
    public static boolean importFrom(Context a, Uri uri){
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            if (in == null) return false;
            byte[] buf = new byte[65536]; ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // Loads the whole stream into memory before parsing.
            int n; while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
            // Malformed JSON throws here and the method returns false.
            JSONObject o = new JSONObject(new String(bo.toByteArray(), "UTF-8"));
            SharedPreferences p = WirdStore.p(a);
            SharedPreferences.Editor ed = p.edit();
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) { String k = keys.next();
                // optString turns non-string JSON values into text, but only values starting with
                // a known tag letter are used.
                String s = o.optString(k, ""); if (s.length()<1) continue;
                char t = s.charAt(0); String v = s.substring(1);
                if (t=='S') {
                    // For d_ entries, the longer stored string wins, so a shorter backup never
                    // replaces richer data.
                    if (k.startsWith("d_")) { String cur = p.getString(k, null);
                        if (cur==null || cur.length()<v.length()) ed.putString(k, v); }
                    else if (!p.contains(k)) ed.putString(k, v);
                } else if (t=='L') { long lv = Long.parseLong(v);
                    // A malformed number throws before commit, so none of the queued edits are
                    // saved.
                    if (k.startsWith("tot_")||k.equals("carry")) { if (p.getLong(k,0)<lv) ed.putLong(k,lv); }
                    else if (!p.contains(k)) ed.putLong(k,lv);
                } else if (t=='I') { if (!p.contains(k)) ed.putInt(k, Integer.parseInt(v)); }
                else if (t=='B') { if (!p.contains(k)) ed.putBoolean(k, Boolean.parseBoolean(v)); }
            }
            // commit writes synchronously, so the data is on disk when true is returned.
            ed.commit(); return true;
        } catch (Exception e) { return false; }
    }
}
