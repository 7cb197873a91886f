/*
 * The community board screen against the stubs/ server, started here on 127.0.0.1.
 */
package com.zenmedex.ward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    static final int PORT = freePort();
    static { System.setProperty("ward.board", "http://127.0.0.1:" + PORT); }

    private Process server;

    static int freePort() {
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); } catch (Exception e) { throw new RuntimeException(e); }
    }

    static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) { App.idle(); Thread.sleep(50); }
        App.idle();
    }

    @Before
    public void startServer() throws Exception {
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/BoardServer.java", String.valueOf(PORT)).inheritIO().start();
        for (int i = 0; i < 300; i++) {
            try (Socket s = new Socket("127.0.0.1", PORT)) { return; } catch (Exception e) { Thread.sleep(50); }
        }
        throw new AssertionError("board server did not start");
    }

    @After
    public void stopServer() throws Exception { server.destroy(); server.waitFor(); }

    /** Syncs from the board screen as device id, with the given streak, and waits for the board. */
    static MainActivity syncAs(String id, String name, int streak) throws Exception {
        final Context c = App.ctx();
        WirdStore.p(c).edit().clear().commit();
        Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, id);
        for (int i = 1; i <= streak; i++) WirdTest.stamp(c, i);
        MainActivity a = App.start();
        App.tap(App.home(a), "لوحة المجتمع");
        App.find(App.dialog(), "اسمك على اللوحة").setText(name);
        App.tap(App.dialog(), "زامن");
        until(() -> Board.cachedAt(c) > 0);
        return a;
    }

    @Test
    public void twoDevicesShowInOrderAndTheServersDaysLand() throws Exception {
        syncAs("device-aaaa", "أحمد", 1);
        assertEquals(1, WirdStore.getInt(App.ctx(), "serverDays", 0));
        syncAs("device-bbbb", "منى", 3);
        assertEquals(3, WirdStore.getInt(App.ctx(), "serverDays", 0));
        String shown = App.text(App.dialog());
        assertTrue(shown, shown.contains("أيامك عند اللوحة: 3\nآخر تحديث: "));
        assertTrue(shown, shown.contains("1. منى · 3 يوم\n2. أحمد · 1 يوم"));
    }

    @Test
    public void aTooShortNameSendsNothing() throws Exception {
        MainActivity a = App.start();
        App.tap(App.home(a), "لوحة المجتمع");
        App.find(App.dialog(), "اسمك على اللوحة").setText("م");
        App.tap(App.dialog(), "زامن");
        assertNotNull(App.find(App.dialog(), "الاسم قصير"));
        Board.refreshBoard(a, null);
        until(() -> Board.cachedAt(a) > 0);
        assertEquals("{\"ok\":true,\"board\":[]}", Board.cachedBoard(a));
        assertFalse(WirdStore.getBool(a, "joined", false));
    }

    @Test
    public void withTheServerDownTheOldCacheStays() throws Exception {
        MainActivity a = syncAs("device-cccc", "سارة", 2);
        String cache = Board.cachedBoard(a);
        long at = Board.cachedAt(a);
        stopServer();
        WirdStore.setInt(a, "serverDays", -1);
        App.tap(App.dialog(), "زامن");
        until(() -> App.find(App.dialog(), "أيامك عند اللوحة: -1") != null);
        Thread.sleep(300);
        App.idle();
        assertEquals(cache, Board.cachedBoard(a));
        assertEquals(at, Board.cachedAt(a));
        assertTrue(App.text(App.dialog()).contains("1. سارة · 2 يوم"));
    }
}
