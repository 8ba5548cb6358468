/* Stand-in for the Huawei in-app purchase environment check result (not available here). */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
