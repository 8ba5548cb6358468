/* Stand-in for the Huawei ad SDK (not available here): listener of a download button's click. */
package com.huawei.openalliance.ad.views.interfaces;

import com.huawei.openalliance.ad.views.AppDownloadButton;

public interface OnClickActionListener {
    void onClickActionValid(AppDownloadButton button);

    void onClickActionFailed(AppDownloadButton button);

    void onLeftAdPage(AppDownloadButton button);
}
