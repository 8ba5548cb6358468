/* Stand-in for the HMS games float window (buoy) (not available here): shows and hides it. */
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    private static boolean floatWindowShown;

    /** Whether the float window is showing now. */
    public static boolean isFloatWindowShown() {
        return floatWindowShown;
    }

    public void showFloatWindow() {
        floatWindowShown = true;
    }

    public void hideFloatWindow() {
        floatWindowShown = false;
    }
}
