/*
 * Checks that Agreement reads its config from LocalServer, parses agreementFlag as an integer,
 * stores policyUrl and passes the flag to the callback. Once a flag is held, later fetches answer
 * at once from it. A flag that is not an integer leaves FLAG_NONE.
 */
package com.selnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrelix.bkegs.Wait;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    @BeforeClass
    public static void startServers() throws Exception {
        LocalServer.start();
    }

    @Test
    public void configSetsFlagAndPolicyUrlThenTheFlagAnswersAtOnce() {
        LocalServer.setConfig("{\"agreementFlag\":\"3\",\"policyUrl\":\"https://p.example/p\"}");
        // -9 is a value the config never sets, so the wait can tell that the callback has run.
        int[] got = {-9};
        Agreement.getInstance().fetchAgreement(flag -> got[0] = flag);
        Wait.until(() -> got[0] != -9);
        assertEquals(3, got[0]);
        assertEquals("https://p.example/p", Agreement.getInstance().getPolicyUrl());
        assertTrue(LocalServer.requests.contains("/getMmparam/v1?appid=bkegs&cha_id=huawei&pid=4220"));
        LocalServer.setConfig("{\"agreementFlag\":\"5\"}");
        // The config now says 5, yet the callback gets 3 + 10 = 13 before fetchAgreement returns,
        // with no wait, so the stored flag is reused.
        Agreement.getInstance().fetchAgreement(flag -> got[0] = flag + 10);
        assertEquals(13, got[0]);
    }

    @Test
    public void badFlagLeavesNone() {
        LocalServer.setConfig("{\"agreementFlag\":\"1.5\"}");
        // A new instance is used instead of the singleton, so a flag held from the other test
        // can't answer at once.
        Agreement agreement = new Agreement();
        int[] got = {-9};
        agreement.fetchAgreement(flag -> got[0] = flag);
        Wait.until(() -> got[0] != -9);
        assertEquals(Agreement.FLAG_NONE, got[0]);
        assertFalse(agreement.hasAgreementFlag());
    }
}
