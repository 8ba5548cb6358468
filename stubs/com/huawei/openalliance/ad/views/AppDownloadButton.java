/* Stand-in for the Huawei ad SDK (not available here): the download button of an app ad. Handed
 * ads carry no app, so it never downloads, its watcher and listener are never called, and it
 * draws nothing of its own (no theme button background over the views that show its text). */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.views.interfaces.OnClickActionListener;

public class AppDownloadButton extends Button {
    public interface ButtonTextWatcher {
        CharSequence beforeTextChanged(CharSequence text, AppStatus appStatus);
    }

    public AppDownloadButton(Context context) {
        this(context, null);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
    }

    public void setButtonTextWatcher(ButtonTextWatcher watcher) {
    }

    public void setClickActionListener(OnClickActionListener listener) {
    }

    public void refreshStatus() {
    }
}
