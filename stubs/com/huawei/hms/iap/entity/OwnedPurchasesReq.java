/* Stand-in for the Huawei in-app purchase owned-purchases request (not available here); the stand-in
 * keeps consumable purchases only, so the price type chooses nothing. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public void setPriceType(int priceType) {
    }
}
