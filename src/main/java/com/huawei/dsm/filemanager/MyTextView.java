/*
 * A text view that draws its own text character by character, wrapping to a new line whenever the
 * next character would overflow the width left after padding. It then sets its height to fit the
 * lines. Size, color and padding come from raw android attributes in the layout, with defaults of
 * 21, white and 10.
 */
package com.huawei.dsm.filemanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
    private final String androidNamespace = "http://schemas.android.com/apk/res/android";
    private Paint         paint           = new Paint();
    private float         textSize;
    private int           textColor;
    private String        text;

    private float         paddingLeft;
    private float         paddingRight;

    private float         availableWidth;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = attrs.getAttributeValue(androidNamespace, "text");
        textSize = attrs.getAttributeIntValue(androidNamespace, "textSize", 21);
        textColor = attrs.getAttributeIntValue(androidNamespace, "textColor", Color.WHITE);
        paddingLeft = attrs.getAttributeIntValue(androidNamespace, "paddingLeft", 10);
        paddingRight = attrs.getAttributeIntValue(androidNamespace, "paddingRight", 10);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // m counts wrapped lines beyond the first, and tm is the x offset within the current line.
        int m = 0;
        availableWidth = getWidth() - paddingLeft - paddingRight;
        text = getText().toString();
        if (null != text) {
            char[] chars = text.toCharArray();
            float tm = 0;
            for (int i = 0; i < chars.length; i++) {
                float tw = paint.measureText(chars, i, 1);
                // Wraps before drawing: with availableWidth 100 and 30-pixel glyphs, the fourth
                // glyph sees 100 - 90 = 10 < 30, so it starts line m = 1 at x = paddingLeft.
                if (availableWidth - tm < tw) {
                    m++;
                    tm = 0;
                }
                canvas.drawText(chars, i, 1, tm + paddingLeft, textSize * (m + 1), paint);

                tm += tw;
            }
            
            // Height is textSize per line plus 5, so two lines at 21 give 21 * 2 + 5 = 47;
            // super.onDraw is never called, so only this drawing appears.
            setHeight(((int) textSize) * (m + 1) + 5);
        }
    }
    
}
