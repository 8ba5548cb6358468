/* Stand-in for the Huawei ad SDK (not available here): an ad handed to the service with
 * HiAd.putAd. Loads for its slot answer with it (as native ad and as reward ad; its one image is
 * also its icon, and without an image url it has no image infos; its call-to-action and label
 * are null until set). While it is shown as reward ad or interstitial, the user's acts are driven
 * with click(), reward() and close(). */
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

import java.util.Collections;
import java.util.List;

public class HandedAd implements INativeAd, IRewardAd {
    private final String title;
    private final String description;
    private final ImageInfo image;
    private String cta;
    private String label;
    private boolean clicked;
    private IRewardAdStatusListener rewardListener;
    private InterstitialAdListener interstitialListener;

    public HandedAd(String title, String description, ImageInfo image) {
        this.title = title;
        this.description = description;
        this.image = image;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /** Gives the ad a label; returns this ad. */
    public HandedAd setLabel(String label) {
        this.label = label;
        return this;
    }

    @Override
    public String getCta() {
        return cta;
    }

    /** Gives the ad a call-to-action (the text of its detail button); returns this ad. */
    public HandedAd setCta(String cta) {
        this.cta = cta;
        return this;
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return image.getUrl() == null ? Collections.<ImageInfo>emptyList() : Collections.singletonList(image);
    }

    @Override
    public ImageInfo getIcon() {
        return image;
    }

    @Override
    public void setAutoDownloadApp(boolean autoDownload) {
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    @Override
    public void show(Context context, IRewardAdStatusListener listener) {
        rewardListener = listener;
        new Handler(Looper.getMainLooper()).post(listener::onAdShown);
    }

    /** Shows it as an interstitial (InterstitialAd.show). */
    public void show(InterstitialAdListener listener) {
        interstitialListener = listener;
        new Handler(Looper.getMainLooper()).post(listener::onAdOpened);
    }

    /** The user clicks the ad. */
    public void click() {
        clicked = true;
        if (rewardListener != null) {
            rewardListener.onAdClicked();
        }
        if (interstitialListener != null) {
            interstitialListener.onAdClicked();
        }
    }

    /** The user watches the reward video to its end. */
    public void reward() {
        if (rewardListener != null) {
            rewardListener.onAdCompleted();
            rewardListener.onRewarded();
        }
    }

    /** The user closes the shown ad. */
    public void close() {
        if (rewardListener != null) {
            rewardListener.onAdClosed();
        }
        if (interstitialListener != null) {
            interstitialListener.onAdClosed();
        }
        rewardListener = null;
        interstitialListener = null;
    }
}
