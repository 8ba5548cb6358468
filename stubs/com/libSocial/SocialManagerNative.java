/* Stand-in for the game's native social bridge (the native library is not built here): records what
 * the game would be told. */
package com.libSocial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SocialManagerNative {
    /** Each call the game would have received: its name and arguments. */
    public static final List<List<String>> CALLS = Collections.synchronizedList(new ArrayList<List<String>>());

    public static void nativeOnLoginStatusChanged(int type, int status) {
        CALLS.add(Arrays.asList("nativeOnLoginStatusChanged", String.valueOf(type), String.valueOf(status)));
    }
}
