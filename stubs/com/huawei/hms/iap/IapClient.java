/* Stand-in for the Huawei in-app purchase client (billing, not available here): the environment is
 * ready unless a test set Iap.envNotReadyCode; a purchase page's result is unpaid unless
 * Iap.payOnPage made it; consuming needs an owned purchase's token. Tasks complete on the main looper. */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.Collection;

public class IapClient {
    private static final int CANCELLED = 60000;

    public Task<IsEnvReadyResult> isEnvReady() {
        if (Iap.envNotReadyCode != 0) {
            return Task.forException(new IapApiException(new Status(Iap.envNotReadyCode, "environment not ready", null)));
        }
        return Task.forResult(new IsEnvReadyResult());
    }

    /**
     * The request is ignored, so every owned purchase comes back whatever price type it names,
     * unlike HMS, which returns only purchases of the requested type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.forResult(purchases(Iap.OWNED.values()));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq req) {
        return Task.forResult(purchases(Iap.CONSUMED));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent page = new Intent("com.huawei.hms.iap.PURCHASE")
                .putExtra(Iap.PRODUCT_ID, req.getProductId())
                .putExtra(Iap.DEVELOPER_PAYLOAD, req.getDeveloperPayload());
        return Task.forResult(new PurchaseIntentResult(new Status(0, "success", page)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        String purchase = data.getStringExtra(Iap.PURCHASE_DATA);
        if (purchase != null && Iap.OWNED.containsValue(purchase)) {
            return new PurchaseResultInfo(0, purchase);
        }
        return new PurchaseResultInfo(CANCELLED, null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        String purchase = Iap.OWNED.remove(req.getPurchaseToken());
        if (purchase == null) {
            return Task.forException(new IapApiException(new Status(1, "purchase not owned", null)));
        }
        Iap.CONSUMED.add(purchase);
        return Task.forResult(new ConsumeOwnedPurchaseResult());
    }

    private static OwnedPurchasesResult purchases(Collection<String> data) {
        return new OwnedPurchasesResult(new ArrayList<String>(data));
    }
}
