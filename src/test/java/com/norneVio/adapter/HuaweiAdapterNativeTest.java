/*
 * Tests the native ad types through HuaweiAdapter. natPlaque shows as a dialog. natBanner sits in
 * a box placed by the param's values and refreshes every 30 s. msg builds a card in the game view.
 * natVideo runs in its own activity. The last test covers what pause and resume do to them. Each
 * test starts the launcher with agreement given and keeps its ActivityController for pause and
 * resume. Images arrive over HTTP off the looper, so views that need them are awaited with
 * Wait.until. Ads registered with no image fail to load for natPlaque and msg.
 */
package com.norneVio.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.norneVio.ADParam;
import com.norneVio.View.NativeBannerView;
import com.norneVio.View.NativeVideoAdActivity;
import com.solrelix.bkegs.LauncherActivity;
import com.solrelix.bkegs.Wait;

import org.junit.BeforeClass;
import localserver.LocalServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;

/** The native ads (natPlaque, natBanner, msg, natVideo) and the lifecycle, through HuaweiAdapter. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiAdapterNativeTest {
    @BeforeClass
    public static void startServers() throws IOException {
        LocalServer.start();
    }

    /**
     * Kept so tests can pause and resume the launcher.
     */
    private ActivityController<LauncherActivity> start;
    private LauncherActivity game;
    private HuaweiAdapter ads;

    @Before
    public void start() throws Exception {
        start = Game.start(true);
        game = start.get();
        ads = game.getAdAdapter();
    }

    /**
     * Reads the text of the child with that id; it must be a TextView, or the cast throws.
     */
    private static String text(ViewGroup view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeInterstitialShowsTheAdDialogAndReportsClickAndDismissal() throws Exception {
        Game.putAd("natPlaque1", "Dialog");
        Game.Ad ad = new Game.Ad(1, "natPlaque", "natPlaque1");
        Game.Ad none = new Game.Ad(2, "natPlaque", "nofill");
        // A null image URL with zero size: for natPlaque this counts as a load failure.
        HiAd.putAd("natPlaque3", "No image", "", null, 0, 0);
        Game.Ad bare = new Game.Ad(10, "natPlaque", "natPlaque3");
        ads.loadAD(ad);
        ads.openAD(ad);
        // Opening without a prior loadAD: these two report only loadFail, never opened or
        // openFail.
        ads.openAD(none);
        ads.openAD(bare);
        // The dialog waits for its image, so the test polls until the status is Opened.
        Wait.until(() -> ad.getStatus() == ADParam.ADItemStaus_Opened);
        Dialog dialog = ShadowDialog.getLatestDialog();
        PPSNativeView view = Game.find(dialog.getWindow().getDecorView(), PPSNativeView.class);
        assertTrue(dialog.isShowing());
        assertEquals("Dialog", text(view, R.id.tv_title));
        assertNotNull(((ImageView) view.findViewById(R.id.img_pic)).getDrawable());
        // A click on the native view and then its close button give click and closed after opened.
        view.click();
        view.findViewById(R.id.btn_close).performClick();
        Game.idle(0);
        assertEquals("[loaded, opened, click, closed]", ad.toString());
        assertEquals("[loadFail]", none.toString());
        assertEquals("[loadFail]", bare.toString());
    }

    @Test
    public void nativeBannerShowsWhereTheParamSaysRefreshesEvery30sUntilClosed() throws Exception {
        // First served with no image: load then open reports only loaded, and nothing is shown
        // yet.
        HiAd.putAd("natBanner1", "No image", "", null, 0, 0);
        // The x, y, width and height values become the box's leftMargin 10, topMargin 20, width
        // 300 and height 80.
        Game.Ad ad = new Game.Ad(3, "natBanner", "natBanner1", "x", "10", "y", "20", "width", "300", "height", "80");
        ads.loadAD(ad);
        ads.openAD(ad);
        Game.idle(0);
        assertEquals("[loaded]", ad.toString());
        Game.putAd("natBanner1", "Banner");
        // Opening again before the refresh, with an imaged ad now in place, shows the banner.
        ads.openAD(ad); // opened again before its refresh
        Wait.until(() -> ad.getStatus() == ADParam.ADItemStaus_Opened);
        NativeBannerView banner = Game.find(game, NativeBannerView.class);
        FrameLayout box = (FrameLayout) banner.getParent();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 300, 80), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
        assertEquals("Banner", text(banner, R.id.label_app_name));
        Game.putAd("natBanner1", "Banner 2");
        // Within 30 s the refresh swaps in the newly registered title.
        Game.idle(30_000);
        Wait.until(() -> text(banner, R.id.label_app_name).equals("Banner 2"));
        // The close button empties the box. After closeAD, neither 30 s more nor a pause and
        // resume refills it.
        banner.findViewById(R.id.close).performClick();
        assertEquals(0, box.getChildCount());
        ads.closeAD(ad);
        Game.idle(30_000);
        assertEquals(0, box.getChildCount());
        start.pause();
        start.resume();
        Game.idle(30_000);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void nativeMessageCardIsBuiltFromTheAdSizedAddedAndTakenOut() throws Exception {
        Game.putAd("msg1", "Message");
        // The card is 720 wide and, as asserted below, 723 high.
        Game.Ad ad = new Game.Ad(4, "msg", "msg1", "width", "720", "x", "0", "y", "600");
        Game.Ad none = new Game.Ad(5, "msg", "nofill");
        HiAd.putAd("msg2", "No image", "", null, 0, 0);
        Game.Ad bare = new Game.Ad(11, "msg", "msg2");
        ads.loadAD(ad);
        ads.loadAD(none);
        ads.loadAD(bare);
        Wait.until(() -> ad.getStatus() == ADParam.ADItemStaus_LoadSuccess);
        ads.openAD(ad);
        PPSNativeView card = Game.find(game, PPSNativeView.class);
        assertEquals(Arrays.asList(720, 723), Arrays.asList(card.getLayoutParams().width, card.getLayoutParams().height));
        assertEquals("about Message", text(card, R.id.tv_desc));
        // This ad has no CTA set, and its action label reads 点击下载.
        assertEquals("点击下载", text(card, R.id.tv_action));
        assertNotNull(((ImageView) card.findViewById(R.id.img_big)).getDrawable());
        // The icon loads after the big image, so the test polls for it.
        Wait.until(() -> ((ImageView) card.findViewById(R.id.img_icon)).getDrawable() != null);
        card.findViewById(R.id.close).performClick();
        // Closing from the card detaches it. A second load and open followed by closeAD detaches
        // it too, which gives the doubled callback sequence.
        assertNull(card.getParent());

        ads.loadAD(ad);
        Wait.until(() -> ad.getStatus() == ADParam.ADItemStaus_LoadSuccess);
        ads.openAD(ad);
        PPSNativeView again = Game.find(game, PPSNativeView.class);
        ads.closeAD(ad);
        assertNull(again.getParent());
        assertEquals("[loaded, opened, closed, loaded, opened, closed]", ad.toString());
        assertEquals("[loadFail]", none.toString());
        assertEquals("[loadFail]", bare.toString());
    }

    @Test
    public void nativeVideoActivityShowsTheAdAndIsCancelledByCloseAD() throws Exception {
        Game.putAd("natVideo1", "Video").setCta("Play now");
        // The code's surrounding spaces are trimmed before it goes into the activity intent, next
        // to appid "bkegs".
        Game.Ad ad = new Game.Ad(6, "natVideo", " natVideo1 ");
        Game.Ad none = new Game.Ad(7, "natVideo", "nofill");
        ads.loadAD(ad);
        ads.openAD(ad);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Arrays.asList("bkegs", "natVideo1"), Arrays.asList(intent.getStringExtra("appid"), intent.getStringExtra("code")));
        NativeVideoAdActivity video = Robolectric.buildActivity(NativeVideoAdActivity.class, intent).setup().get();
        Game.idle(0);
        ImageView icon = video.findViewById(R.id.resource_icon);
        Wait.until(() -> icon.getDrawable() != null);
        assertEquals("Play now", ((TextView) video.findViewById(R.id.pps_show_detail_tv)).getText().toString());
        // closeAD finishes the video activity and reports closed.
        ads.closeAD(ad);
        assertTrue(video.isFinishing());
        assertEquals("[loaded, opened, closed]", ad.toString());

        ads.openAD(none);
        // The no-fill video still gets its activity, built from the next started intent; it then
        // reports loadFail and openFail.
        Robolectric.buildActivity(NativeVideoAdActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        Game.idle(0);
        assertEquals("[loadFail, openFail]", none.toString());
    }

    @Test
    public void pauseStopsTheNativeBannerRefreshAndResumeRestartsItAndCancelsAnOpenDialog() throws Exception {
        Game.putAd("natPlaque2", "Dialog");
        Game.Ad banner = new Game.Ad(8, "natBanner", "natBanner2");
        Game.Ad dialog = new Game.Ad(9, "natPlaque", "natPlaque2");
        // natBanner2 has no ad registered. While paused for 60 s, the banner records loaded,
        // loadFail and openFail.
        ads.loadAD(banner);
        ads.openAD(banner);
        ads.openAD(dialog);
        Wait.until(() -> dialog.getStatus() == ADParam.ADItemStaus_Opened);
        start.pause();
        Game.idle(60_000);
        assertEquals("[loaded, loadFail, openFail]", banner.toString());
        Game.putAd("natBanner2", "Banner");
        // After the ad is registered and the activity resumes, the banner opens within 30 s, and
        // the dialog opened before the pause ends as opened then closed.
        start.resume();
        Game.idle(30_000);
        Wait.until(() -> banner.getStatus() == ADParam.ADItemStaus_Opened);
        assertEquals("[opened, closed]", dialog.toString());
    }
}
