/* Stand-in for the Huawei account sign-in parameters (not available here); the stand-in sign-in
 * answers the same account whatever they ask for. */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();
}
