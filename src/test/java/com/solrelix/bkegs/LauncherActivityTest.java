/*
 * Checks that setting up LauncherActivity through Robolectric leaves both its ad adapter and its
 * pay agent initialised, with LocalServer started before the activity runs.
 */
package com.solrelix.bkegs;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @BeforeClass
    public static void startServers() throws IOException {
        LocalServer.start();
    }

    @Test
    public void startInitialisesAdAdapterAndPayAgent() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        assertTrue(activity.getAdAdapter().isInited());
        assertTrue(activity.getPayAgent().isInited());
    }
}
