/* Stand-in for the Huawei ad SDK (not available here): loads the reward ads handed to HiAd.putAd
 * for its slots, or answers NO_AD; the answer comes on the main looper. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.List;
import java.util.Map;

public class RewardAdLoader implements IRewardAdLoader {
    private final String[] adIds;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    @Override
    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAds(int deviceType, boolean test) {
        final Map<String, List<IRewardAd>> ads = HiAd.findAds(adIds);
        final RewardAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ads.isEmpty()) {
                l.onAdFailed(HiAd.NO_AD);
            } else {
                l.onAdsLoaded(ads);
            }
        });
    }
}
