package com.norneVio;

import android.view.View;
import android.view.ViewGroup;

import com.selnoVio.MmChnlManager;
import com.selnoVio.VigameLoader;
import com.selnoVio.VigameLog;
import com.selnoVio.VigameReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shared by the agents: reports ad events and keeps the ad views that are shown over the game,
 * grouped by ad type.
 */
public class ADManager {
    private static final String TAG = "ADManager";
    private static ADManager mADManager;
    private final HashMap<String, List<View>> mViews = new HashMap<>();

    public static ADManager getInstance() {
        if (mADManager == null) {
            mADManager = new ADManager();
        }
        return mADManager;
    }

    /**
     * what: 0 load result, 1 show, 2 click; result: 0 failed, 1 succeeded. Events without a
     * param (a splash opened without one) have nothing to report.
     */
    public void onADTJ(ADParam param, int what, int result) {
        if (param == null) {
            return;
        }
        VigameLog.c(TAG, "onADTJ type=" + param.getType() + " what=" + what + " result=" + result);
        VigameReport.reportAd(param.getCode(), param.getType(), param.getOpenType(), param.getPositionName(),
                what, result, "");
    }

    /**
     * Adds the view over the game's content, inside the activity's content FrameLayout.
     */
    public void addView(String type, View view, ViewGroup.LayoutParams lp) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        VigameLoader.mActivity.addContentView(view, lp);
        List<View> views = mViews.get(type);
        if (views == null) {
            views = new ArrayList<>();
            mViews.put(type, views);
        }
        views.add(view);
    }

    /**
     * Takes every view added for the type out of the activity.
     */
    public void closeAd(String type) {
        List<View> views = mViews.remove(type);
        if (views == null) {
            return;
        }
        for (View view : views) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    /**
     * True while the channel is under audit (channel value "audit" is 1): ads then get no
     * download button of their own.
     */
    public boolean getADStatus() {
        return "1".equals(MmChnlManager.nativeGetValue("audit"));
    }
}
