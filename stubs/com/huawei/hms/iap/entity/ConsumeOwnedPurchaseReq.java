/* Stand-in for the Huawei in-app purchase consume request (not available here). */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    // The stand-in has no server to sign the answer with the challenge.
    public void setDeveloperChallenge(String developerChallenge) {
    }
}
