/*
 * Tests ad event reporting end to end. Ad load, show and click events from ADManager.onADTJ or the
 * ad adapter are written as files under the events/ directory of the write path, posted to
 * LocalServer as one JSON batch, and their files are deleted once the post is accepted; native
 * reports are captured in DataTJManagerNative.CALLS. Each test starts from a launched activity
 * with user consent recorded, a new ADEventReport, and cleared batch and call lists. Tests wait
 * for both a posted batch and an empty events directory to know a round is finished.
 */
package com.selnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.extra.platform.Utils;
import com.huawei.openalliance.ad.inter.HiAd;
import com.libTJ.DataTJManagerNative;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.solrelix.bkegs.LauncherActivity;
import com.solrelix.bkegs.Wait;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ADEventReportTest {
    private LauncherActivity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        LocalServer.start();
    }

    @Before
    public void start() {
        // Consent is recorded before the launcher is built, so startup runs as it does after the
        // user has agreed.
        SettingsUtil.getInstance(RuntimeEnvironment.getApplication()).userAgree();
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Wait.until(() -> LocalServer.events.size() >= 5); // the start's level reports
        // A new ADEventReport instance is installed, so pending events from an earlier test don't
        // join this test's batch.
        ADEventReport.instance = new ADEventReport();
        // Cleared after the startup wait, so the assertions count only batches and native calls
        // made by this test.
        LocalServer.adBatches.clear();
        DataTJManagerNative.CALLS.clear();
    }

    @Test
    public void splashLoadAndShowArePostedInOneBatchAndDropped() throws Exception {
        // Fills slot "sp", so opening the splash has an ad to load and show.
        HiAd.putAd("sp", "t", "d", "", 1, 1);
        activity.getAdAdapter().openAD(new ADParam(1, "splash", "sp", "splash", "splash", null));
        Wait.until(() -> LocalServer.adBatches.size() == 1 && files().length == 0);
        JSONObject b = batch(0);
        // Header fields are joined with spaces; imei and oaid are empty, which leaves the two
        // trailing spaces after the lsn.
        assertEquals("bkegs 4220 huawei 4.2.2 all " + Utils.get_lsn() + "  ", String.join(" ",
                b.getString("appid"), b.getString("pid"), b.getString("channel"), b.getString("ver"),
                b.getString("userLabel"), b.getString("lsn"), b.getString("imei"), b.getString("oaid")));
        assertEquals("[reportSuccess sp splash splash, show sp splash splash]", events(b).toString());
        assertTrue(DataTJManagerNative.CALLS.contains(
                Arrays.asList("reportAdLoad", "sp", "splash", "splash", "success", "")));
    }

    @Test
    public void loadResultsWaitForFiveAndCodeTwoAndBannersStayOut() throws Exception {
        ADManager m = ADManager.getInstance();
        // Result code 2 produces only the native "reportAdLoad load" call and adds no event to the
        // batch.
        m.onADTJ(new ADParam(1, "splash", "x", "splash", "splash", null), 0, 2);
        // A banner show reaches native adShowTJ but is kept out of the batch.
        m.onADTJ(new ADParam(2, "banner", "x", "banner", "b", null), 1, 1);
        ADParam splash = new ADParam(3, "splash", "s", "splash", "splash", null);
        // i % 2 gives results 0, 1, 0, 1, 0, which are batched as fail, success, fail, success,
        // fail.
        for (int i = 0; i < 5; i++) {
            m.onADTJ(splash, 0, i % 2);
        }
        Wait.until(() -> LocalServer.adBatches.size() > 0 && files().length == 0);
        // All five load results arrive together in a single batch.
        assertEquals(1, LocalServer.adBatches.size());
        assertEquals("[reportFail s splash splash, reportSuccess s splash splash, reportFail s splash splash, "
                + "reportSuccess s splash splash, reportFail s splash splash]", events(batch(0)).toString());
        List<String> tj = new ArrayList<>();
        for (List<String> call : DataTJManagerNative.CALLS) {
            // Keeps the first and the second-to-last entries; for reportAdLoad calls that position
            // holds the status, as in the list asserted in the first test.
            tj.add(call.get(0) + " " + call.get(call.size() - 2));
        }
        assertEquals("[reportAdLoad load, adShowTJ banner, reportAdLoad fail, reportAdLoad success, reportAdLoad fail, "
                + "reportAdLoad success, reportAdLoad fail]", tj.toString());
    }

    @Test
    public void eventsDuringAFailedPostAreKeptAndGoNext() throws Exception {
        // The next post fails, and the gate stays closed until countDown below.
        LocalServer.failNext.set(1);
        LocalServer.gate = new CountDownLatch(1);
        ADParam p = new ADParam(1, "plaque", "pl", "plaque", "插屏", null);
        ADManager.getInstance().onADTJ(p, 1, 1);
        ADManager.getInstance().onADTJ(p, 2, 1);
        String kept = "";
        // The files are read while the gate is still closed, so the "clicked" event must already
        // be on disk while the first post is pending.
        for (File f : files()) {
            kept += new String(Files.readAllBytes(f.toPath()));
        }
        LocalServer.gate.countDown();
        assertTrue(kept.contains("clicked"));
        Wait.until(() -> LocalServer.adBatches.size() == 1 && files().length == 0);
        // After the failed post, the show and the click arrive together in the next accepted
        // batch.
        assertEquals("[show pl 插屏 plaque, clicked pl 插屏 plaque]", events(batch(0)).toString());
    }

    @Test
    public void filesOfAnEarlierRunArePostedAndDroppedWhenAccepted() throws Exception {
        // Files written before any posting act as leftovers of an earlier run. Only the file with
        // an event is accepted and deleted; the one with an empty events list stays on disk.
        File accepted = write("1", "{\"appid\":\"bkegs\",\"events\":[{\"event_name\":\"show\"}]}");
        File refused = write("2", "{\"events\":[]}");
        ADManager.getInstance().onADTJ(new ADParam(1, "plaque", "pl", "plaque", "p", null), 0, 1);
        Wait.until(() -> LocalServer.adBatches.size() == 2 && !accepted.exists());
        assertTrue(refused.exists());
    }

    private static File[] files() {
        return new File(Utils.get_wrt_path() + "events/").listFiles();
    }

    private static File write(String name, String content) throws Exception {
        return Files.write(new File(Utils.get_wrt_path() + "events/" + name).toPath(), content.getBytes()).toFile();
    }

    private static JSONObject batch(int i) throws Exception {
        return new JSONObject(LocalServer.adBatches.get(i));
    }

    /**
     * Formats each event as "name sid pos type" so a batch can be compared as one string.
     */
    private static List<String> events(JSONObject batch) throws Exception {
        List<String> out = new ArrayList<>();
        JSONArray events = batch.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            out.add(String.join(" ", e.getString("event_name"), e.getString("ad_sid"), e.getString("ad_pos"),
                    e.getString("ad_type")));
        }
        return out;
    }
}
