/* Stand-in for the Huawei ad SDK (not available here): the view a native ad is registered with.
 * click() is the user's tap on the ad. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.HandedAd;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;

public class PPSNativeView extends RelativeLayout {
    private INativeAd ad;
    private OnTouchListener touchListener;

    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd ad) {
        this.ad = ad;
    }

    public void register(INativeAd ad, List<View> clickableViews, NativeVideoView videoView) {
        this.ad = ad;
    }

    /** Handed ads carry no app to download, so the button is never taken on. */
    public boolean register(AppDownloadButton button) {
        return false;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
        super.setOnTouchListener(listener);
    }

    /** The user taps the ad: the press reaches this view's touch listener, then its click. */
    public void click() {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        if (touchListener == null || !touchListener.onTouch(this, down)) {
            performClick();
        }
        down.recycle();
    }

    @Override
    public boolean performClick() {
        if (ad instanceof HandedAd) {
            ((HandedAd) ad).click();
        }
        return super.performClick();
    }
}
