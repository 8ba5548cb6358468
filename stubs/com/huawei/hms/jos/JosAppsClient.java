/* Stand-in for the HMS game service's app client (not available here): init has nothing to set up. */
package com.huawei.hms.jos;

public class JosAppsClient {
    public void init() {
    }
}
