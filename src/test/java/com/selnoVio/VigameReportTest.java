/*
 * Tests VigameReport's event posts to LocalServer. Each event carries pid, lsn, appid, imei,
 * params as a JSON string, and an MD5 sign over those fields, the event id and the key. A failed
 * post is tried three times in all. Level reports move only forward and cap their times. The
 * @Before step waits until the application's own level report has arrived, so every test starts
 * after it.
 */
package com.selnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;

import com.google.extra.platform.Utils;
import com.solrelix.bkegs.Wait;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selnoVio") // its System.currentTimeMillis follows Robolectric's clock
public class VigameReportTest {
    @BeforeClass
    public static void startServers() throws Exception {
        LocalServer.start();
    }

    @Before
    public void levelsOfTheApplication() {
        Wait.until(() -> find("sdk_application_create") != null);
    }

    @Test
    public void eventPointIsPostedSignedAsBase64Json() throws Exception {
        VigameReport.reportEventParam("win", "3");
        Wait.until(() -> find("win") != null);
        JSONObject e = find("win");
        String lsn = Utils.get_uuid_lsn();
        assertEquals("4220 " + lsn + " bkegs 000 {\"win\":\"3\"}", String.join(" ", e.getString("pid"),
                e.getString("lsn"), e.getString("appid"), e.getString("imei"), e.getString("params")));
        // The sign is the MD5 of lsn, appid, pid, imei, event id and the key string concatenated
        // in that order.
        assertEquals(MD5Util.md5(lsn + "bkegs4220000winYOUR_SIGN_KEY"), e.getString("sign"));
    }

    @Test
    public void failedPostsAreTriedThreeTimesInAll() throws Exception {
        // Two failures followed by a success on the third try still deliver r1. With three
        // failures, r2 is dropped; r3 is then sent as a marker, so r2's absence is checked only
        // after later posts have been seen.
        LocalServer.failNext.set(2);
        VigameReport.reportEventId("r1");
        Wait.until(() -> find("r1") != null);
        // An event reported with only an id posts that id as both key and value.
        assertEquals("{\"r1\":\"r1\"}", find("r1").getString("params"));
        LocalServer.failNext.set(3);
        VigameReport.reportEventId("r2");
        Wait.until(() -> LocalServer.failNext.get() == 0);
        VigameReport.reportEventId("r3");
        Wait.until(() -> find("r3") != null);
        assertNull(find("r2"));
    }

    @Test
    public void levelsGoForwardOnlyWithCappedTimes() throws Exception {
        // The clock moves 700 s, yet the level events below report 600000 ms, so times are capped
        // at ten minutes.
        ShadowLooper.idleMainLooper(700, TimeUnit.SECONDS);
        VigameReport.reportLevel(1);
        VigameReport.reportLevel(1);
        VigameReport.reportLevel(0);
        // Repeating level 1 or going back to 0 adds no report. The final count shows one report
        // each for three events and none for sdk_launch_activity.
        VigameReport.reportLevel(3);
        VigameReport.reportLevel(2);
        // "end" is reported last and waited for together with the level events.
        VigameReport.reportEventId("end");
        Wait.until(() -> find("end") != null && all("sdk_start_activity_create").size() > 0
                && find("app_start_show") != null);
        assertEquals("{\"cpu\":\"" + Build.CPU_ABI + "\",\"times\":\"600000\"}",
                find("sdk_start_activity_create").getString("params"));
        assertEquals(find("app_start_show").getString("params"), find("sdk_start_activity_create").getString("params"));
        assertEquals("1 1 1 0", all("sdk_application_create").size() + " " + all("app_start_show").size() + " "
                + all("sdk_start_activity_create").size() + " " + all("sdk_launch_activity").size());
    }

    private static JSONObject find(String eventId) {
        List<JSONObject> found = all(eventId);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Parse errors become AssertionError because this is called from Wait conditions, where a
     * BooleanSupplier can't throw checked exceptions.
     */
    private static List<JSONObject> all(String eventId) {
        List<JSONObject> found = new ArrayList<>();
        for (String event : LocalServer.events) {
            try {
                JSONObject e = new JSONObject(event);
                if (e.getString("eventId").equals(eventId)) {
                    found.add(e);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return found;
    }
}
