/* Stand-in for the HMS games player (not available here): the player of a Huawei account, with the
 * time and sign of this answer for the game server's check. */
package com.huawei.hms.jos.games.player;

public class Player {
    private final String playerId;
    private final String signTs = String.valueOf(System.currentTimeMillis());

    public Player(String openId) {
        this.playerId = "player-" + openId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        return "sign:" + playerId + ":" + signTs;
    }

    public int getLevel() {
        return 1;
    }
}
