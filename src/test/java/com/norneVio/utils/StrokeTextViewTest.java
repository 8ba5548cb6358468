/*
 * Checks that the stroked text view draws each text twice: first a black stroke two pixels wide,
 * then a fill in the text colour, both at the view's current text size. The draw helper measures,
 * lays out and draws the view onto a Canvas whose drawText records the drawn slice and the paint's
 * style, width, colour and size into the drawn list. The CopiedPaint shadow registered in the
 * Config makes those recorded paints carry the values the view set on them.
 */
package com.norneVio.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // NATIVE has no Linux Arm runtime
@Config(shadows = StrokeTextViewTest.CopiedPaint.class)
public class StrokeTextViewTest {
    @BeforeClass
    public static void startServers() throws IOException {
        LocalServer.start();
    }

    /**
     * One entry per drawText call, formatted "text style width colour size", kept across both draw
     * calls, so the asserted order is stroke then fill for "Go", then the same for "Win".
     */
    private final List<String> drawn = new ArrayList<>();

    @Test
    public void textIsDrawnOverATwoPixelBlackOutlineThatFollowsTheText() {
        StrokeTextView view = new StrokeTextView(RuntimeEnvironment.getApplication());
        // Both -2 mean wrap content, so measuring under the AT_MOST specs sizes the view to its
        // text within 400 by 100.
        view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        view.setTextColor(Color.WHITE);
        view.setText("Go");
        draw(view);
        view.setText("Win");
        // Changing text and size after the first draw checks that the outline follows: both "Win"
        // passes must show 40.0. The 14.0 of the "Go" passes is whatever size the view had before
        // this call.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        draw(view);
        // Integer.toHexString gives ff000000 for opaque black and ffffffff for the white set
        // above; the stroke pass has width 2.0 and the fill pass 0.0.
        assertEquals("[Go STROKE 2.0 ff000000 14.0, Go FILL 0.0 ffffffff 14.0, Win STROKE 2.0 ff000000 40.0, Win FILL 0.0 ffffffff 40.0]",
                drawn.toString());
    }

    private void draw(View view) {
        // Measuring and laying out first gives the view its size before draw; the bitmap matches
        // the 400 by 100 bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                // Only the slice start..end is logged, so a call that draws part of a longer
                // buffer records just that part.
                drawn.add(text.subSequence(start, end) + " " + paint.getStyle() + " " + paint.getStrokeWidth()
                        + " " + Integer.toHexString(paint.getColor()) + " " + paint.getTextSize());
            }
        });
    }

    /** Legacy graphics keep colour, style and width outside Paint, so Paint.set (Layout's copy) loses them. */
    @Implements(Paint.class)
    public static class CopiedPaint extends ShadowPaint {
        @RealObject
        private Paint real;

        @Implementation
        protected void set(Paint src) {
            // The @Direct call runs Paint.set's own code instead of this shadow method again,
            // which would recurse; the next four lines then copy colour, style, stroke width and
            // text size onto the copy.
            reflector(PaintSet.class, real).set(src);
            real.setColor(src.getColor());
            real.setStyle(src.getStyle());
            real.setStrokeWidth(src.getStrokeWidth());
            real.setTextSize(src.getTextSize());
        }
    }

    @ForType(Paint.class)
    interface PaintSet {
        @Direct
        void set(Paint src);
    }
}
