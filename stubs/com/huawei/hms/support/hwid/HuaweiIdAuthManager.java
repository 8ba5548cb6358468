/* Stand-in for the Huawei account sign-in (not available here): the device's account is signed in
 * unless a test says otherwise; the sign-in page's result signs it in. */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    public static final String SIGN_IN_ACTION = "com.huawei.hms.account.SIGN_IN";
    private static final String SIGNED_IN = "signedIn";
    private static final String OPEN_ID = "device-account-1";

    private static boolean signedIn = true;

    /** Test use: whether the device's account is signed in for this app (true by default). */
    public static void setSignedIn(boolean value) {
        signedIn = value;
    }

    /** Test use: the data Intent the sign-in page returns once the user signed in on it. */
    public static Intent signInPageResult() {
        return new Intent().putExtra(SIGNED_IN, true);
    }

    /** The signed-in account, or null. */
    public static AuthHuaweiId getSignedInAccount() {
        return signedIn ? new AuthHuaweiId(OPEN_ID, "idtoken-" + OPEN_ID + "-" + System.currentTimeMillis()) : null;
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (!data.getBooleanExtra(SIGNED_IN, false)) {
            return Task.forException(new ApiException(new Status(2012, "sign-in cancelled", null)));
        }
        signedIn = true;
        return Task.forResult(getSignedInAccount());
    }
}
