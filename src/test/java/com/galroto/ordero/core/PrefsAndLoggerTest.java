/*
 * Covers per-user preferences, the kept device id, the HTML file logger and LogThread's singleton
 * lifecycle. The preference test switches users and reads values back. The logger test writes
 * through LogThread's handler and runs its looper by hand before reading the log file. The last
 * test checks that finalizing a released LogThread leaves the current one usable.
 */
package com.galroto.ordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;

import com.galroto.ordero.core.prefs.PreferenceStore;
import com.galroto.ordero.core.util.DeviceIdProvider;
import com.galroto.ordero.core.util.Logger;
import com.galroto.ordero.core.util.StorageUtil;
import com.galroto.ordero.manager.AppTest;
import com.galroto.ordero.manager.helper.PreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PrefsAndLoggerTest extends AppTest {

    @Test
    public void preferencesAreKeptPerCurrentUser() {
        PreferencesManager prefs = PreferencesManager.getInstance();
        prefs.setCurrentRestaurant("r0");
        // Without a user nothing is stored, and reading gives the empty string.
        assertEquals("", prefs.getCurrentRestaurant());
        prefs.setCurrentUser("u1");
        // Once a user is set, an unset string reads as null, not as the empty string returned when
        // no user is set.
        assertNull(prefs.getCurrentRestaurant());
        prefs.setCurrentRestaurant("r1");
        prefs.setDeliveryPrice(2.5f);
        prefs.setCurrentUser("u2");
        // Switching to u2 hides u1's values: a null restaurant, a delivery price of 0 and an
        // update time of -1 are the unset results.
        assertNull(prefs.getCurrentRestaurant());
        assertEquals(0, prefs.getDeliveryPrice(), 0);
        assertEquals(-1, prefs.getOrderUpdateTime());
        prefs.setCurrentUser("u1");
        assertEquals("r1", prefs.getCurrentRestaurant());
        assertEquals(2.5, prefs.getDeliveryPrice(), 0);
        prefs.setCurrentUser(null);
        assertNull(prefs.getCurrentUser());
    }

    @Test
    public void theDeviceIdIsMadeOnceAndKept() {
        String id = DeviceIdProvider.getInstance().getDeviceId(app);
        assertEquals(id, DeviceIdProvider.getInstance().getDeviceId(app));
        // PreferenceStore's getImei returns the same value the provider made.
        assertEquals(id, PreferenceStore.getInstance().getImei(app));
    }

    @Test
    public void loggerAddsRowsToTheLogFile() throws Exception {
        // as on a device with its external storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // init is called again with false in the finally block, so the true setting does not carry
        // into later tests.
        Logger.getInstance().init(app, true);
        try {
            Logger.getInstance().log(Logger.ERROR, "t", "hello");
            Logger.getInstance().logException(Logger.DEBUG, "t", "save", new RuntimeException("timeout"));
            // The writes run on LogThread's looper, so it is idled before the file is read;
            // otherwise the rows may not be written yet.
            shadowOf(LogThread.getInstance().getHandler().getLooper()).idle();
            String log = new String(Files.readAllBytes(Paths.get(StorageUtil.getLogDirectory(app), "log.html")),
                    StandardCharsets.UTF_8);
            assertTrue(log, log.startsWith("<html>"));
            // Each row is a set of titled table cells. Method stays empty when log is given none,
            // and logException joins the message and the exception's message with "->".
            assertTrue(log, log.contains("<td title=\"Level\">ERROR</font></td>\n<td title=\"TAG\">t</td>\n"
                    + "<td title=\"Method\"></td>\n<td title=\"Message\">hello</td>"));
            assertTrue(log, log.contains("<td title=\"Message\">save->timeout</td>"));
        } finally {
            Logger.getInstance().init(app, false);
        }
    }

    @Test
    public void aReleasedLogThreadLeavesTheNextOneRunning() throws Throwable {
        LogThread stale = LogThread.getInstance();
        // Calling getHandler first makes the stale instance set up its handler before it is
        // released.
        stale.getHandler();
        LogThread.release();
        LogThread live = LogThread.getInstance();
        Handler handler = live.getHandler();
        // as the garbage collector does with the released instance
        stale.finalize();
        assertSame(live, LogThread.getInstance());
        // finalize on the released instance must not clear or stop the live one: getInstance still
        // returns it and its handler still accepts posts.
        assertTrue(handler.post(() -> { }));
    }
}
