/* Stand-in for the Huawei in-app purchase request result (not available here): its status carries
 * the purchase page's intent. */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult extends Result {
    public PurchaseIntentResult(Status status) {
        super(status);
    }
}
