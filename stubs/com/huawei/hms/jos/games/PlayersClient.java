/* Stand-in for the HMS games player client (not available here): answers the player of the signed-in
 * Huawei account, or fails when none is signed in. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        AuthHuaweiId account = HuaweiIdAuthManager.getSignedInAccount();
        if (account == null) {
            return Task.forException(new ApiException(new Status(2001, "not signed in", null)));
        }
        return Task.forResult(new Player(account.getOpenId()));
    }
}
