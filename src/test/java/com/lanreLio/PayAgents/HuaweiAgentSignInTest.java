/*
 * Tests of HuaweiAgent sign-in and of recovering purchases. When the account is not signed in,
 * login starts the sign-in page for result with code 8888, and the result decides what follows. In
 * audit mode, a cancelled sign-in shows a login dialog whose button starts the page again. Owned
 * purchases that were never consumed are consumed and reported at login. Before each test the
 * signed-in flag is reset to true and a result listener is set; the pay helpers come from
 * HuaweiAgentPayTest.
 */
package com.lanreLio.PayAgents;

import static com.lanreLio.PayAgents.HuaweiAgentPayTest.orderSaved;
import static com.lanreLio.PayAgents.HuaweiAgentPayTest.purchasePage;
import static com.lanreLio.PayAgents.HuaweiAgentPayTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaweiAgentSignInTest {
    @BeforeClass
    public static void startServers() throws IOException {
        LocalServer.start();
    }

    private final List<PayParams> results = new ArrayList<>();

    @Before
    public void reset() throws Exception {
        // The flag is static, so each test starts signed in; tests that need the page set it to
        // false before the activity is built.
        HuaweiIdAuthManager.setSignedIn(true);
        PayManager.getInstance().setPayResultListener(results::add);
    }

    private static LauncherActivity startAndWaitForLogin() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // 6500 ms of looper time lets the scheduled login start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        return activity;
    }

    /**
     * Idles so the posted start has run, then requires that the next activity started for result
     * uses code 8888.
     */
    private static ShadowActivity.IntentForResult signInPage(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8888, page.requestCode);
        return page;
    }

    @Test
    public void signInPageResultSignsIn() {
        HuaweiIdAuthManager.setSignedIn(false);
        LauncherActivity activity = startAndWaitForLogin();
        ShadowActivity.IntentForResult page = signInPage(activity);
        // Returning the page's sign-in data with RESULT_OK completes the login.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, HuaweiIdAuthManager.signInPageResult());
        Wait.until(() -> activity.getPayAgent().loggedIn);
    }

    @Test
    public void auditShowsLoginDialogWhoseButtonStartsLoginAgain() {
        // Puts audit="1" into the app meta-data before start-up so the agent runs in audit mode.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("audit", "1");
        HuaweiIdAuthManager.setSignedIn(false);
        LauncherActivity activity = startAndWaitForLogin();
        ShadowActivity.IntentForResult page = signInPage(activity);
        // Cancelling the sign-in page in audit mode leads to the login prompt dialog checked
        // below.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, new Intent());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("尚未登陆，请登录", shadowOf(dialog).getMessage().toString());
        // The negative button starts login again: a new 8888 page must open and the dialog must be
        // gone.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        signInPage(activity);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lostOrdersAreConsumedAndReportedOnLogin() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // A paid purchase whose result never reaches the activity: Iap.payOnPage marks it owned,
        // but the page result is not delivered, so it stays unconsumed with its order still saved.
        PayManager.getInstance().pay(request(2, 3000));
        Wait.until(() -> activity.getPayAgent().loggedIn);
        ShadowActivity.IntentForResult page = purchasePage(activity);
        Iap.payOnPage(page.intent);
        // Two more owned purchases with no saved order: one for a known product, one for a product
        // the agent does not know.
        Iap.addOwnedPurchase("bkegs_no_ads", "order-of-another-install");
        Iap.addOwnedPurchase("bkegs_unknown", "order-unknown");

        // After 6500 ms the three purchases are reported in order. The local order keeps its saved
        // description "coins" and loses its saved params. bkegs_no_ads maps to id 3 and succeeds.
        // The unknown product reports result 1 with its product id as payCode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        assertEquals(3, results.size());
        assertEquals(0, results.get(0).getPayResult());
        assertEquals("coins", results.get(0).getPayDesc());
        assertFalse(orderSaved(activity, page.intent.getStringExtra("developerPayload")));
        assertEquals(0, results.get(1).getPayResult());
        assertEquals(3, results.get(1).getPayId());
        assertEquals(1, results.get(2).getPayResult());
        assertEquals("bkegs_unknown", results.get(2).getPayCode());
    }
}
