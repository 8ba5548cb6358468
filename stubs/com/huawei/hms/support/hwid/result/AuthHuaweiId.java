/* Stand-in for a signed-in Huawei account (not available here). */
package com.huawei.hms.support.hwid.result;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHuaweiId {
    private final String openId;
    private final String idToken;

    public AuthHuaweiId(String openId, String idToken) {
        this.openId = openId;
        this.idToken = idToken;
    }

    /**
     * Unlike HMS, this stub offers no getter for the id token.
     */
    public String getOpenId() {
        return openId;
    }

    public String toJson() throws JSONException {
        return new JSONObject().put("openId", openId).put("idToken", idToken).toString();
    }
}
