/*
 * Shows one native ad from the Huawei ads SDK as an interstitial dialog. loadInProcess stores the
 * DialogADListener and requests ads. AdListener keeps the delivered ad and calls addView, which
 * sizes the content from the first image's proportions, adds it to the window, registers the ad
 * and download button with the SDK, and starts loading the picture; a successful picture load is
 * what reports onADLoaded. showAD shows the dialog and reports onADPresent immediately, and every
 * dismissal reports onADClosed. Callers should wait for onADLoaded before showAD, or the dialog
 * opens without ad content.
 */
package com.norneVio.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.openalliance.ad.views.interfaces.OnClickActionListener;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.norneVio.utils.NormalLoadPictrue;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeDialogView extends Dialog {
	private static final String TAG = "HuaweiNativeAgent";
	/**
	 * Passed unchanged to loadAds.
	 */
	private static final int DEVICE_TYPE = 4;
	/**
	 * Static and shared across dialogs. Each constructor overwrites it from the HUAWEI_AD_IS_TEST
	 * meta-data; it swaps in the test slot id and is passed to loadAds.
	 */
	private static boolean IS_TEST; // test
	private INativeAd mAdData;
	private INativeAdLoader adLoader;
	private boolean mIsReady = false;
	private FrameLayout btn_close_container;
	private ImageView mAdLogoImgView;
	private ImageView mCloseImgView;
	/**
	 * Set to true once the download button reports a valid click; nothing in this class resets it.
	 */
	public boolean downBtnClickFlag = false;

	public interface DialogADListener {
		void onADLoaded(NativeDialogView dialogView); // 广告加载成功回调
		void onADPresent(NativeDialogView dialogView); // 广告展示出来的回调
		void onADClicked(NativeDialogView dialogView); // 广告被点击
		void onADError(NativeDialogView dialogView, int errCode, String msg); // 广告失败的回调
		void onADClosed(NativeDialogView dialogView); // 广告被关闭
	}

	/**
	 * The context has to be an Activity because it is cast without a check. The title bar is
	 * removed before any content is added, and outside touches do not close the dialog.
	 */
	public NativeDialogView(Context context, String selfAppid, String adId) {
		super(context);
		requestFeature();
		Window window = this.getWindow();
		if(window!=null) {
			window.setBackgroundDrawableResource(R.drawable.native_border);
		}
		this.setCanceledOnTouchOutside(false);
		mContext = context;
		mActivity = (Activity) context;
		IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(mContext, "HUAWEI_AD_IS_TEST");
		if(IS_TEST){
			adId = "u7m3hc4gvm"; // 插屏原生测试广告位ID
		}
		if (adLoader == null) {
			adLoader = new NativeAdLoader(mContext, new String[]{adId});
		}
		// Runs for every dismissal, so onADClosed reaches the listener from the close button, from
		// cancleAD and from any other dismiss.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mListener != null){
					mListener.onADClosed(NativeDialogView.this);
				}
			}
		});
		adLoader.setListener(new AdListener());
	}
	private Context mContext;
	private Activity mActivity;
	private DialogADListener mListener = null;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Pixel size of the default display, read through the window service.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * Uses the system density rather than the context's density and rounds with Math.round, so 69
	 * dp at density 3.0 gives 207 px.
	 */
	public static int dpToPx(float dpValue) {
		return Math.round(dpValue * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Requires mAdData with at least one image info, which onAdsLoaded checks before calling. A
	 * fixed 69 dp is added on top of the height scaled from the image.
	 */
	private void addView() {
		PPSNativeView adView = (PPSNativeView) LayoutInflater.from(mContext).
				inflate(R.layout.native_img_dialog, null);
		int dialogWidth = 0;
		int dialogHeight = 0;
		// 竖屏时按屏宽的90%定宽，横屏时按屏高的90%定高，另一边按图片比例计算
		if(getScreenWidth(mActivity) < getScreenHeight(this.mContext)){
			dialogWidth = (int) (getScreenWidth(this.mContext) * 0.9);
			dialogHeight = dialogWidth * mAdData.getImageInfos().get(0).getHeight() /  mAdData.getImageInfos().get(0).getWidth() + dpToPx(69);
		}else{
			dialogHeight = (int) (getScreenHeight(this.mContext) * 0.9);
			dialogWidth = (dialogHeight - dpToPx(69)) * mAdData.getImageInfos().get(0).getWidth() /  mAdData.getImageInfos().get(0).getHeight();
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
		// Without a window the view is never attached, but the lookups, listeners and registration
		// below still run on it.
		if(getWindow()!=null) {
			getWindow().addContentView(adView, lp);
		}
		ImageView picView = adView.findViewById(R.id.img_pic);
		TextView titleView = adView.findViewById(R.id.tv_title); // 可选
		TextView labelView = adView.findViewById(R.id.tv_lable); // 可选
		AppDownloadButton downloadBtn = adView
				.findViewById(R.id.ad_download_btn); // 可选 在下载类广告中需要使用该控件，非可选
		mCloseImgView = adView.findViewById(R.id.btn_close);
		mCloseImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NativeDialogView.this.dismiss();
			}
		});
		btn_close_container = adView.findViewById(R.id.btn_close_container);
		btn_close_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 空方法，为了屏蔽关闭按钮容器区域的点击事件
			}
		});
		String title = "";
		String label = "";
		// With no URL no picture is loaded, so onADLoaded is never reported for this ad.
		if (mAdData.getImageInfos().get(0).getUrl() != null && !mAdData.getImageInfos().get(0).getUrl().equals("")) {
			NormalLoadPictrue loadPictrue = new NormalLoadPictrue();
			String imgUrl = mAdData.getImageInfos().get(0).getUrl();
			loadPictrue.getPicture(imgUrl, new NormalLoadPictrue.PicLoadListener() {
				@Override
				public void onLoaded(Bitmap bitmap) {
					picView.setImageBitmap(bitmap);
					// Reported only after the picture is set, so calling showAD after this
					// callback shows a complete dialog.
					if(mListener != null){
						mListener.onADLoaded(NativeDialogView.this);
					}
				}

				@Override
				public void onFail() {
					if(mListener != null){
						mListener.onADError(NativeDialogView.this, 404, "图片加载失败");
					}
				}
			});
		}
		// 注册native广告视图
		adView.register(mAdData);
		// 注册下载按钮的点击事件(可选,在下载类广告中需要使用该代码,调用后后点击按钮即可触发下载,不再响应点击广告的行为,仅在安装类广告中需要使用)
		if (adView.register(downloadBtn)) {
			downloadBtn.setVisibility(View.VISIBLE);
			downloadBtn.refreshStatus();
			downloadBtn.setClickActionListener(new OnClickActionListener() {
				@Override
				public void onClickActionValid(AppDownloadButton button) {
					downBtnClickFlag = true;
				}

				@Override
				public void onClickActionFailed(AppDownloadButton button) {

				}

				@Override
				public void onLeftAdPage(AppDownloadButton button) {

				}
			});
		}else{
			if (adView.register(downloadBtn)) {
				downloadBtn.setVisibility(View.VISIBLE);
				downloadBtn.refreshStatus();
				downloadBtn.setClickActionListener(new OnClickActionListener() {
					@Override
					public void onClickActionValid(AppDownloadButton button) {
						downBtnClickFlag = true;
					}

					@Override
					public void onClickActionFailed(AppDownloadButton button) {

					}

					@Override
					public void onLeftAdPage(AppDownloadButton button) {

					}
				});
			} else {
				// Hidden when the SDK does not accept the button.
				downloadBtn.setVisibility(View.GONE);
			}
		}
		// 设置点击事件，候补逻辑：当广告主图片加载失败时，点击图片也不会进入广告详情页，请开发者可以给整个原生父布局通过以下方法注册。
		adView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch-down on the ad view is reported as a click. Returning false leaves the
				// event unconsumed, so the view's normal handling still runs.
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					if(mListener != null){
						mListener.onADClicked(NativeDialogView.this);
					}
				}
				return false;
			}
		});
		// 普通文字信息设置
		titleView.setText(mAdData.getTitle() != null ? mAdData.getTitle() : title);
		labelView.setText(mAdData.getLabel() != null ? mAdData.getLabel() : label);
	}

	class AdListener implements NativeAdListener {
		@Override
		public void onAdFailed(int errorCode) {
			if (mListener != null) {
				mListener.onADError(NativeDialogView.this, errorCode, "");
			}
		}

		@Override
		public void onAdsLoaded(Map<String, List<INativeAd>> adsMap) {
			// Enables auto download on every returned ad and keeps only the last one across all
			// lists.
			Iterator requestIdIt = adsMap.keySet().iterator();
			while (requestIdIt.hasNext()) {
				List<INativeAd> adsList = adsMap.get(requestIdIt.next());
				if(adsList != null && !adsList.isEmpty()){
					for (INativeAd ad : adsList) {
						mAdData = ad;
						mAdData.setAutoDownloadApp(true);
					}
				}
			}
			// With no ad, or an ad without image infos, there is nothing to show.
			if (mAdData == null || mAdData.getImageInfos() == null || mAdData.getImageInfos().isEmpty()) {
				if (mListener != null) {
					mListener.onADError(NativeDialogView.this, -1, "ad data is null");
				}
				return;
			}
			addView();
		}
	}
	private void requestFeature() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	/**
	 * Dismissing triggers the dismiss listener, which reports onADClosed.
	 */
	public void cancleAD() {
		this.dismiss();
	}
	/**
	 * Returns false while no ad has loaded; otherwise it returns the SDK ad's own clicked state.
	 */
	public boolean getmAdDataIsClicked(){
		if(mAdData!=null){
			return mAdData.isClicked();
		}
		return false;
	}
	/**
	 * The listener has to be set before the request because every result is reported to it; a
	 * second call replaces it and requests again.
	 */
	public void loadInProcess(DialogADListener listener){
		mListener = listener;
		if (adLoader != null) {
			adLoader.loadAds(DEVICE_TYPE, IS_TEST);
		}
	}
	/**
	 * onADPresent is reported as soon as show is called, without checking that an ad or picture
	 * has loaded.
	 */
	public void showAD(){
		show();
		if(mListener != null){
			mListener.onADPresent(this);
		}
	}
}
