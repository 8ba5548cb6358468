/* Stand-in for the HMS game service's real-name info (not available here): hasAdault is 1 for an
 * adult, 0 for a minor, -1 when the player has no real-name certification. */
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo extends Result {
    private final int adult;

    public PlayerCertificationInfo(Status status, int adult) {
        super(status);
        this.adult = adult;
    }

    public int hasAdault() {
        return adult;
    }
}
