/*
 * Starts the launcher after advancing Robolectric's clock and checks that each of the five level
 * events reaches LocalServer once, with its times parameter rounded down.
 */
package com.selnoVio;

import static org.junit.Assert.assertEquals;

import com.solrelix.bkegs.LauncherActivity;
import com.solrelix.bkegs.Wait;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selnoVio") // its System.currentTimeMillis follows Robolectric's clock
public class ReportLevelTest {
    @BeforeClass
    public static void startServers() throws Exception {
        LocalServer.start();
    }

    @Test
    public void startReportsEachLevelOnceWithTimesRoundedDown() throws Exception {
        // The clock moves 1234 ms before the activity starts; events from the activity's start
        // report 1200, a multiple of 100, while the application's events report 0.
        ShadowLooper.idleMainLooper(1234, TimeUnit.MILLISECONDS);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Wait.until(() -> LocalServer.events.size() >= 5);
        Map<String, String> times = new TreeMap<>();
        for (String event : LocalServer.events) {
            JSONObject e = new JSONObject(event);
            // Duplicate event ids join their times with commas, so a repeated report would show up
            // as "1200,1200" and fail the comparison.
            times.merge(e.getString("eventId"), e.getJSONObject("params").getString("times"), (a, b) -> a + "," + b);
        }
        assertEquals("{app_start=0, app_start_show=1200, sdk_application_create=0, sdk_launch_activity=1200, "
                + "sdk_start_activity_create=1200}", times.toString());
    }
}
