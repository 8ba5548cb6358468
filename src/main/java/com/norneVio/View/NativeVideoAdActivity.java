/*
 * Activity that loads one Huawei native video ad for the code in its intent, shows it in its
 * layout and reports each stage to the ADParam from the intent and to ADManager statistics.
 * onCreate reads the extras, binds the views, builds a NativeAdLoader for the code and starts a
 * load through loadInProcess with a listener that turns ad events into ADParam updates. AdListener
 * takes the loader's result: a failure or an empty result becomes onADError, otherwise the kept ad
 * becomes onADLoaded, which calls showAD unless the ADParam is already closed. showAD fills the
 * icon and call-to-action text, registers the ad with the native view and reports it presented.
 */
package com.norneVio.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.utils.NormalLoadPictrue;
import com.selnoVio.VigameLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeVideoAdActivity extends Activity {
    /**
     * Must come in the intent's adparam extra, since every callback of the listener built in
     * onCreate uses it without a null check.
     */
    private ADParam mADParam = null;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no instance is
     * alive.
     */
    public static NativeVideoAdActivity mInstance = null;
    ViewHolder holder = new ViewHolder();
    /**
     * Set by loadInProcess; all ad events pass through it, and each use checks it for null first.
     */
    VideoADListener mListener = null;
    Handler mHandler = new Handler();
    private Context mContext;
    private Activity mActivity;
    private String mAppid;
    private String adCode = "";
    private INativeAdLoader adLoader;//广告加载器
    /**
     * Stays null until onAdsLoaded finds an ad; the container's click handler ignores clicks while
     * it is null.
     */
    private INativeAd myINativeAd;
    private static final boolean IS_TEST = false;
    private static final int DEVICE_TYPE = 4;



    /**
     * Rounds to the nearest pixel: at density 2.75, 10dp gives 27.5 + 0.5 = 28.
     */
    private int dip2px(float dpValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    public static NativeVideoAdActivity getInstance() {
        return mInstance;
    }

    public interface VideoADListener {
        void onADError(final NativeVideoAdActivity ad, int code, String msg);

        void onADLoaded(final NativeVideoAdActivity ad);

        void onADPresent(final NativeVideoAdActivity ad);

        void onADClosed(final NativeVideoAdActivity ad);

        void onADClicked(final NativeVideoAdActivity ad);
    }

    /**
     * With no loader this only logs, so adLoader must be built before loadInProcess is called, as
     * onCreate does.
     */
    private void loadAD() {
        if (adLoader != null){
            adLoader.loadAds(DEVICE_TYPE, IS_TEST);
        }
        VigameLog.a("HuaweiNativeAgent", "loadBannerAD");
    }
    /**
     * Reporting the close marks the ADParam closed through the listener from onCreate, so a load
     * finishing afterwards skips showAD.
     */
    public void cancleAD() {
        if (mListener != null) {
            mListener.onADClosed(this);
        }
        this.finish();
    }
    /**
     * Replaces any earlier listener before starting the load; results come back through
     * AdListener.
     */
    public void loadInProcess(VideoADListener listener) {
        mListener = listener;
        loadAD();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_video_vertical);


        mInstance = this;
        mAppid = getIntent().getStringExtra("appid");
        adCode = getIntent().getStringExtra("code");
        mADParam = (ADParam) getIntent().getSerializableExtra("adparam");
        // Views are looked up by name at runtime, so the layout must define pps_show_detail_tv,
        // native_ad_container, pps_video and resource_icon.
        holder.icon = this.findViewById(this.getResources().getIdentifier("resource_icon", "id", this.getPackageName()));
        holder.ppsShowDetailTv = this.findViewById(this.getResources().getIdentifier("pps_show_detail_tv", "id", this.getPackageName()));
        holder.ppsNativeView = this.findViewById(this.getResources().getIdentifier("native_ad_container", "id", this.getPackageName()));
        holder.nativeVideoView = this.findViewById(this.getResources().getIdentifier("pps_video", "id", this.getPackageName()));
        holder.ppsNativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myINativeAd == null) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onADClicked(NativeVideoAdActivity.this);
                    }
                }
            });
        if (adLoader == null){
            VigameLog.c("HuaweiNativeAgent", "loadVideo  adParam -- code:" + adCode);
        }
        // One loader per activity, asking only for the ad code from the intent.
        adLoader = new NativeAdLoader(this, new String[]{adCode});
        adLoader.setListener(new AdListener());
        loadInProcess(new VideoADListener() {
            @Override
            public void onADError(NativeVideoAdActivity ad, int code, String msg) {
                VigameLog.c("HuaweiNativeAgent", String.format("NativeBanner onADError, error code: %d, error msg: %s",
                        code, msg));
                // Records the failed load in ADManager statistics, then marks the ADParam failed
                // for both loading and opening.
                ADManager.getInstance().onADTJ(mADParam, 0, 0);
                mADParam.setStatusLoadFail();
                mADParam.openFail();
            }

            @Override
            public void onADLoaded(NativeVideoAdActivity ad) {
                ADManager.getInstance().onADTJ(mADParam, 0, 1);
                // A close that came in before the load finished suppresses showing, though the
                // load is still counted above.
                if(mADParam.getStatus() == ADParam.ADItemStaus_Closed){
                    return;
                }
                showAD();
            }

            @Override
            public void onADPresent(NativeVideoAdActivity ad) {

                ADManager.getInstance().onADTJ(mADParam, 1, 1);
                mADParam.openSuccess();
            }

            @Override
            public void onADClosed(NativeVideoAdActivity ad) {
                mADParam.setStatusClosed();

            }

            @Override
            public void onADClicked(NativeVideoAdActivity ad) {
                ADManager.getInstance().onADTJ(mADParam, 2, 1);
                mADParam.onClicked();
            }
        });
        VigameLog.a("HuaweiNativeAgent", "init BannerView");
    }
    /**
     * Turns the loader's raw result into VideoADListener calls.
     */
    class AdListener implements NativeAdListener {
        @Override
        public void onAdFailed(int errCode) {
            VigameLog.b("HuaweiNativeAgent", "fail to load ad, errorCode is:" + errCode);
            if (mListener != null) {
                mListener.onADError(NativeVideoAdActivity.this, errCode, "");
            }
        }

        @Override
        public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
            VigameLog.a("HuaweiNativeAgent", "onAdsLoaded, ad.size:" + ads.size());
            List<INativeAd> list;
            Iterator<String> iter = ads.keySet().iterator();
            // Visits every list and every ad in it, overwriting myINativeAd each time, so only the
            // last ad visited is kept: with lists [a, b] and [c] visited in that order, c is
            // shown.
            while (iter.hasNext()) {
                list = ads.get(iter.next());
                if (list != null && !list.isEmpty()) {
                    for (INativeAd ad : list) {
                        VigameLog.a("HuaweiNativeAgent", "onAdsLoaded, addAd, ad:" + ad.getTitle());
                        myINativeAd = ad;
                        myINativeAd.setAutoDownloadApp(true);
                    }
                }
            }
            if (mListener != null) {
                // Lists that hold no ad count as a failed load.
                if (myINativeAd == null) {
                    mListener.onADError(NativeVideoAdActivity.this, -1, "ad data is null");
                    return;
                }
                mListener.onADLoaded(NativeVideoAdActivity.this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the destroyed activity is not reachable through
        // getInstance.
        mInstance = null;
    }

    /**
     * Needs myINativeAd set; onADLoaded reaches it only after onAdsLoaded found an ad. The icon is
     * set in the picture loader's callback and left unchanged on failure, while the text,
     * registration and onADPresent do not wait for it.
     */
    public void showAD() {
        NormalLoadPictrue normalLoadPictrue = new NormalLoadPictrue();
        normalLoadPictrue.getPicture(myINativeAd.getIcon().getUrl(), new NormalLoadPictrue.PicLoadListener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                holder.icon.setImageBitmap(bitmap);
            }

            @Override
            public void onFail() {
            }
        });
        holder.ppsShowDetailTv.setText(myINativeAd.getCta());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.ppsShowDetailTv);
        // The call-to-action text is the only view registered as clickable, and the video view is
        // handed over for playback.
        holder.ppsNativeView.register(myINativeAd, clickableViews, holder.nativeVideoView);
        if (mListener != null) {
            mListener.onADPresent(this);
        }
    }

    /**
     * onCreate fills only icon, ppsNativeView, nativeVideoView and ppsShowDetailTv; the other
     * fields stay null.
     */
    public static class ViewHolder {
        public TextView app_name;
        public TextView desc;
        public ImageView close;
        public ImageView icon;
        public PPSNativeView ppsNativeView;
        public NativeVideoView nativeVideoView;
        public TextView ppsShowDetailTv;
    }
}
