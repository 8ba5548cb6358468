package com.solrelix.bkegs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void startInitialisesAdAdapterAndPayAgent() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        assertTrue(activity.getAdAdapter().isInited());
        assertTrue(activity.getPayAgent().isInited());
    }
}
