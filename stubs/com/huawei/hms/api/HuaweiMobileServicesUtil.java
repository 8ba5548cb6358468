/* Stand-in for HMS Core's setup helper (not available here): the device service needs nothing from
 * the application. */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    public static void setApplication(Application application) {
    }
}
