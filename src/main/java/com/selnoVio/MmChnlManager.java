package com.selnoVio;

/**
 * The channel's values (e.g. "audit"), kept as application meta-data in the manifest.
 */
public class MmChnlManager {
    /** The value for key as text, or null when the channel has none. */
    public static String nativeGetValue(String key) {
        Object value = VigameLoader.metaData(VigameLoader.mActivity, key);
        return value == null ? null : String.valueOf(value);
    }
}
