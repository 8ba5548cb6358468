/* Stand-in for the Huawei ad SDK (not available here): loads the native ads handed to HiAd.putAd
 * for its slots, or answers NO_AD; the answer comes on the main looper. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.List;
import java.util.Map;

public class NativeAdLoader implements INativeAdLoader {
    private final String[] adIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAds(int deviceType, boolean test) {
        final Map<String, List<INativeAd>> ads = HiAd.findAds(adIds);
        final NativeAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ads.isEmpty()) {
                l.onAdFailed(HiAd.NO_AD);
            } else {
                l.onAdsLoaded(ads);
            }
        });
    }
}
