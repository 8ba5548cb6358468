/*
 * Helpers shared by the ad tests. start starts LocalServer, can record the user's agreement, and
 * only then builds LauncherActivity, so the adapter sees the consent state from its first step.
 * putAd registers an ad with HiAd whose image URL points at one loopback HTTP server, created by
 * the first call and kept for the whole JVM. idle and find drive the main looper and search view
 * trees. Ad records each status callback it receives before passing it on, so tests compare the
 * whole sequence as one string.
 */
package com.norneVio.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.HandedAd;
import com.norneVio.ADParam;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.solrelix.bkegs.LauncherActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The game's side of the ad tests: starts the launcher, hands the ad SDK its ads, makes ADParams. */
public final class Game {
    /**
     * Created lazily by the first putAd and never stopped; later calls reuse its port.
     */
    private static HttpServer images;

    private Game() {
    }

    public static ActivityController<LauncherActivity> start(boolean agreed) throws IOException {
        localserver.LocalServer.start();
        // With agreed false, no agreement is recorded, which leads to the consent dialog.
        if (agreed) {
            SettingsUtil.getInstance(RuntimeEnvironment.getApplication()).userAgree();
        }
        return Robolectric.buildActivity(LauncherActivity.class).setup();
    }

    /** Hands the ad SDK an ad for slot, its image on a local HTTP server. */
    public static HandedAd putAd(String slot, String title) throws IOException {
        if (images == null) {
            // A single 64×36 PNG is encoded once and served for every request path, so every ad
            // gets the same image bytes.
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            // Port 0 lets the system pick a free port, read back below when the URL is built.
            images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            images.createContext("/", exchange -> {
                // The content length is the exact PNG size, so the response is sent with a fixed
                // length rather than chunked.
                exchange.sendResponseHeaders(200, png.size());
                png.writeTo(exchange.getResponseBody());
                exchange.close();
            });
            images.start();
        }
        // The slot only makes the path unique; the handler ignores the path.
        String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/" + slot + ".png";
        // The description is "about " + title, which the message-card test reads back.
        return HiAd.putAd(slot, title, "about " + title, url, 640, 360);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /**
     * Depth-first and pre-order: the view itself is checked before its children, and the first
     * match wins. Non-group views skip the loop because the condition rechecks instanceof, and a
     * tree with no match gives null.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An ADParam of the game that keeps, in order, what the ad code told it. */
    public static class Ad extends ADParam {
        /**
         * Callback names in the order they arrived, for example [loaded, opened, closed].
         */
        public final List<String> told = new ArrayList<>();

        public Ad(int id, String type, String code, String... values) {
            // The fifth argument is "splash" for splash ads and "level" for every other type.
            super(id, type, code, "auto", type.equals("splash") ? "splash" : "level", map(values));
        }

        /**
         * Reads values as key/value pairs, so ("x","10","y","20") gives {x=10, y=20}. An odd count
         * throws ArrayIndexOutOfBoundsException on the last key.
         */
        private static Map<String, String> map(String[] values) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < values.length; i += 2) {
                map.put(values[i], values[i + 1]);
            }
            return map;
        }

        @Override
        public void setStatusLoadSuccess() {
            // Each override records first and then calls super, so the base class's status
            // handling still runs.
            told.add("loaded");
            super.setStatusLoadSuccess();
        }

        @Override
        public void setStatusLoadFail() {
            told.add("loadFail");
            super.setStatusLoadFail();
        }

        @Override
        public void openSuccess() {
            told.add("opened");
            super.openSuccess();
        }

        @Override
        public void openFail() {
            told.add("openFail");
            super.openFail();
        }

        @Override
        public void setStatusClosed() {
            told.add("closed");
            super.setStatusClosed();
        }

        @Override
        public void onClicked() {
            told.add("click");
            super.onClicked();
        }

        @Override
        public String toString() {
            // Tests compare against this list form, for example "[openFail, closed]".
            return told.toString();
        }
    }
}
