/*
 * HTTP client for the community leaderboard. sync first joins the board and then pushes the local
 * streak, storing the server's reply in prefs. refreshBoard downloads the board and caches it.
 * Both run on a new background thread and post an optional callback to the main thread. They share
 * the request helper, which throws on any non-2xx status, and the callers swallow those errors.
 */
package com.zenmedex.ward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/** Community board client — talks to a board server via HTTP. Safe to call regardless (errors swallowed). */
public class Board {

    // The server's address; the system property ward.board points a run or a test elsewhere.
    public static final String BASE = System.getProperty("ward.board", "https://board.example");

    public static String deviceId(Context a){
        // If ANDROID_ID is null or shorter than 6 characters, the fixed fallback is used, so all
        // such devices share the same id.
        try { String id = Settings.Secure.getString(a.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id!=null && id.length()>=6) return id; } catch (Exception ignored) {}
        return "unknown-device";
    }
    public static String name(Context a){ return WirdStore.p(a).getString("userName", ""); }
    public static void   setName(Context a,String n){ WirdStore.p(a).edit().putString("userName",n).apply(); }

    /**
     * Returns an empty string for a null stream or a read error, never throwing.
     */
    private static String read(InputStream is){
        try { if (is==null) return "";
            ByteArrayOutputStream bo=new ByteArrayOutputStream();
            byte[] b=new byte[4096]; int n; while((n=is.read(b))>0) bo.write(b,0,n);
            return new String(bo.toByteArray(),"UTF-8");
        } catch (Exception e){ return ""; }
    }
    /** Minimal JSON-over-HTTP — fine for a tiny leaderboard client. */
    private static String request(String path, JSONObject body) throws Exception {
        // A null body sends a GET. Otherwise the body is POSTed as UTF-8 JSON.
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        // 12-second connect and read timeouts keep the background thread from hanging
        // indefinitely.
        try { c.setConnectTimeout(12000); c.setReadTimeout(12000);
            c.setRequestProperty("Accept", "application/json");
            if (body!=null){ c.setRequestMethod("POST"); c.setDoOutput(true);
                c.setRequestProperty("Content-Type","application/json; charset=utf-8");
                try (OutputStream os=c.getOutputStream()) { os.write(body.toString().getBytes("UTF-8")); } }
            else c.setRequestMethod("GET");
            int code=c.getResponseCode();
            // Non-2xx responses are read from the error stream so the server's message can go into the
            // exception.
            String resp = read(code>=200&&code<300? c.getInputStream() : c.getErrorStream());
            if (code<200||code>=300) throw new Exception("HTTP "+code+" "+resp);
            return resp;
        } finally { c.disconnect(); }
    }

    /** Join (idempotent) + push the current streak, then run `after` on the main thread. No-op if the user name is too short. */
    public static void sync(final Context a, final Runnable after){
        // A name under 2 characters returns immediately, and in that case after never runs.
        final String n = name(a); if (n.length()<2) return;
        // The application context is captured so the thread doesn't hold an activity alive.
        final Context app = a.getApplicationContext();
        // Join and day push are separate try blocks, so a failed join doesn't stop the streak
        // push. The joined flag is set only when the join succeeds.
        new Thread(new Runnable(){ public void run(){
            try { JSONObject j=new JSONObject(); j.put("device",deviceId(app)); j.put("name",n);
                request("/board/join", j);
                WirdStore.p(app).edit().putBoolean("joined", true).apply();
            } catch (Exception ignored) {}
            try { int days = WirdStore.streak(app); JSONObject j=new JSONObject();
                j.put("device",deviceId(app)); j.put("name",n); j.put("days",days);
                String resp = request("/board/day", j);
                // Server values win, and the local streak is the fallback when days is missing.
                JSONObject r = new JSONObject(resp);
                WirdStore.p(app).edit().putInt("serverDays", r.optInt("days",days)).putBoolean("serverDone", r.optBoolean("done",false)).putLong("serverAt", System.currentTimeMillis()).apply();
            } catch (Exception ignored) {}
            // The callback is posted even when both requests fail, so the UI can always refresh.
            if (after!=null) new Handler(Looper.getMainLooper()).post(after);
        }}).start();
    }

    /** Cached board JSON — empty string if none. */
    public static String cachedBoard(Context a){ return WirdStore.p(a).getString("boardCache", ""); }
    public static long   cachedAt(Context a){ return WirdStore.p(a).getLong("boardAt", 0); }
    /** Fetch the leaderboard in the background, cache it, then run `after` on the main thread. */
    public static void refreshBoard(final Context a, final Runnable after){
        final Context app = a.getApplicationContext();
        new Thread(new Runnable(){ public void run(){
            try { String resp = request("/board", null);
                JSONObject r=new JSONObject(resp);
                // The cache is replaced only when the response has ok set to true. Otherwise the
                // previous cache and timestamp stay.
                if (r.optBoolean("ok",false)) WirdStore.p(app).edit().putString("boardCache", resp).putLong("boardAt", System.currentTimeMillis()).apply();
            } catch (Exception ignored) {}
            if (after!=null) new Handler(Looper.getMainLooper()).post(after);
        }}).start();
    }
}
