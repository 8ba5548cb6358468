/* Stand-in for the HMS app update check (not available here): the check finds no update and says so
 * on the main looper. */
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static final int NO_UPDATE = 3;

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callBack.onUpdateInfo(new Intent().putExtra("status", NO_UPDATE));
            }
        });
    }

    // No update is ever found, so there is no dialog to show.
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isSilenceDownload) {
    }
}
