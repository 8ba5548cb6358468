/* Stand-in for the Huawei in-app purchase consume result (not available here). */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
