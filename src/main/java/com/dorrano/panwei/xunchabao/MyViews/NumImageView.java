/*
 * Draws the normal image first. If the stored number is positive, it then paints a red circle in
 * the top right corner, with a radius of a quarter of the view's smaller side, and the number
 * centred in white on it.
 */
package com.dorrano.panwei.xunchabao.MyViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon with a red number badge in its top right corner. The badge is hidden while the number is
 * 0, and numbers above 99 show as "99+".
 */
public class NumImageView extends ImageView {
    private int num = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() - radius;
        float cy = radius;
        mPaint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, mPaint);
        String text = num > 99 ? "99+" : String.valueOf(num);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // "99+" has three characters, so it gets smaller text to fit the circle. On a 40 px view
        // the radius is 10, so the text is 8 px for "99+" and 12 px for one or two digits.
        mPaint.setTextSize(text.length() > 2 ? radius * 0.8f : radius * 1.2f);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
