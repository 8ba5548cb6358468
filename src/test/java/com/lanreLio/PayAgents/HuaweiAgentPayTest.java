/*
 * Robolectric tests of paying through the PayManager singleton into HuaweiAgent. Each test builds
 * a LauncherActivity and registers a listener that appends every reported PayParams to results. A
 * pay request logs in first if needed, then starts the purchase page for result with request code
 * 4002. The page carries the product id and, as developerPayload, the order id. That order stays
 * saved in SharedPreferences "payparams_<order>" until the purchase is consumed. The static
 * helpers are shared with HuaweiAgentSignInTest.
 */
package com.lanreLio.PayAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.iap.Iap;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.solrelix.bkegs.LauncherActivity;
import com.solrelix.bkegs.Wait;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaweiAgentPayTest {
    @BeforeClass
    public static void startServers() throws IOException {
        LocalServer.start();
    }

    /**
     * JUnit builds a new instance for each test, so every test starts with an empty list.
     */
    private final List<PayParams> results = new ArrayList<>();
    private LauncherActivity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // PayManager is a singleton, so the listener is replaced in each test to point at this
        // instance's list.
        PayManager.getInstance().setPayResultListener(results::add);
    }

    /**
     * Builds a request with the given id and price and a fixed description, "coins", which later
     * tests read back.
     */
    static PayParams request(int id, int price) {
        PayParams params = new PayParams();
        params.setPayId(id);
        params.setPayPrice(price);
        params.setPayDesc("coins");
        return params;
    }

    /**
     * Idles first so a posted startActivityForResult has run. Returns null both when nothing was
     * started and when the request code is not 4002, which lets tests assert that no page opened.
     * Each call consumes the intent it reads.
     */
    static ShadowActivity.IntentForResult purchasePage(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        return page != null && page.requestCode == 4002 ? page : null;
    }

    /**
     * An order counts as saved while its preferences file holds any entry; mode 0 is MODE_PRIVATE.
     */
    static boolean orderSaved(Activity activity, String order) {
        return !activity.getSharedPreferences("payparams_" + order, 0).getAll().isEmpty();
    }

    @Test
    public void payLogsInFirstThenPaidPurchaseIsConsumedAndReported() {
        // Paying before login is allowed: the agent logs in first. Id 2 at price 3000 maps to
        // product bkegs_coin_300.
        PayManager.getInstance().pay(request(2, 3000));
        Wait.until(() -> activity.getPayAgent().loggedIn);
        ShadowActivity.IntentForResult page = purchasePage(activity);
        assertEquals("bkegs_coin_300", page.intent.getStringExtra("productId"));
        String order = page.intent.getStringExtra("developerPayload");
        // The order is persisted before any result arrives.
        assertTrue(orderSaved(activity, order));

        // Iap.payOnPage produces the paid result for this page. Delivering it with RESULT_OK leads
        // to the purchase being consumed and reported once, with code 0 and the product as
        // payCode; the saved order is then removed.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, Iap.payOnPage(page.intent));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getPayResult());
        assertEquals(2, results.get(0).getPayId());
        assertEquals("bkegs_coin_300", results.get(0).getPayCode());
        assertFalse(orderSaved(activity, order));
    }

    @Test
    public void requestRulesAndUnpaidResult() {
        // Lets the scheduled login finish before any request is made, so these requests start
        // pages directly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        Wait.until(() -> activity.getPayAgent().loggedIn);

        // Id 1 at price 3000 opens no page and produces no result.
        PayManager.getInstance().pay(request(1, 3000));
        assertNull(purchasePage(activity));
        assertTrue(results.isEmpty());

        // Two identical requests give only one purchase page; the second call starts nothing.
        PayManager.getInstance().pay(request(3, 1200));
        PayManager.getInstance().pay(request(3, 1200));
        ShadowActivity.IntentForResult page = purchasePage(activity);
        assertEquals("bkegs_no_ads", page.intent.getStringExtra("productId"));
        assertNull(purchasePage(activity));

        // A cancelled page is reported as result 1 with reason code "60000".
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getPayResult());
        assertEquals("60000", results.get(0).getReasonCode());
    }

    @Test
    public void notInitedAndEnvNotReadyAnswerFailure() {
        // An agent that was never inited answers the listener at once with -2.
        new HuaweiAgent().pay(activity, request(1, 600));
        assertEquals(-2, results.get(0).getPayResult());

        // envNotReadyCode is static. It is put back to 0 before the asserts, so a failing assert
        // cannot leave it set for later tests. While it is set, the request fails with result 1
        // and that code as the reason, and no page opens.
        Iap.envNotReadyCode = 60054;
        PayManager.getInstance().pay(request(1, 600));
        shadowOf(Looper.getMainLooper()).idle();
        Iap.envNotReadyCode = 0;
        assertEquals(2, results.size());
        assertEquals(1, results.get(1).getPayResult());
        assertEquals("60054", results.get(1).getReasonCode());
        assertNull(purchasePage(activity));
    }
}
