/*
 * Each getPicture call starts its own thread, which fetches and decodes the image and then posts
 * one callback to the main thread. A failed connection, a failed read or undecodable data all end
 * in onFail.
 */
package com.norneVio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.selnoVio.VigameLog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches an image by URL on a worker thread and answers on the main thread: onLoaded with the
 * decoded bitmap, or onFail when it cannot be fetched or decoded.
 */
public class NormalLoadPictrue {
    private static final String TAG = "NormalLoadPictrue";

    public interface PicLoadListener {
        void onLoaded(Bitmap bitmap);

        void onFail();
    }

    public void getPicture(final String url, final PicLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URLConnection conn = new URL(url).openConnection();
                    // Five seconds each for connecting and for reading, so a stalled server ends
                    // in onFail rather than a thread that waits without end.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream in = conn.getInputStream();
                    try {
                        // decodeStream returns null for data that is not an image, which also
                        // leads to onFail.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closed in finally so the stream is released even when decoding throws.
                        in.close();
                    }
                } catch (Exception e) {
                    VigameLog.b(TAG, "load " + url + " failed: " + e);
                }
                // Copied to a final local because the anonymous Runnable can only capture final
                // variables.
                final Bitmap result = bitmap;
                // A Handler on the main looper moves the callback onto the UI thread, so listeners
                // may touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onLoaded(result);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }
}
