/*
 * Tests the consent flow that has to finish before the first ads load. The class runs under
 * ExitThrows, which adds the Exit interceptor so that System.exit called from
 * com.norneVio.ADAgents throws SecurityException instead of ending the JVM. Test a starts without
 * agreement: the load waits while the dialog activity is started, its span opens the agreement
 * page, and the positive button stores agreement and releases the load. Test b shows that back is
 * absorbed, and that the negative button stores the decline, finishes both activities and reaches
 * exit.
 */
package com.norneVio.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.openalliance.ad.R;
import com.norneVio.ADAgents.HuaweiOtherProtocolActivity;
import com.norneVio.ADAgents.HuaweiProtocolDialogActivity;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.solrelix.bkegs.LauncherActivity;

import org.junit.BeforeClass;
import localserver.LocalServer;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.io.IOException;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Consent before the first ads: the dialog, its agreement page link, agree and decline. */
@RunWith(HuaweiAdapterConsentTest.ExitThrows.class)
@Config(instrumentedPackages = "com.norneVio.ADAgents")
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the SDK starts (and asks) once per JVM: in the first test
public class HuaweiAdapterConsentTest {
    @BeforeClass
    public static void startServers() throws IOException {
        LocalServer.start();
    }

    /** Robolectric's runner, where System.exit called from the instrumented packages throws instead. */
    public static class ExitThrows extends RobolectricTestRunner {
        public ExitThrows(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            List<Interceptor> all = new ArrayList<>(super.findInterceptors());
            all.add(new Exit());
            return all;
        }
    }

    public static class Exit extends Interceptor {
        public Exit() {
            // Targets System.exit by class and method name.
            super(new MethodRef(System.class, "exit"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            // The function form throws for any arguments, so the exit status is never used.
            return (theClass, value, params) -> {
                throw new SecurityException("System.exit");
            };
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type) {
            // throwException(void, SecurityException) gives a handle of type
            // (SecurityException)void. bindTo fixes the exception, leaving ()void, and
            // dropArguments adds a leading int, so the result is (int)void, the shape of
            // System.exit(int). Every call rethrows the same exception instance.
            MethodHandle thrower = MethodHandles.throwException(void.class, SecurityException.class);
            return MethodHandles.dropArguments(thrower.bindTo(new SecurityException("System.exit")), 0, int.class);
        }
    }

    @Test
    public void a_loadsWaitForTheAgreementWhoseDialogLinksTheAgreementPage() throws Exception {
        // The ad is registered before start so it could load at once if consent allowed.
        Game.putAd("video1", "Video");
        LauncherActivity game = Game.start(false).get();
        Game.Ad ad = new Game.Ad(1, "video", "video1");
        game.getAdAdapter().loadAD(ad);
        Game.idle(0);
        // Nothing is reported while agreement is pending.
        assertEquals("[]", ad.toString());
        // The adapter has started the consent dialog activity, which is then built from that same
        // intent.
        Intent asked = shadowOf(game).getNextStartedActivity();
        assertEquals(HuaweiProtocolDialogActivity.class.getName(), asked.getComponent().getClassName());
        HuaweiProtocolDialogActivity dialog = Robolectric.buildActivity(HuaweiProtocolDialogActivity.class, asked).setup().get();

        TextView bottom = dialog.findViewById(R.id.tv_msg2);
        ((Spanned) bottom.getText()).getSpans(0, bottom.length(), ClickableSpan.class)[0].onClick(bottom);
        Intent link = shadowOf(dialog).getNextStartedActivity();
        HuaweiOtherProtocolActivity page = Robolectric.buildActivity(HuaweiOtherProtocolActivity.class, link).setup().get();
        assertEquals(HuaweiOtherProtocolActivity.class.getName(), link.getComponent().getClassName());
        // That page shows the bundled agreement.html asset in a WebView.
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) page.findViewById(R.id.tv_msg)).getLastLoadedUrl());

        // The positive button stores agreement and finishes the dialog, and the waiting load then
        // reports loaded.
        dialog.findViewById(R.id.btn_positive).performClick();
        Game.idle(0);
        assertTrue(SettingsUtil.getInstance(game).isAgreeProtocol());
        assertTrue(dialog.isFinishing());
        assertEquals("[loaded]", ad.toString());
    }

    @Test
    public void b_backIsAbsorbedAndDeclineIsRecordedAndEndsTheApp() throws Exception {
        LauncherActivity game = Game.start(false).get();
        // Built without an intent; the decline path does not need one.
        HuaweiProtocolDialogActivity dialog = Robolectric.buildActivity(HuaweiProtocolDialogActivity.class).setup().get();
        // A full back press, down then up, leaves the dialog open and stores neither agreement nor
        // decline.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isFinishing());
        assertFalse(SettingsUtil.getInstance(game).isAgreeProtocol() || SettingsUtil.getInstance(game).isDeclineProtocol());

        // The negative button ends in the intercepted exit. The asserts after it show that the
        // decline was stored and both activities were told to finish before exit was reached.
        assertThrows(SecurityException.class, () -> dialog.findViewById(R.id.btn_negative).performClick());
        assertTrue(SettingsUtil.getInstance(game).isDeclineProtocol());
        assertTrue(dialog.isFinishing());
        assertTrue(game.isFinishing());
    }
}
