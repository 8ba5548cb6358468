/*
 * Shows one native ad from the Huawei ads SDK as a banner inside a FrameLayout supplied by the
 * caller. The constructor sizes the container, inflates a layout chosen by orientation, wires the
 * close button and touch reporting, and builds a loader. loadInProcess stores the BannerADListener
 * and requests ads. AdListener keeps the delivered ad and reports onADLoaded, and showAD then
 * fetches the first image and reveals the banner. The view stays invisible until that image
 * arrives, so callers need loadInProcess, then the loaded callback, then showAD.
 */
package com.norneVio.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.norneVio.ADParam;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.norneVio.utils.NormalLoadPictrue;
import com.selnoVio.VigameLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeBannerView extends RelativeLayout {

    /**
     * Passed unchanged to loadAds with every request.
     */
    private static final int DEVICE_TYPE = 4;
    /**
     * Static, so it is shared by all banners and overwritten by each constructor from the
     * HUAWEI_AD_IS_TEST manifest meta-data; it both swaps in the test slot id and is passed to
     * loadAds.
     */
    private static boolean IS_TEST; // test

    /**
     * Filled once in the constructor from the inflated layout and written again by showAD when an
     * ad is displayed.
     */
    public static class ViewHolder {
        public PPSNativeView ppsNativeView; // 华为原生广告父布局
        public TextView app_name; // 标题
        public TextView desc; // 内容
        public ImageView icon; // icon
        public ImageView close; // 关闭
    }

    ViewHolder holder = new ViewHolder();
    /**
     * Set by AdListener.onAdsLoaded and read by showAD; it stays null until a load delivers at
     * least one ad.
     */
    private INativeAd mAdData;
    private INativeAdLoader adLoader;

    /**
     * onADClicked fires on any touch-down on the banner, not only on a click the SDK confirms.
     */
    public interface BannerADListener {
        void onADLoaded(NativeBannerView bannerView); // 广告加载成功回调
        void onADPresent(NativeBannerView bannerView); // 广告展示出来的回调
        void onADError(NativeBannerView bannerView, int errCode, String errMsg);// 广告失败回调
        void onADClicked(NativeBannerView bannerView); // 轮播条被点击
        void onADClosed(NativeBannerView bannerView); // 轮播条被关闭
    }

    /**
     * Empty width or height strings in adParams become MATCH_PARENT. A MATCH_PARENT height is then
     * replaced by an orientation default, while a MATCH_PARENT width stays as it is. The
     * container's own LayoutParams object is changed in place and is also set on the inflated
     * view. No request is made until loadInProcess.
     */
    public NativeBannerView(Activity activity, String selfAppid, String adId, ADParam adParams, FrameLayout container) {
        super(activity);
        mContext = activity;
        mActivity = activity;
        String adWidthStr = adParams.getValue("width");
        String adHeightStr = adParams.getValue("height");
        ViewGroup.LayoutParams adLayoutParam = container.getLayoutParams();
        adLayoutParam.width = (adWidthStr.length() > 0 ? Integer.parseInt(adWidthStr) : LayoutParams.MATCH_PARENT);
        adLayoutParam.height = (adHeightStr.length() > 0 ? Integer.parseInt(adHeightStr) : LayoutParams.MATCH_PARENT);
        // The portrait layout is the default, so an explicit height always uses it, whatever the
        // orientation.
        int nativeBannerLayoutResId = activity.getResources().getIdentifier("native_banner_tradition","layout", activity.getPackageName()); // 竖版布局
        // Only a missing height triggers the defaults. At density 2.0, landscape gives 50*2+0.5 =
        // 100 px and portrait gives 55*2+0.5 = 110 px; for any other orientation value the height
        // stays MATCH_PARENT.
        if(adLayoutParam.height == LayoutParams.MATCH_PARENT) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                nativeBannerLayoutResId = activity.getResources().getIdentifier("native_banner_landscape","layout", activity.getPackageName()); // 横版布局
                int defLandBannerHeight = 50; // 横版的话 默认50dp
                adLayoutParam.height = dip2px(defLandBannerHeight);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                nativeBannerLayoutResId = activity.getResources().getIdentifier("native_banner_tradition","layout", activity.getPackageName()); // 竖版布局
                int defPortraitBannerHeight = 55; // 竖版的话 默认55dp
                adLayoutParam.height = dip2px(defPortraitBannerHeight);
            }
        }
        VigameLog.a("HuaweiNativeAgent", "with=" + adLayoutParam.width + "  height=" + adLayoutParam.height);
        View view = activity.getLayoutInflater().inflate(nativeBannerLayoutResId, null);
        view.setLayoutParams(adLayoutParam);
        this.addView(view);
        // Hidden until showAD has a loaded image, so an empty banner is not seen.
        this.setVisibility(View.INVISIBLE);
        // Ids are resolved by name in the app's package at runtime, so the inflated layout has to
        // define all five of these names.
        holder.ppsNativeView = view.findViewById(activity.getResources().getIdentifier("native_ad_container","id",activity.getPackageName()));
        holder.app_name = view.findViewById(activity.getResources().getIdentifier("label_app_name", "id",activity.getPackageName()));
        holder.desc = view.findViewById(activity.getResources().getIdentifier("app_tv_desc", "id",activity.getPackageName()));
        holder.icon = view.findViewById(activity.getResources().getIdentifier("resource_icon", "id",activity.getPackageName()));
        holder.close = view.findViewById(activity.getResources().getIdentifier("close", "id",activity.getPackageName()));

        // Closing empties the whole container, not just this view, and then reports onADClosed
        // through cancleAD.
        holder.close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                container.removeAllViews();
                cancleAD();
                destroyDrawingCache();
            }
        });
        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs after the click is reported.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(mListener != null){
                        mListener.onADClicked(NativeBannerView.this);
                    }
                }
                return false;
            }
        });
        // Read before the loader is built because it decides which slot id the loader receives.
        IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(mContext, "HUAWEI_AD_IS_TEST");
        if(IS_TEST){
            adId = "b65czjivt9"; // 横幅原生测试广告位ID
        }
        // In a new instance the field is still null here, so each banner gets its own loader bound
        // to a single slot id.
        if (adLoader == null) {
            adLoader = new NativeAdLoader(mContext, new String[]{adId});
        }
        adLoader.setListener(new AdListener());
        VigameLog.a("HuaweiNativeAgent", "init BannerView");
    }

    private Context mContext;
    private Activity mActivity;
    BannerADListener mListener = null;
    //dp to px
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Only sends the request; the result arrives later in AdListener.
     */
    private void loadAD(){
        if (adLoader != null) {
            adLoader.loadAds(DEVICE_TYPE, IS_TEST);
        }
        VigameLog.a("HuaweiNativeAgent", "loadBannerAD");
    }
    /**
     * Only notifies the listener; it neither hides nor removes the view.
     */
    public void cancleAD() {
        if(mListener != null){
            mListener.onADClosed(this);
        }
    }
    /**
     * The listener has to be set before loading because every SDK result goes to mListener; a
     * second call replaces it and starts another request.
     */
    public void loadInProcess(BannerADListener listener){
        mListener = listener;
        loadAD();
    }

    class AdListener implements NativeAdListener {

        @Override
        public void onAdFailed(int errorCode) {
            if (mListener != null) {
                mListener.onADError(NativeBannerView.this, errorCode, "");
            }
        }

        @Override
        public void onAdsLoaded(Map<String, List<INativeAd>> map) {
            // Walks every request's list, enables auto download on each ad and keeps only the last
            // one. onADLoaded is reported even when the map held no ads, so showAD has to handle a
            // null mAdData.
            Iterator requestIdIt = map.keySet().iterator();
            while (requestIdIt.hasNext()) {
                List<INativeAd> ads = map.get(requestIdIt.next());
                if(ads != null && !ads.isEmpty()){
                    for (INativeAd ad : ads) {
                        mAdData = ad;
                        mAdData.setAutoDownloadApp(true);
                    }
                }
            }
            if(mListener != null){
                mListener.onADLoaded(NativeBannerView.this);
            }
        }
    }

    /**
     * Without an ad, or with an ad that carries no image, the banner is hidden. Title and
     * description are filled only when they are non-empty; otherwise those views keep their
     * layout's initial state.
     */
    public void showAD(){
        if(null == mAdData || mAdData.getImageInfos() == null || mAdData.getImageInfos().isEmpty()){
            this.setVisibility(View.INVISIBLE);
            return;
        }
        // The ad is registered with the SDK view before the image loads; the banner becomes
        // visible only in onLoaded.
        holder.ppsNativeView.register(mAdData);
        NormalLoadPictrue loadPictrue = new NormalLoadPictrue();
        // Only the first image is used, and it goes into the icon view.
        String imgUrl = mAdData.getImageInfos().get(0).getUrl();
        loadPictrue.getPicture(imgUrl, new NormalLoadPictrue.PicLoadListener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                holder.icon.setImageBitmap(bitmap);
                setVisibility(View.VISIBLE);
                VigameLog.a("HuaweiNativeAgent", "mAdData.getDescription():" + mAdData.getDescription());
                if (!TextUtils.isEmpty(mAdData.getDescription())) {
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.desc.setText(mAdData.getDescription());
                }
                VigameLog.a("HuaweiNativeAgent", "mAdData.getTitle():" + mAdData.getTitle());
                if (!TextUtils.isEmpty(mAdData.getTitle())) {
                    holder.app_name.setVisibility(View.VISIBLE);
                    holder.app_name.setText(mAdData.getTitle());
                }
                if(mListener != null){
                    mListener.onADPresent(NativeBannerView.this);
                }
            }

            @Override
            public void onFail() {
                // On image failure the banner stays invisible and the error carries the fixed code
                // 404.
                if(mListener != null){
                    mListener.onADError(NativeBannerView.this, 404, "图片加载失败");
                }
            }
        });
    }
}
