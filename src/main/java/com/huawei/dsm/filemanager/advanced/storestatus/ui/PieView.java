/*
 * Draws a storage pie chart: a white background circle, one sector per map entry sized from its
 * share, and a white centre disc showing a label and a used-space percentage. setStoreInfo has to
 * be called before drawing; it turns each entry's size rate into a sweep in degrees and stores the
 * colours and the storage type. onDraw then paints the background, the sectors and the text in
 * that order, so the disc covers the middle of the pie. The sizes are static and shared by every
 * instance, and onDraw switches them to smaller values when the static metrics report a narrow
 * screen.
 */
package com.huawei.dsm.filemanager.advanced.storestatus.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.storestatus.info.StoreInfo;
import com.huawei.dsm.filemanager.advanced.storestatus.utils.StoreInfoUtils;

import java.util.Map;

/**
 * @desc view showing on pie statistics graph
 */
public class PieView extends View {
    // 当前Activity的DisplayMetrics变量
    public static DisplayMetrics metrics = new DisplayMetrics();

    // 饼图View的宽高及饼图中点的半径
    private static int BKG_WIDTH = 260;

    /**
     * Static like the width, so a size change made by any instance's onDraw applies to all
     * PieViews.
     */
    private static int BKG_HEIGHT = 260;

    private static int bkgRadius = 70;

    /**
     * Indexed by map position; it needs at least as many entries as the map, and its last entry is
     * also used for the full-circle fallback.
     */
    private int[] colors;

    /**
     * Sweep angles in degrees, one per map key from 0 to size-1.
     */
    private float[] rate;

    private Map storeInfoMap;

    /**
     * 1 takes the centre percentage from key 7 and 0 takes it from key 1; any other value leaves
     * the centre text empty.
     */
    private int typePhoneorSdcard;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 画背景饼
     */
    private void drawPieBackground(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                | Paint.ANTI_ALIAS_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        // Centred at the canvas origin, with the full width as its radius.
        canvas.drawCircle(0, 0, BKG_WIDTH, paint);
    }

    /**
     * 在饼图上添加文字
     */
    private void drawPieText(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                | Paint.ANTI_ALIAS_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        // Drawn after the sectors, this disc of radius bkgRadius blanks the pie centre and leaves
        // a ring for the text to sit inside.
        canvas.drawCircle(BKG_WIDTH / 2, BKG_HEIGHT / 2, bkgRadius, paint);

        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setAntiAlias(true); // 去除锯齿
        paint.setTextSize(26);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(0.5f); // 设置画笔宽度
        paint.setTextAlign(Align.CENTER);
        paint.setFilterBitmap(true);

        String scribe = "", spaceUsedPercent = "";
        if (storeInfoMap != null) {
            if (typePhoneorSdcard == 1) {
                scribe = this.getResources().getString(R.string.adv_store_val_space);
                // A missing key gives a null entry, and the cast call then throws; onDraw catches
                // the exception, so the disc is drawn without text.
                spaceUsedPercent = StoreInfoUtils.formatSpacePercent(((StoreInfo) storeInfoMap
                        .get(7)).getSizeRate());
            } else if (typePhoneorSdcard == 0) {
                scribe = this.getResources().getString(R.string.adv_store_val_space);
                spaceUsedPercent = StoreInfoUtils.formatSpacePercent(((StoreInfo) storeInfoMap
                        .get(1)).getSizeRate());
            }
        }

        // Centre alignment puts both strings on the vertical axis, with the label 5px above the
        // centre and the percentage 25px below it.
        canvas.drawText(scribe, BKG_WIDTH / 2, BKG_HEIGHT / 2 - 5, paint);

        paint.setTextSize(24);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        canvas.drawText(spaceUsedPercent, BKG_WIDTH / 2, BKG_HEIGHT / 2 + 25, paint);
    }

    private void drawPieView(Canvas canvas) {
        Paint mPaint = new Paint();
        float current = 0.0f;
        // Inset by 17px at the top left and 20px at the bottom right. At width 260 this gives
        // (17,17,240,240), and at width 170 it gives (17,17,150,150).
        RectF rect = new RectF(17, 17, BKG_WIDTH - 20, BKG_WIDTH - 20);
        if (storeInfoMap != null) {
            for (int i = 0; i < storeInfoMap.size(); i++) {
                mPaint.setAntiAlias(true);
                mPaint.setFilterBitmap(true);
                mPaint.setColor(colors[i]);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                        | Paint.ANTI_ALIAS_FLAG));

                // Each sector starts where the previous one ended, beginning at 0 degrees (3
                // o'clock). A NaN rate adds a zero-width sector and does not move the start angle.
                canvas.drawArc(rect, current, Float.isNaN(rate[i]) ? 0 : rate[i], true, mPaint);
                current += Float.isNaN(rate[i]) ? 0 : rate[i];
            }
        }

        // 扇形总角度为0时，用最后一种颜色画整圆
        if (current == 0 && storeInfoMap != null) {
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            // When all sweeps are 0 or NaN, the whole disc is painted in the last colour. A start
            // of 360 with a sweep of 360 covers the full circle.
            mPaint.setColor(colors[storeInfoMap.size() - 1]);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                    | Paint.ANTI_ALIAS_FLAG));
            canvas.drawArc(rect, 360, 360, true, mPaint);
        }
    }

    public static void initDisplayMetrics(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If initDisplayMetrics was never called, widthPixels is still 0, so the small layout is
        // chosen. Because the fields are static, the smaller sizes stay in place for every later
        // instance.
        if (metrics.widthPixels < 400) {
            BKG_WIDTH = 170;
            BKG_HEIGHT = 170;
            bkgRadius = 40;
        }
        // Before setStoreInfo, the map is null, so no sectors or text are drawn; only the
        // background and the empty disc appear.
        try {
            drawPieBackground(canvas);
            drawPieView(canvas);
            drawPieText(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null map is stored first and then throws at size(); the exception is caught, so the view
     * draws as if it had no data.
     */
    public void setStoreInfo(Map storeInfoMap, int[] colors, int typePhoneorSdcard) {
        try {
            this.storeInfoMap = storeInfoMap;
            // One slot longer than the map; the loop fills only indices 0 to size-1.
            this.rate = new float[storeInfoMap.size() + 1];
            float addtory = 0.0f;
            for (int i = 0; i < storeInfoMap.size(); i++) {
                StoreInfo fileUsePcent = (StoreInfo) storeInfoMap.get(i);
                // A null entry leaves its sweep at 0 and adds nothing to the running total. If the
                // last entry is null, the rounding correction below is skipped.
                if (fileUsePcent != null) {
                    float partRate = fileUsePcent.getSizeRate();
                    addtory += partRate;
                    if (i == storeInfoMap.size() - 1) {
                        // The last slice takes the rounding gap, e.g. rates summing to 0.998 add
                        // 0.002 to it. An overshoot is taken off it, so the sweeps total 360.
                        if (addtory != 1.0f) { // 避免计算饼图各块size 时出现精度丢失
                            rate[i] = (partRate + (1.0f - addtory)) * 360;
                        } else {
                            rate[i] = partRate * 360;
                        }
                    } else {
                        rate[i] = partRate * 360;
                    }
                }
            }
            // Assigned only after the rates are built, so an exception thrown earlier keeps the
            // previous colours and type.
            this.colors = colors;
            this.typePhoneorSdcard = typePhoneorSdcard;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
