/*
 * Login hook that starts the purchase EnvReadyListener deferred, reusing the listener's agent,
 * activity and params.
 */
package com.lanreLio.PayAgents;

class EnvReadyCallbackImpl implements HuaweiAgent.LoginCallback
{
    final EnvReadyListener listener;

    EnvReadyCallbackImpl(EnvReadyListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onComplete()
    {
        listener.agent.startPurchase(listener.activity, listener.params);
    }

}
