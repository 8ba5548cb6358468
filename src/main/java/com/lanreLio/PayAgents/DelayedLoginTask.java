/*
 * Runnable that starts login with the callback's agent and activity once ConnectedCallback's delay
 * elapses.
 */
package com.lanreLio.PayAgents;

class DelayedLoginTask implements Runnable
{
    final ConnectedCallback callback;

    DelayedLoginTask(ConnectedCallback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        callback.agent.startLogin(callback.activity);
    }

}
