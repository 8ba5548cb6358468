/* Stand-in for the Huawei in-app purchase service (billing, not available here): keeps the owned
 * (paid, not yet consumed) purchases. Nothing is paid unless a test's own call says so. */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Iap {
    static final String PRODUCT_ID = "productId";
    static final String DEVELOPER_PAYLOAD = "developerPayload";
    static final String PURCHASE_DATA = "inAppPurchaseData";

    /** Owned purchases: purchaseToken to inAppPurchaseData JSON. */
    static final Map<String, String> OWNED = new LinkedHashMap<String, String>();
    static final List<String> CONSUMED = new ArrayList<String>();
    private static int tokens;

    /** Test use: when not 0, the environment check fails with this status code. */
    public static int envNotReadyCode;

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }

    /** Test use: an owned purchase of productId, paid earlier and not consumed; answers its purchaseToken. */
    public static String addOwnedPurchase(String productId, String developerPayload) {
        String token = "token-" + (++tokens);
        try {
            OWNED.put(token, new JSONObject().put(PRODUCT_ID, productId).put("purchaseToken", token)
                    .put(DEVELOPER_PAYLOAD, developerPayload).put("purchaseState", 0).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return token;
    }

    /** Test use: the user pays on the purchase page the app started; answers the data Intent the page returns. */
    public static Intent payOnPage(Intent purchasePage) {
        String token = addOwnedPurchase(purchasePage.getStringExtra(PRODUCT_ID),
                purchasePage.getStringExtra(DEVELOPER_PAYLOAD));
        return new Intent().putExtra(PURCHASE_DATA, OWNED.get(token));
    }
}
