/* Stand-in for the Huawei ad SDK (not available here): the ad service. It holds no ads of its own;
 * a load for a slot answers NO_AD unless the caller handed an ad for that slot through putAd. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.HandedAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HiAd {
    /** Error code of a load that found no ad for its slot. */
    public static final int NO_AD = 204;
    private static final HiAd INSTANCE = new HiAd();
    private static final Map<String, HandedAd> ADS = new HashMap<>();

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    public void initLog(boolean enable, int level) {
    }

    /** Hands the service an ad for slotId: later loads for that slot answer with it. */
    public static HandedAd putAd(String slotId, String title, String description, String imageUrl, int width, int height) {
        HandedAd ad = new HandedAd(title, description, new ImageInfo(imageUrl, width, height));
        ADS.put(slotId, ad);
        return ad;
    }

    /** The ad handed for slotId, or null. */
    public static HandedAd getAd(String slotId) {
        return ADS.get(slotId);
    }

    /** The handed ads of the given slots, keyed by slot id. */
    @SuppressWarnings("unchecked")
    static <T> Map<String, List<T>> findAds(String[] slotIds) {
        Map<String, List<T>> ads = new HashMap<>();
        for (String id : slotIds) {
            if (ADS.containsKey(id)) {
                ads.put(id, Collections.singletonList((T) ADS.get(id)));
            }
        }
        return ads;
    }
}
