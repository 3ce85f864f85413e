/*
 * Draws a fixed vertical index of the letters A to Z followed by '#', one per row, and maps a
 * y-coordinate back to the letter in that row. The font size is chosen once from the screen
 * density. The resulting line height sets both where onDraw places each row and how getCharByPos
 * divides a position, so the two stay in step.
 */
package com.huawei.dsm.filemanager.advanced.website.friend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class FastScrollView extends View {

    public static final String INVALID_NAME = "#";
    private static final int COLOR_LETTERS = 0xFF959AA0;
    private static final int POS_DRAW_START = 0;
    private static final String[] KEYS = {
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
        "S", "T", "U", "V", "W", "X", "Y", "Z", FastScrollView.INVALID_NAME,
    };
    private static final int COUNT_KEYS = KEYS.length;
    private Paint mPaint;
    private float mFontSize = 10;
    private float mFontHeight;

    public FastScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager manager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        Log.d("FastScrollView", "------------------------------------->>>>>" + dm.density);
        mPaint = new Paint();
        // Density below 1 uses 7, above 1 uses 20, and exactly 1 uses 10. For example, densities
        // of 1.5 and 3 both get 20.
        if (dm.density < 1) {
            mFontSize = 7;
        } else if (dm.density > 1) {
            mFontSize = 20;
        } else {
            mFontSize = 10;
        }
        mPaint.setTextSize(mFontSize);
        mPaint.setFakeBoldText(true);
        mPaint.setColor(FastScrollView.COLOR_LETTERS);
        mFontHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;
    }

    String getCharByPos(final float pos) {
        // The int cast truncates. With a row height of 20, pos 45 gives row 2 and returns "C".
        // Positions past the 27th row return null.
        final int factPos = (int)((pos - POS_DRAW_START) / mFontHeight);
        if (factPos >= 0 && factPos < COUNT_KEYS) {
            return KEYS[factPos];
        } else {
            return null;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));
        float y = 0;
        int x = 0;
        int i = 0;
        while (i < COUNT_KEYS) {
            // y is advanced before drawing, so row i has its baseline at (i + 1) * mFontHeight,
            // the bottom of the band that getCharByPos maps to KEYS[i].
            y += mFontHeight;
            // With the paint's default left alignment, each letter starts at half the view width.
            x = getWidth() >> 1;
            canvas.drawText(KEYS[i], x, y, mPaint);
            i++;
        }
        canvas.restore();
    }

}
