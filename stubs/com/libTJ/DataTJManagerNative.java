/* Stand-in for the game's native statistics bridge (the native library is not built here): records
 * what the game would be told. */
package com.libTJ;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DataTJManagerNative {
    /** Each call the game would have received: its name and arguments. */
    public static final List<List<String>> CALLS = Collections.synchronizedList(new ArrayList<List<String>>());

    public static void adShowTJ(String adSid, String adPos, String adType, String adInfo) {
        CALLS.add(Arrays.asList("adShowTJ", adSid, adPos, adType, adInfo));
    }

    public static void adClickTJ(String adSid, String adPos, String adType, String adInfo) {
        CALLS.add(Arrays.asList("adClickTJ", adSid, adPos, adType, adInfo));
    }

    public static void adSelfShowTJ(String adSid, String adPos, String adType, String adInfo) {
        CALLS.add(Arrays.asList("adSelfShowTJ", adSid, adPos, adType, adInfo));
    }

    public void reportAdLoad(String adSid, String adPos, String adType, String result, String adInfo) {
        CALLS.add(Arrays.asList("reportAdLoad", adSid, adPos, adType, result, adInfo));
    }
}
