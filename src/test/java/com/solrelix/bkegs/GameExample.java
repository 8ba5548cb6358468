package com.solrelix.bkegs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.HandedAd;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.norneVio.ADAgents.HuaweiProtocolDialogActivity;
import com.norneVio.ADParam;
import com.norneVio.adapter.HuaweiAdapter;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The game's part, run by the README's example command: it starts the launcher, loads and opens
 * ads through the ad adapter, asks PayManager to pay, and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @BeforeClass
    public static void startServers() throws Exception {
        LocalServer.start();
    }

    @Test
    public void run() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity game = launcher.get();
        HuaweiAdapter ads = game.getAdAdapter();
        System.out.println("ad adapter inited: " + ads.isInited() + ", pay agent inited: " + game.getPayAgent().isInited());

        // The user agrees in the consent dialog that the ad SDK opened.
        Application app = RuntimeEnvironment.getApplication();
        Activity consent = Robolectric.buildActivity(HuaweiProtocolDialogActivity.class, shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
        consent.findViewById(app.getResources().getIdentifier("btn_positive", "id", app.getPackageName())).performClick();

        // The ad service fills only slot "video-1"; "plaque-1" gets no fill.
        HandedAd videoAd = HiAd.putAd("video-1", "Star Run", "Run between the stars", "file:///dev/null", 720, 1280);
        ADParam video = new ADParam(1, "video", "video-1", "video", "reward_video", null);
        ADParam plaque = new ADParam(2, "plaque", "plaque-1", "plaque", "level_end", null);
        ads.loadAD(video);
        ads.loadAD(plaque);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("loaded: video status " + video.getStatus() + ", plaque status " + plaque.getStatus()
                + " (" + ADParam.ADItemStaus_LoadSuccess + " loaded, " + ADParam.ADItemStaus_LoadFail + " no fill)");
        // The game opens what loaded; the player watches the video to its reward and closes it.
        ads.openAD(video);
        shadowOf(Looper.getMainLooper()).idle();
        videoAd.reward();
        videoAd.close();
        System.out.println("watched: video status " + video.getStatus() + " (" + ADParam.ADItemStaus_Closed + " closed)");

        // The player signs in after the login delay; then the game asks to pay for fee item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        PayManager.getInstance().setPayResultListener(params -> System.out.println(
                "pay result " + params.getPayResult() + " " + params.getReason() + " code " + params.getReasonCode()));
        PayParams request = new PayParams();
        request.setPayId(1);
        request.setPayPrice(600);
        request.setPayDesc("60 coins");
        PayManager.getInstance().pay(request);
        Wait.until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        // The player closes the purchase page without paying.
        ShadowActivity.IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(page.intent, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        launcher.pause().stop().destroy();
    }

}
