package com.norneVio.HuaweiUtils;

import android.app.Activity;
import android.content.Intent;

import com.huawei.openalliance.ad.inter.HiAd;
import com.norneVio.ADAgents.HuaweiProtocolDialogActivity;
import com.selnoVio.VigameLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the ad SDK and asks for the user's consent. Work that must wait for consent registers an
 * AgreeCallBack; agreed() runs each registered callback once.
 */
public class HuaweiInitUtil {
    private static final String TAG = "HuaweiInitUtil";
    private static final List<AgreeCallBack> mCallBacks = new ArrayList<>();

    public interface AgreeCallBack {
        void agree();
    }

    public static void addAgreeCallBack(AgreeCallBack callBack) {
        mCallBacks.add(callBack);
    }

    public static void agreed() {
        VigameLog.c(TAG, "agreed, callbacks " + mCallBacks.size());
        List<AgreeCallBack> callBacks = new ArrayList<>(mCallBacks);
        mCallBacks.clear();
        for (AgreeCallBack callBack : callBacks) {
            callBack.agree();
        }
    }

    public static void initMiSdk(Activity activity) {
        HiAd.getInstance(activity);
        if (!SettingsUtil.getInstance(activity).isAgreeProtocol()) {
            activity.startActivity(new Intent(activity, HuaweiProtocolDialogActivity.class));
        }
    }
}
