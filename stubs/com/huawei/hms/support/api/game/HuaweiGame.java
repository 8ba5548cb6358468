/* Stand-in for the HMS game service (not available here): shows the float window, answers the
 * player's real-name certification (adult unless a test set otherwise) and its page. */
package com.huawei.hms.support.api.game;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiGame {
    public static final Api GAME_API = new Api();
    public static final GameApi HuaweiGameApi = new GameApi();

    private static int playerAdult = 1;

    /** Test use: the player's certification, as hasAdault answers it (1 adult, the default; 0 minor; -1 none). */
    public static void setPlayerAdult(int adult) {
        playerAdult = adult;
    }

    public static class GameApi {
        public PendingResult<ShowFloatWindowResult> showFloatWindow(HuaweiApiClient client, Activity activity) {
            Games.getBuoyClient(activity).showFloatWindow();
            return new PendingResult<ShowFloatWindowResult>(new ShowFloatWindowResult(Status.SUCCESS));
        }

        public PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            return new PendingResult<PlayerCertificationInfo>(new PlayerCertificationInfo(Status.SUCCESS, playerAdult));
        }

        public PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            Intent page = new Intent("com.huawei.hms.games.CERTIFICATION");
            return new PendingResult<CertificateIntentResult>(new CertificateIntentResult(Status.SUCCESS, page));
        }
    }
}
