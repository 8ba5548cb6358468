/* Stand-in for the Huawei ad SDK (not available here): a loaded reward ad. */
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd {
    void show(Context context, IRewardAdStatusListener listener);
}
