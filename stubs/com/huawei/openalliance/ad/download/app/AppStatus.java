/* Stand-in for the Huawei ad SDK (not available here): download state of an app ad. */
package com.huawei.openalliance.ad.download.app;

public enum AppStatus {
}
