/*
 * Robolectric tests of HuaweiAgent start-up, driven by building LauncherActivity, which inits the
 * agent and schedules a login on the main looper. Nothing social happens until looper time is
 * advanced past the login delay. After that, the agent reports the player to LocalServer and
 * raises the real-name check, either as a dialog or as a certification page.
 * SocialManagerNative.CALLS and the adult flag are static, so each test resets them before it
 * runs. The other tests cover a delay taken from meta-data, fee data that cannot be found, the
 * float window across pause and resume, and the application-level agent.
 */
package com.lanreLio.PayAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.libSocial.SocialManagerNative;
import com.solrelix.bkegs.GameApplication;
import com.solrelix.bkegs.LauncherActivity;
import com.solrelix.bkegs.Wait;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanreLio.PayAgents") // the login delay follows Robolectric's clock
public class HuaweiAgentInitTest {
    @BeforeClass
    public static void startServers() throws IOException {
        LocalServer.start();
    }

    @Before
    public void reset() throws Exception {
        // CALLS is static, so calls left by an earlier test would break the isEmpty check in the
        // first test.
        SocialManagerNative.CALLS.clear();
        // Puts the adult flag back to -1 before each test, so a value set by one test does not
        // carry into the next.
        HuaweiGame.setPlayerAdult(-1);
    }

    /**
     * Runs every main-looper task that falls due within ms of simulated time; the delayed login
     * only fires through this.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void initLogsInAfterDelayChecksPlayerAndRealName() {
        // setup() takes the activity through create, start and resume, which is where the agent
        // gets inited.
        HuaweiAgent agent = Robolectric.buildActivity(LauncherActivity.class).setup().get().getPayAgent();
        assertTrue(agent.isInited());
        // No calls have been recorded yet because the delayed login has not run.
        assertTrue(SocialManagerNative.CALLS.isEmpty());
        // 6500 ms of looper time lets the scheduled login fire; Wait.until then holds the test
        // until loggedIn is true.
        idle(6500);
        Wait.until(() -> agent.loggedIn);
        // The login must have hit /hwLoginAuth/v3 with the device account's player id in the
        // query.
        assertTrue(LocalServer.requests.stream().anyMatch(r -> r.startsWith("/hwLoginAuth/v3?")
                && r.contains("playerId=player-device-account-1")));
        // The real-name check surfaces as the newest alert dialog, and that dialog is still
        // showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("实名认证"));
    }

    @Test
    public void delayFromMetaDataCertificationPageAndMissingFeeData() {
        // HWDelayLoginTime=1000 is put into the app meta-data before the activity is built, so
        // 1000 ms of idling is enough for the login.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putInt("HWDelayLoginTime", 1000);
        // A package com.huawei.hwid at version 4.0.0 is registered in the shadow package manager
        // before start-up; with it present, the real-name step is expected as a CERTIFICATION
        // intent instead of a dialog.
        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        hms.versionName = "4.0.0";
        shadowOf(pm).installPackage(hms);

        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle(1000);
        Wait.until(() -> activity.getPayAgent().loggedIn);
        boolean certificationPage = false;
        // Drains every started intent and sets the flag if any of them carries the CERTIFICATION
        // action, so their order does not matter.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            certificationPage |= "com.huawei.hms.games.CERTIFICATION".equals(i.getAction());
        }
        assertTrue(certificationPage);

        // Points a fresh agent at feedata_none.xml; init2 must return false and leave the agent
        // not inited.
        HuaweiAgent noFeeData = new HuaweiAgent() {
            @Override
            public String getDataFileName() {
                return "feedata_none.xml";
            }
        };
        assertFalse(noFeeData.init2(activity));
        assertFalse(noFeeData.isInited());
    }

    @Test
    public void floatWindowFollowsPauseAndResume() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        // The float window must hide on pause and come back on resume.
        controller.pause();
        assertFalse(BuoyClient.isFloatWindowShown());
        controller.resume();
        assertTrue(BuoyClient.isFloatWindowShown());
    }

    @Test
    public void applicationStartRunsPayApplicationAgent() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getPayApplicationAgent().isInited());
        // The pay type reported by the application-level agent must be 113.
        assertEquals(113, app.getPayApplicationAgent().getPayType());
    }
}
