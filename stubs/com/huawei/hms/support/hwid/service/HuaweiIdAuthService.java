/* Stand-in for the Huawei account sign-in service (not available here): silent sign-in answers the
 * signed-in account or fails; the sign-in page is started with getSignInIntent. */
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public Task<AuthHuaweiId> silentSignIn() {
        AuthHuaweiId account = HuaweiIdAuthManager.getSignedInAccount();
        if (account == null) {
            return Task.forException(new ApiException(new Status(2001, "sign-in required", null)));
        }
        return Task.forResult(account);
    }

    public Intent getSignInIntent() {
        return new Intent(HuaweiIdAuthManager.SIGN_IN_ACTION);
    }
}
