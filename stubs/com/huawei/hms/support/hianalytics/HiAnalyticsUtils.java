/* Stand-in for HMS Core's analytics switch (not available here): there is no log to enable. */
package com.huawei.hms.support.hianalytics;

public class HiAnalyticsUtils {
    private static final HiAnalyticsUtils INSTANCE = new HiAnalyticsUtils();

    public static HiAnalyticsUtils getInstance() {
        return INSTANCE;
    }

    public void enableLog() {
    }
}
