/*
 * Plays a tap sound through a lazily built, shared SoundPool. tick checks the user's setting, and
 * if needed initialises the pool, then plays only once the load has completed.
 */
package com.zenmedex.ward;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/** Plays a short click sound on taps when the user has it enabled. */
public class Clicks {
    /**
     * Static state shared across callers. loaded is flipped by the load-complete listener.
     */
    private static SoundPool pool; private static int soundId=-1; private static boolean loaded=false;

    public static void init(Context a){
        // Only the first call builds the pool.
        if (pool!=null) return;
        try {
            AudioAttributes aa = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            pool = new SoundPool.Builder().setMaxStreams(6).setAudioAttributes(aa).build();
            // The load status is not checked, so any completion marks the sound as loaded.
            pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){ public void onLoadComplete(SoundPool p,int id,int st){ loaded=true; }});
            soundId = pool.load(a.getApplicationContext(), R.raw.click, 1);
        } catch (Exception ignored) {}
    }
    public static boolean enabled(Context a){ return WirdStore.getBool(a, "clickSound", true); }
    public static void toggle(Context a){ WirdStore.setBool(a, "clickSound", !enabled(a)); }
    public static void tick(Context a){
        if (!enabled(a)) return;
        // Taps before loading finishes are silent. Errors are swallowed so a sound failure never
        // breaks the tap.
        try { if (pool==null) init(a); if (pool!=null && soundId>0 && loaded) pool.play(soundId,0.95f,0.95f,1,0,1f); } catch (Exception ignored) {}
    }
}
