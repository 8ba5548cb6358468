/*
 * Connection callback for the HMS API client built in HuaweiAgent.init2. Once the client connects,
 * it starts login no sooner than a minimum delay after init began. If the connection came sooner,
 * it posts a DelayedLoginTask for the time that remains. The delay is 6500 ms unless the meta
 * value HWDelayLoginTime is non-empty.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.os.Handler;

import com.huawei.hms.api.HuaweiApiClient;
import com.selnoVio.VigameLoader;

class ConnectedCallback implements HuaweiApiClient.ConnectionCallbacks
{
    final HuaweiAgent agent;
    final Activity activity;
    final long startTime;

    ConnectedCallback(HuaweiAgent agent, Activity activity, long startTime)
    {
        this.agent = agent;
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onConnected()
    {
        long nowTime = System.currentTimeMillis();
        String delayTime = VigameLoader.getMateDate(activity, "HWDelayLoginTime");
        int delay = 6500;
        if (delayTime.length() > 0)
        {
            delay = Integer.parseInt(delayTime);
        }
        // E.g. delay 6500 and a connection 2000 ms after init gives a login posted 4500 ms later.
        // A negative duration, or one past the delay, logs in at once. A non-numeric meta value
        // throws NumberFormatException.
        long duration = nowTime - startTime;

        // 登录至少延迟到初始化后 delay 毫秒
        if (duration <= delay && duration >= 0)
        {
            new Handler().postDelayed(new DelayedLoginTask(this),
                    delay - duration);
        } else
        {
            agent.startLogin(activity);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {}

}
