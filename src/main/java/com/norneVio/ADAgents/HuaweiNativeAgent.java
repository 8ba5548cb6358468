/*
 * Runs Huawei native ads for four placements (interstitial, banner, message and video) and turns
 * each ad callback into ADParam status changes and onADTJ reports. Interstitial and banner pass
 * loading and drawing to NativeDialogView and NativeBannerView. Message ads are built here from a
 * layout filled with the first loaded ad, kept by ADParam id in msgViewArray between loadMsg and
 * openMsg, and sized from the "width", "x" and "y" values. setActivity must run first, because
 * views, resource lookups and density conversions all use mActivity. The banner reopens itself on
 * a Handler timer, which onPause stops and onResume restarts.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.View.NativeBannerView;
import com.norneVio.View.NativeDialogView;
import com.norneVio.View.NativeVideoAdActivity;
import com.norneVio.utils.NormalLoadPictrue;
import com.selnoVio.VigameLog;

import java.util.List;
import java.util.Map;

public class HuaweiNativeAgent {
	public static final String AGENTNAME = "HuaweiNative";
	public static final String TAG = "HuaweiNativeAgent";
	private Activity mActivity;
	private FrameLayout mBannerAdContainer = null;
	private Handler mOpenBannerHandler;
	private Runnable mOpenBannerRunnable;
	private NativeBannerView mBannerAdview;
	/**
	 * Set by openBanner and cleared by closeBanner; openNativeBanner will not show while it is
	 * false, so a load that finishes after closeBanner counts as an open failure.
	 */
	private boolean canOpenbanner;
	/**
	 * Interstitial dialog the user last clicked; onResume cancels it and clears the field.
	 */
	private NativeDialogView clickedDialogView = null;
    /**
     * Most recently opened interstitial dialog; onResume also cancels and clears it.
     */
    private NativeDialogView openDialogView = null;
    /**
     * Message views built by loadMsg, keyed by ADParam id; openMsg shows the entry for its id and
     * closeMsg removes it.
     */
    private SparseArray<PPSNativeView> msgViewArray = new SparseArray<PPSNativeView>();

    // ------------------------------------------------------------------------
    // Intersitial 插屏

    /**
     * 加载插屏
     */
    public void loadIntersitial(final ADParam adParam) {
        // Custom 是不需要load, 所以直接设置加载成功的标志
        adParam.setStatusLoadSuccess();
    }

    /**
     * 打开插屏
     */
    public void openIntersitial(final ADParam adParam) {
        VigameLog.a(TAG, "Open native Intersitial");

        String appId = HuaweiADManager.getInstance().getAppId();
        String code = adParam.getCode();
        
        VigameLog.c(TAG, "loadIntersitial: code = " + code);
        // Each open builds a fresh dialog and shows it from onADLoaded, so loading and showing
        // happen in one step; openDialogView keeps the newest so onResume can cancel it.
        final NativeDialogView nativeDialog = new NativeDialogView(mActivity, appId, code);
        openDialogView = nativeDialog;

        nativeDialog.loadInProcess(new NativeDialogView.DialogADListener() {
            public void onADLoaded(NativeDialogView dialogView) {
            	VigameLog.c(TAG, "NativeIntersitial:onADLoaded " + " id = " + adParam.getId());
            	// The load is reported as (0, 1) here and (0, 0) on error, while present uses (1,
            	// 1) and click (2, 1), the same pairs as the banner and message paths.
            	ADManager.getInstance().onADTJ(adParam, 0, 1);
                nativeDialog.showAD();
            }

            public void onADError(NativeDialogView dialogView, int errorCode, String errorMsg) {
            	VigameLog.c(TAG, String.format("NativeIntersitial onADError, error code: %d, error msg: %s", errorCode, errorMsg));
            	ADManager.getInstance().onADTJ(adParam, 0, 0);
            	// An error only marks the load as failed; unlike the banner error path, no
            	// openFail is sent.
            	adParam.setStatusLoadFail();
            }

            public void onADPresent(NativeDialogView dialogView) {
            	VigameLog.c(TAG, "NativeIntersitial:onADPresent "  + " id = " + adParam.getId());
            	ADManager.getInstance().onADTJ(adParam, 1, 1);
            	adParam.openSuccess();
            }

            public void onADClicked(NativeDialogView dialogView) {
            	VigameLog.c(TAG, "NativeIntersitial:onADClicked");
            	ADManager.getInstance().onADTJ(adParam, 2, 1);
            	adParam.onClicked();
            	// Kept so that coming back to the app after a click cancels this dialog in
            	// onResume.
            	clickedDialogView = nativeDialog;
            }

            public void onADClosed(NativeDialogView dialogView) {
            	VigameLog.c(TAG, "NativeIntersitial:onADClosed " + " id = " + adParam.getId());
            	adParam.setStatusClosed();
            }
        });
    }

    /**
     * 关闭插屏
     */
    public void closeIntersitial(ADParam adParam) {
        VigameLog.a(TAG, "closeIntersitial");
    }

    // ------------------------------------------------------------------------
    // Banner 横幅

	public void loadBanner(final ADParam adParam){
		// The container is created once and added over the activity content at WRAP_CONTENT size.
		// Without an earlier loadBanner, the banner view gets a null container and
		// openNativeBanner reports failure.
		if (mBannerAdContainer == null) {
			mBannerAdContainer = new FrameLayout(mActivity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			mActivity.addContentView(mBannerAdContainer, params);
		}		
		// No ad is requested here; the real request happens in openBanner, so loading always
		// reports success.
		adParam.setStatusLoadSuccess();
		VigameLog.c(TAG, "Load native banner");
	}
	
	public void openBanner(final ADParam adParam) {
		canOpenbanner = true;
		VigameLog.c(TAG, "Open native banner");
		String appId = HuaweiADManager.getInstance().getAppId();
		String code = adParam.getCode();

		// 1. 新建Banner
		if ( mBannerAdview == null ) {
			// The view is built once with the first call's code and adParam, and later refreshes
			// reuse it, only reloading through loadInProcess.
			mBannerAdview = new NativeBannerView(mActivity, appId, code, adParam, mBannerAdContainer);
		}

		// 2. 设置Banner监听
		mBannerAdview.loadInProcess(new NativeBannerView.BannerADListener() {
			public void onADPresent(NativeBannerView bannerView) {
				VigameLog.c(TAG, "NativeBanner:onADPresent");
				ADManager.getInstance().onADTJ(adParam, 1, 1);
				adParam.openSuccess();
			}

			public void onADError(NativeBannerView bannerView, int errorCode, String errorMsg) {
				VigameLog.c(TAG, String.format("NativeBanner onADError, error code: %d, error msg: %s", errorCode, errorMsg));
				ADManager.getInstance().onADTJ(adParam, 0, 0);
				// A failed load marks both load failure and open failure, because openBanner joins
				// the two steps.
				adParam.setStatusLoadFail();
				adParam.openFail();
			}

			public void onADClicked(NativeBannerView bannerView) {
				ADManager.getInstance().onADTJ(adParam, 2, 1);
				adParam.onClicked();
			}

			public void onADLoaded(NativeBannerView bannerView) {
				VigameLog.c(TAG, "NativeBanner:onADLoaded");
				ADManager.getInstance().onADTJ(adParam, 0, 1);
				// If the placement was closed while the ad was loading, it is not shown, although
				// the load was still counted above.
				if ( adParam.getStatus() == ADParam.ADItemStaus_Closed ) {
					return;
				}
				openNativeBanner(adParam);
			}

			public void onADClosed(NativeBannerView bannerView) {
				VigameLog.c(TAG, "NativeBanner:onADClosed");
			}
		});

		
		// Every call schedules the next openBanner in 30 000 ms, so the banner reloads until
		// closeBanner, or onPause, removes the runnable. A runnable still pending is dropped first.
		if (mOpenBannerHandler != null)
			mOpenBannerHandler.removeCallbacks(mOpenBannerRunnable);
		mOpenBannerHandler = new Handler();
		mOpenBannerRunnable = new Runnable() {

			@Override
			public void run() {
				openBanner(adParam);
			}
		};
		mOpenBannerHandler.postDelayed(mOpenBannerRunnable, 30 * 1000);
	}
	
	private void openNativeBanner(ADParam adParam) {
		// All three are needed: the container from loadBanner, the view from openBanner, and an
		// open flag not cleared by closeBanner; otherwise the open is reported as failed with (0,
		// 0).
		if (mBannerAdContainer!=null && mBannerAdview !=null && canOpenbanner) {			
			setBannerLayoutParam(adParam);
			// Clearing first and adding only a parentless view keeps a single banner across
			// refreshes; Android throws IllegalStateException when a view that already has a
			// parent is added.
			mBannerAdContainer.removeAllViews();
			if (mBannerAdview.getParent() == null)
				mBannerAdContainer.addView(mBannerAdview);
			mBannerAdview.showAD();
		}else{
			adParam.openFail();
			ADManager.getInstance().onADTJ(adParam, 0, 0);
		}
	}	
	
	public void closeBanner(final ADParam adParam) {
		// Clearing the flag first makes any load still in flight fail in openNativeBanner instead
		// of showing.
		canOpenbanner = false;
		if (mBannerAdContainer!=null)
			mBannerAdContainer.removeAllViews();
		if (mBannerAdview !=null) {
			mBannerAdview.cancleAD();
			mBannerAdview.destroyDrawingCache();
		}
		if (mOpenBannerHandler != null)
			mOpenBannerHandler.removeCallbacks(mOpenBannerRunnable);
		VigameLog.c(TAG, "closeBanner -----------");
	}
	private void setBannerLayoutParam(ADParam adParam) {
		// The cast relies on the container having been added with FrameLayout.LayoutParams in
		// loadBanner.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mBannerAdContainer.getLayoutParams();
		int x = -1,y = -1;
		String mxStr = adParam.getValue("x");		
		// An empty value leaves -1; a non-numeric one throws NumberFormatException.
		if (mxStr.length() > 0)
			x = Integer.parseInt(mxStr);
		
		String myStr = adParam.getValue("y");
		if(myStr.length() > 0)
			y = Integer.parseInt(myStr);
		
		// With x = 40 and y = 900 the margins are (40, 900, -1, -1) and gravity is left as it was.
		params.setMargins(x, y, -1, -1);
		if (x == -1)
			params.gravity = Gravity.CENTER_HORIZONTAL;
		// When both are -1, this replaces the horizontal centering set just above, so the final
		// gravity is bottom with vertical centering.
		if (y == -1)
			params.gravity = Gravity.CENTER_VERTICAL | Gravity.BOTTOM;
		VigameLog.a(TAG, " x=="+x + "  y=="+y);
		mBannerAdContainer.setLayoutParams(params);
	}
	
	// ------------------------------------------------------------------------
	// Msg 消息

	public void loadMsg(final ADParam adParam){
    	// One loader per call, asking only for this placement's code; onAdsLoaded looks up its
    	// list under the same code.
    	INativeAdLoader nativeAdLoader = new NativeAdLoader(mActivity, new String[]{adParam.getCode()});
        nativeAdLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                //加载失败
                VigameLog.c(TAG, "Msg load failed,");
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> adMap) {
                List<INativeAd> dataLists = adMap.get(adParam.getCode());
                // Only the first ad is used; a missing or empty list, or a null first entry,
                // counts as a failed load.
                if (dataLists == null || dataLists.size() <= 0 || dataLists.get(0) == null) {
                	adParam.setStatusLoadFail();
                	ADManager.getInstance().onADTJ(adParam, 0, 0);
                	VigameLog.c(TAG, "Msg ad data is null");
                    return;
                }
                // The (0, 1) report is sent here, before the big image is checked or fetched.
                ADManager.getInstance().onADTJ(adParam, 0, 1);
                final INativeAd adData = dataLists.get(0);
                
                // Views inside this layout are found by name through getIdentifier, so an id
                // renamed in the layout gives 0 and findViewById returns null.
                final PPSNativeView msgADContainer = (PPSNativeView) LayoutInflater.from(mActivity).inflate(R.layout.hw_native_msg, null,false);
                final AQuery aq = new AQuery(msgADContainer);
                // 小图
                String url = "";
				// With an icon, only the icon is filled. Without one, the title is shown and the
				// icon hidden, and if the title is also empty the whole title row is hidden;
				// openMsg later reads that row's visibility.
				if (adData.getIcon() != null && adData.getIcon().getUrl() != null) {
					aq.id(mActivity.getResources().getIdentifier("img_icon", "id", mActivity.getPackageName())).image(adData.getIcon().getUrl()!=null?adData.getIcon().getUrl():url);
				}else {
					if (!TextUtils.isEmpty(adData.getTitle())) {
						aq.id(mActivity.getResources().getIdentifier("tv_tittle", "id", mActivity.getPackageName())).text(adData.getTitle()!=null?adData.getTitle():url);
						View img_icon = msgADContainer.findViewById(mActivity.getResources().getIdentifier("img_icon", "id", mActivity.getPackageName()));
						img_icon.setVisibility(View.GONE);
					}else {
						View ll_tittle = msgADContainer.findViewById(mActivity.getResources().getIdentifier("ll_tittle", "id", mActivity.getPackageName()));
						ll_tittle.setVisibility(View.GONE);
					}
				}
				// An empty description hides its view; openMsg reads this visibility to resize the
				// middle area.
				if (!TextUtils.isEmpty(adData.getDescription())) {
					aq.id(mActivity.getResources().getIdentifier("tv_desc", "id", mActivity.getPackageName())).text(adData.getDescription()!=null?adData.getDescription():url);
				}else {
					View tv_desc = msgADContainer.findViewById(mActivity.getResources().getIdentifier("tv_desc", "id", mActivity.getPackageName()));
					tv_desc.setVisibility(View.GONE);
				}
				
                // 大图
                if (adData.getImageInfos() == null || adData.getImageInfos().isEmpty() || adData.getImageInfos().get(0) == null || adData.getImageInfos().get(0).getUrl() == null) {
                	adParam.setStatusLoadFail();
                    return;
                }
                NormalLoadPictrue nLoadPic = new NormalLoadPictrue();
            	// Load success is set only in onLoaded, while the close button and the
            	// msgViewArray entry below are set up whether or not the picture loads.
            	nLoadPic.getPicture(adData.getImageInfos().get(0).getUrl(), new NormalLoadPictrue.PicLoadListener() {
					@Override
					public void onLoaded(Bitmap bitmap) {
						adParam.setStatusLoadSuccess();
						 // 恭喜，一条激动人心的广告，可以使用了
		                aq.id(mActivity.getResources().getIdentifier("img_big", "id", mActivity.getPackageName())).image(bitmap);
						 msgADContainer.register(adData);
						 // 按钮
		                final TextView action = msgADContainer.findViewById(mActivity.getResources().getIdentifier("tv_action", "id", mActivity.getPackageName()));
		                action.setText("点击下载");
		                final AppDownloadButton appdownloadbutton = msgADContainer.findViewById(mActivity.getResources().getIdentifier("app_DownloadButton", "id", mActivity.getPackageName()));
		                // When getADStatus returns false, the action view gets the empty-button
		                // background and the SDK download button is registered, with its text
		                // copied onto the action view; otherwise the action keeps the fixed label.
		                boolean right = ADManager.getInstance().getADStatus();
		                if (!right) {
		                	action.setBackgroundResource(mActivity.getResources().getIdentifier("native_msg_empty_button", "drawable", mActivity.getPackageName()));
					        msgADContainer.register(appdownloadbutton);
					        appdownloadbutton.setButtonTextWatcher(new AppDownloadButton.ButtonTextWatcher() {
								@Override
								public CharSequence beforeTextChanged(CharSequence text, AppStatus appStatus) {
									VigameLog.c(TAG, "button Test:" + text);
									CharSequence newText = text;
									// An empty button label is shown as the default text on the
									// action view, while the original text is returned unchanged
									// to the button.
									if(newText == null || newText.length() == 0){
										newText = "点击下载";
									}
									action.setText(newText);
									return text;
								}
							});
		                }
		                adData.setAutoDownloadApp(true);
					}
					@Override
					public void onFail() {
						adParam.setStatusLoadFail();
					}
				});               
                // 关闭按钮
                ImageView close = msgADContainer.findViewById(mActivity.getResources().getIdentifier("close", "id", mActivity.getPackageName()));
                // Tapping close runs closeMsg, which removes the view and marks the placement
                // closed.
                close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeMsg(adParam);
					}
                });

                // A second load under the same id replaces the earlier view.
                msgViewArray.put(adParam.getId(), msgADContainer);
                
                VigameLog.c(TAG, "Msg onADLoaded  success");
            }
        });
    	nativeAdLoader.loadAds(4, false);
	}
	public void openMsg(final ADParam adParam) {		
		// Full width unless "width" is given; then the width is that value and the height is width
		// + 3, so 720 gives 720 × 723.
		FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		int myWidth = -1, mx = -1, my = -1; 
		String width = adParam.getValue("width");
		if(width.length() > 0){
			myWidth = Integer.parseInt(width);
			adLayout.width = Integer.parseInt(width);
			adLayout.height = Integer.parseInt(width) + 3;
		}

		String mxStr = adParam.getValue("x");		
		if (mxStr.length() > 0)
			mx = Integer.parseInt(mxStr);
		
		String myStr = adParam.getValue("y");
		// y is moved up by the description height plus its bottom margin. At width 720 that is 84
		// + 6 = 90, so y = 1000 gives a top margin of 910; without width, myWidth is -1 and both
		// terms truncate to 0.
		if(myStr.length() > 0)
			my = Integer.parseInt(myStr) - ((myWidth*28*3/720 + myWidth*2*3/720));
		
		adLayout.setMargins(mx, my, -1,-1);
		VigameLog.c(TAG, "x="+mx+"  y="+my + " with=" + adLayout.width + " height=" + adLayout.height);
		
		// At density 3.0 these give 90, 60, 33 and 30 px; only separateHeight is used below, and
		// the others feed the log.
		int titleTextSize = dip2px(30);
		int contentTextSize = dip2px(20);
		int descTextSize = dip2px(11);
		int separateHeight = dip2px(10);
		// The button height keeps a 110:598 ratio to the width: 720 gives 79200 / 598 = 132 px.
		int actionHeight2 = myWidth*110/598;
		VigameLog.c(TAG, "width=" + myWidth + "  height=" + -1 + " 30dp=" + titleTextSize + " 20dp=" + contentTextSize + " 描述11dp="+descTextSize + " 标题10dp="+separateHeight + "  按钮高度:" + actionHeight2);
		final PPSNativeView msgView = msgViewArray.get(adParam.getId());
		// If loadMsg stored no view for this id, nothing is shown and no status is set.
		if (msgView != null) {

			RelativeLayout adContent = msgView.findViewById(mActivity.getResources().getIdentifier("rl_adContent", "id", mActivity.getPackageName()));
			// A myWidth of -1 here equals MATCH_PARENT.
			adContent.setLayoutParams(new RelativeLayout.LayoutParams(myWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 描述设置
			TextView description = msgView.findViewById(mActivity.getResources().getIdentifier("tv_desc", "id", mActivity.getPackageName()));
			int descHeight_2 = 0;//描述为空调整其他控件的高度
			if (description.getVisibility() == View.VISIBLE) {
				
				// Sizes scale against a 720-pixel base: at width 720 the description is 84 px
				// tall, sits 6 px from the bottom and uses 33 px text.
				RelativeLayout.LayoutParams descLayout = new RelativeLayout.LayoutParams(myWidth, myWidth*28*3/720);
				descLayout.bottomMargin = myWidth*2*3/720;
				descLayout.rightMargin = descLayout.leftMargin = dip2px(10);
				description.setLayoutParams(descLayout);
				description.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*33/720);
			}else {
				// A hidden description gives up its slot (90 px at width 720) minus the separator;
				// this is added to the middle area's height and taken off its top margin.
				descHeight_2 = myWidth*30*3/720-separateHeight;
			}
			
			// 标题设置
			LinearLayout title = msgView.findViewById(mActivity.getResources().getIdentifier("ll_tittle", "id", mActivity.getPackageName()));
			int titleHeight_2 = 0;//标题为空调整其他控件的高度
			if (title.getVisibility() == View.VISIBLE) {				
				// At width 720 the title is 54 px tall and starts 84 + 426 + 12 = 522 px down,
				// below the description slot and the 426 px image area.
				RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(myWidth, myWidth*18*3/720);
				titleLayout.topMargin = myWidth*28*3/720+myWidth*426/720+myWidth*4*3/720;
				titleLayout.rightMargin = titleLayout.leftMargin = dip2px(10);
				title.setLayoutParams(titleLayout);			
				 TextView tittle =(TextView) msgView.findViewById(mActivity.getResources().getIdentifier("tv_tittle", "id", mActivity.getPackageName()));
				 tittle.setTextSize(TypedValue.COMPLEX_UNIT_PX, myWidth*30/720);
			}else {
				// A hidden title adds 66 px at width 720, minus the separator, to the middle
				// area's height.
				titleHeight_2 = myWidth*22*3/720-separateHeight;
			}
			
			// 按钮设置
			final TextView action = msgView.findViewById(mActivity.getResources().getIdentifier("tv_action", "id", mActivity.getPackageName()));
			RelativeLayout.LayoutParams actionLayout = new RelativeLayout.LayoutParams(myWidth/2, actionHeight2);	
			// setTextSize without a unit uses sp: at width 720 and density 2.0, 132.44 px becomes
			// 66 dp, and 66 * 4 / 10 = 26.
			action.setTextSize(px2dip(myWidth*110f/598f)*4/10);
			actionLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			actionLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			actionLayout.topMargin = myWidth*5*3/720;
			action.setLayoutParams(actionLayout);
			// 中间视图
			RelativeLayout rlMiddle = msgView.findViewById(mActivity.getResources().getIdentifier("rl_middle", "id", mActivity.getPackageName()));		
			// The middle area is 426 px at width 720 plus whatever the hidden description and
			// title give up, and its top margin drops by the description share so it moves up into
			// that space.
			RelativeLayout.LayoutParams rlMiddleLayout = new RelativeLayout.LayoutParams(myWidth, myWidth*(426)/720+descHeight_2+titleHeight_2);
			rlMiddleLayout.leftMargin = dip2px(10);
			rlMiddleLayout.rightMargin = dip2px(10);
			rlMiddleLayout.topMargin = myWidth*30*3/720-descHeight_2;
			rlMiddle.setLayoutParams(rlMiddleLayout);

			// Added under the key "msg", the same key closeMsg passes to closeAd.
			ADManager.getInstance().addView("msg", msgView, adLayout);

			adParam.openSuccess();
			ADManager.getInstance().onADTJ(adParam, 1, 1);

			msgView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Clicks are counted on ACTION_DOWN, and returning false lets the view's own
					// touch handling still receive the event.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						adParam.onClicked();
						VigameLog.c(TAG, "Msg clicked");
						ADManager.getInstance().onADTJ(adParam, 2, 1);
					}		
					return false;
				}
			});
		}
	}
	/**
	 * 关闭消息
	 */
	public void closeMsg(final ADParam adParam) {
		// With the entry gone, a later openMsg for this id shows nothing until loadMsg runs again.
		msgViewArray.remove(adParam.getId());
		ADManager.getInstance().closeAd("msg");		
        adParam.setStatusClosed();
	}

	// ------------------------------------------------------------------------
	// Video 视频

	public void loadVideo(final ADParam adParam) {
		// No request is made here; openVideo starts NativeVideoAdActivity and passes it the app
		// id, code and adParam as extras.
		adParam.setStatusLoadSuccess();
		VigameLog.c(TAG, "Load native video");
	}
	public void openVideo(final ADParam adParam) {
		VigameLog.c(TAG, "Open native video "+" adParam.getId:"+adParam.getId() +" -- code:"+adParam.getCode());
		Intent intent = new Intent(mActivity, NativeVideoAdActivity.class);
		intent.putExtra("appid", HuaweiADManager.getInstance().getAppId());	
    	// The code is trimmed, and a null or empty code becomes an empty string.
    	intent.putExtra("code", !TextUtils.isEmpty(adParam.getCode()) ? adParam.getCode().trim() : "");
		intent.putExtra("adparam", adParam);
		mActivity.startActivity(intent);
	}
	public void closeVideo(final ADParam adParam) {
		// Reaches the running video activity through its static getInstance; nothing happens when
		// that returns null.
		if (NativeVideoAdActivity.getInstance() != null) {
			NativeVideoAdActivity.getInstance().cancleAD();
		}
	}

	// ------------------------------------------------------------------------
	// 生命周期管理接口

	public void onResume(Activity activity){//生命周期管理
	    if (mOpenBannerHandler != null && mOpenBannerRunnable != null && canOpenbanner) {
	        // Restarts the 30 s banner refresh that onPause removed, unless the banner was closed.
	        mOpenBannerHandler.postDelayed(mOpenBannerRunnable, 30 * 1000);
	    }
	    // 当插屏被点击后退出游戏，再次进入游戏时取消插屏广告
	    if (clickedDialogView != null) {
	        clickedDialogView.cancleAD();
	        clickedDialogView = null;
	    }
	    // 当插屏被打开后退出游戏，再次进入游戏时取消插屏广告
	    if (openDialogView != null) {
	    	openDialogView.cancleAD();
	    	openDialogView = null;
	    }
	}
	
	public void onPause(Activity activity){//生命周期管理
		if (mOpenBannerHandler != null && mOpenBannerRunnable != null) {
			mOpenBannerHandler.removeCallbacks(mOpenBannerRunnable);
		}
	}
	
	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}
	
	private int dip2px(float dpValue) {
		final float scale = mActivity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
		// = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	private int px2dip(float pxValue) {
		final float scale = mActivity.getResources().getDisplayMetrics().density;
		// Rounds the same way: 90 px at density 3.0 gives 30 + 0.5, which truncates to 30 dp.
		return (int) (pxValue / scale + 0.5f);
	}
}
