/*
 * Shows the bundled agreement.html from app assets in a WebView, using the screen orientation
 * stored in VigameLoader, and closes when the back button is tapped.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.huawei.openalliance.ad.R;
import com.selnoVio.VigameLoader;

public class HuaweiOtherProtocolActivity extends Activity implements View.OnClickListener{
	private Button titleBackBtn;
	private WebView protocolContentWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(VigameLoader.mScreenOrientation);
		setContentView(R.layout.activity_other_protocol);
		protocolContentWebView = findViewById(R.id.tv_msg);
		protocolContentWebView.loadUrl("file:///android_asset/agreement.html");
		titleBackBtn = findViewById(R.id.btn_title_back);
		titleBackBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The back button is the only view given this listener, so any click finishes the
		// activity.
		finish();
	}

}
