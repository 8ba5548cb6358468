/*
 * Keeps one shared HuaweiApiClient with the game API and hands it to callers through a callback.
 * connect reuses the stored client when it is already connected; otherwise it builds a new one,
 * stores it and starts connecting on the given activity. Callers get the client once it connects
 * and null on suspension or failure, so every callback must check for null.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.game.HuaweiGame;

/**
 * 负责管理HuaweiApiClient。
 * 通过connect()方法对HuaweiApiClient进行连接或重连的工作。
 */
public class ConnectClientSupport {

    private HuaweiApiClient client;

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private final static ConnectClientSupport instance = new ConnectClientSupport();

    public static ConnectClientSupport getInstance() {
        return instance;
    }

    /**
     * Returns without calling back at all when the activity or the callback is null, so such a
     * caller waits forever.
     */
    public void connect(Activity at, final ClientCallback callback) {
        if (null == at || null == callback) {
            return;
        }

        if (client != null && client.isConnected()) {
            callback.onClientReady(client);
            return;
        }

        // Otherwise a new client replaces any previous one. Each callback is handed the client made
        // for it, even when a later call has replaced the field.
        final HuaweiApiClient[] made = new HuaweiApiClient[1];
        client = made[0] = new HuaweiApiClient.Builder(at).addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        callback.onClientReady(made[0]);
                    }

                    @Override
                    public void onConnectionSuspended(int errorcode) {
                        // A suspended connection is reported the same way as a failed one.
                        callback.onClientReady(null);
                    }

                }).addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {

                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        callback.onClientReady(null);
                    }
                }).build();

        client.connect(at);
    }

    public interface ClientCallback {
        void onClientReady(HuaweiApiClient client);
    }
}
