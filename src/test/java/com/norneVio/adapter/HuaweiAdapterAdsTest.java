/*
 * Robolectric tests of HuaweiAdapter's splash, banner, interstitial and reward-video paths. Each
 * test sets the system clock, starts the launcher with agreement given, and takes its adapter. Ads
 * are registered through Game.putAd, and each Game.Ad's callback sequence is checked as a string.
 * Time passes only through Game.idle, which moves both the looper and the clock the instrumented
 * ad code reads. The HandedAd returned by putAd lets a test click, close or reward an ad as if the
 * user did so.
 */
package com.norneVio.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.media.AudioManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.inter.data.HandedAd;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.solrelix.bkegs.LauncherActivity;

import org.junit.BeforeClass;
import localserver.LocalServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Splash, banner, interstitial and reward video through HuaweiAdapter on the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.norneVio.ADAgents") // their System.currentTimeMillis follows Robolectric's clock
public class HuaweiAdapterAdsTest {
    @BeforeClass
    public static void startServers() throws IOException {
        LocalServer.start();
    }

    private LauncherActivity game;
    private HuaweiAdapter ads;

    @Before
    public void start() throws Exception {
        SystemClock.setCurrentTimeMillis(100_000); // the device has been up a while
        game = Game.start(true).get();
        ads = game.getAdAdapter();
    }

    @Test
    public void splashShowsOverItsLoadUntilDismissedAndEndsOnNoFillOrTimeout() throws Exception {
        Game.putAd("splash1", "Splash");
        Game.Ad ad = new Game.Ad(1, "splash", "splash1");
        // The splash view is in place right after openAD; idling for 0 ms runs the posted work
        // that reports opened.
        ads.openAD(ad);
        PPSSplashView view = Game.find(game, PPSSplashView.class);
        Game.idle(0);
        assertEquals("[opened]", ad.toString());
        // After dismissal and 500 ms, the splash layout is removed and closed is reported.
        view.dismiss();
        Game.idle(500);
        assertNull(game.findViewById(R.id.huawei_splash_layout));
        assertEquals("[opened, closed]", ad.toString());

        // A no-fill splash still puts its layout up at once; once the looper runs, it ends with
        // openFail then closed.
        Game.Ad none = new Game.Ad(2, "splash", "nofill");
        ads.openAD(none);
        assertNotNull(game.findViewById(R.id.huawei_splash_layout));
        Game.idle(0);
        // loadMillis is static and makes the next splash load take 3000 ms. The slow splash must
        // still end with openFail and closed within the 2000 ms that follow, before its load could
        // finish.
        PPSSplashView.loadMillis = 3000;
        Game.Ad slow = new Game.Ad(3, "splash", "splash1");
        ads.openAD(slow);
        Game.idle(2000);
        assertEquals("[openFail, closed]", none.toString());
        assertEquals("[openFail, closed]", slow.toString());
        assertNull(game.findViewById(R.id.huawei_splash_layout));
    }

    @Test
    public void bannerWaitsForTheSdkShowsAtTheBottomReshowsItsHeldViewHidesAndRetriesAfterNoFill() throws Exception {
        Game.putAd("banner1", "Banner");
        Game.Ad ad = new Game.Ad(4, "banner", "banner1");
        ads.loadAD(ad);
        ads.openAD(ad);
        // After 11 s the banner is still not shown; one more second and it appears.
        Game.idle(11_000);
        assertNull(Game.find(game, PPSBannerView.class));
        Game.idle(1000);
        PPSBannerView view = Game.find(game, PPSBannerView.class);
        // It sits at the bottom centre of its FrameLayout.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        // Closing from the view only hides it. Ten seconds later the same view instance is shown
        // again, which counts as a second opened.
        view.close();
        assertEquals(View.GONE, view.getVisibility());
        Game.idle(10_000);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertSame(view, Game.find(game, PPSBannerView.class));
        // closeAD hides the held view with GONE instead of removing it.
        ads.closeAD(ad);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("[loaded, opened, opened]", ad.toString());

        // banner2 has no ad yet, so it reports loadFail and openFail. After the ad is registered,
        // a retry within 60 s opens it.
        Game.Ad none = new Game.Ad(5, "banner", "banner2");
        ads.openAD(none);
        Game.idle(0);
        assertEquals("[loadFail, openFail]", none.toString());
        Game.putAd("banner2", "Banner 2");
        Game.idle(60_000);
        assertEquals("[loadFail, openFail, opened]", none.toString());
    }

    @Test
    public void interstitialShowsTheLoadedAdAndFailsWithoutOne() throws Exception {
        HandedAd handed = Game.putAd("plaque1", "Plaque");
        Game.Ad ad = new Game.Ad(6, "plaque", "plaque1");
        // A no-fill load reports only loadFail. Opening an ad that was never loaded reports only
        // openFail.
        Game.Ad none = new Game.Ad(7, "plaqueVideo", "nofill");
        Game.Ad unloaded = new Game.Ad(8, "plaqueVideo", "plaque1");
        // Both loads are started before one idle, so they proceed together.
        ads.loadAD(ad);
        ads.loadAD(none);
        Game.idle(0);
        ads.openAD(ad);
        ads.openAD(unloaded);
        Game.idle(0);
        // Click and close on the handed ad come back as click and closed after opened.
        handed.click();
        handed.close();
        assertEquals("[loaded, opened, click, closed]", ad.toString());
        assertEquals("[loadFail]", none.toString());
        assertEquals("[openFail]", unloaded.toString());
    }

    @Test
    public void rewardVideoRewardsOnlyAWatchedVideoAndRestoresTheMusicVolume() throws Exception {
        AudioManager audio = game.getSystemService(AudioManager.class);
        // The music volume is 7 before playback and is lowered to 2 while the video plays. After
        // close it must be 7 again.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        HandedAd handed = Game.putAd("video1", "Video");
        Game.Ad ad = new Game.Ad(9, "video", "video1");
        Game.Ad none = new Game.Ad(10, "video", "nofill");
        ads.loadAD(none);
        Game.idle(0);
        ads.loadAD(ad);
        Game.idle(0);
        ads.openAD(ad);
        Game.idle(0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // A video that is rewarded and then closed shows no toast and reports loaded, opened,
        // closed.
        handed.reward();
        handed.close();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNull(ShadowToast.getLatestToast());
        assertEquals("[loaded, opened, closed]", ad.toString());
        assertEquals("[loadFail]", none.toString());

        // A video closed without reward reports openFail before closed and shows the toast
        // "视频未播放完成".
        Game.Ad skipped = new Game.Ad(11, "video", "video1");
        ads.loadAD(skipped);
        Game.idle(0);
        ads.openAD(skipped);
        Game.idle(0);
        handed.close();
        assertEquals("[loaded, openFail, closed]", skipped.toString());
        assertEquals("视频未播放完成", ShadowToast.getTextOfLatestToast());
    }
}
