/*
 * Success handler for the IAP environment check started by HuaweiAgent.checkBillingSupport. If the
 * player is already logged in, it purchases at once. Otherwise it registers an
 * EnvReadyCallbackImpl as the agent's pending callback and starts login, so the purchase resumes
 * after the server login check.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayParams;

class EnvReadyListener implements OnSuccessListener<IsEnvReadyResult>
{
    final HuaweiAgent agent;
    final PayParams params;
    final Activity activity;

    EnvReadyListener(HuaweiAgent agent, PayParams params, Activity activity)
    {
        this.agent = agent;
        this.params = params;
        this.activity = activity;
    }

    public void onSuccess(IsEnvReadyResult result)
    {
        if (result != null)
        {
            FeeInfo.FeeItem item = agent.feeInfo.findFeeItem(params.getPayId(), params.getPayPrice());
            // Only pays whose id and price match a fee item go on; a null result or an unmatched
            // item ends the pay with no result reported.
            if (item != null)
            {
                if (!agent.loggedIn)
                {
                    // 未登录时先登录，登录完成后重新发起支付
                    agent.setPendingCallback(new EnvReadyCallbackImpl(this));
                    agent.startLogin(activity);
                } else
                {
                    agent.startPurchase(activity, params);
                }
            }
        }

    }

}
