/*
 * TextView that draws its text with a black outline by keeping a second, private TextView whose
 * paint strokes the glyphs and drawing that copy beneath its own text. Each constructor passes the
 * same arguments to both views, then calls init to set the outline style. onMeasure copies the
 * text, size, typeface, padding and gravity into the copy and measures it with the same specs,
 * onLayout gives it the same bounds, and onDraw paints it first, so the filled text lands on top
 * of the 2-pixel stroke.
 */
package com.norneVio.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {

    private TextView strokeView;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The gravity copied here is the one at construction; later changes reach the copy in
     * onMeasure.
     */
    public void init(){
        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(2);
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(Color.BLACK);
        strokeView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn first so the filled text from super.onDraw covers the inner part of the stroke,
        // leaving only an outline around each glyph.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence txt = strokeView.getText();
        // Text is copied only when it differs, and a redraw is queued so the outline follows the
        // new text.
        if (txt == null || !txt.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        // Sizes, font, padding and gravity set in code are copied too, and the same specs are used,
        // so both views wrap and place the text identically.
        strokeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        strokeView.setTypeface(getTypeface());
        strokeView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        strokeView.setGravity(getGravity());
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The copy gets the same params object, so both views are sized under the same width and
        // height rules.
        strokeView.setLayoutParams(params);
    }
}
