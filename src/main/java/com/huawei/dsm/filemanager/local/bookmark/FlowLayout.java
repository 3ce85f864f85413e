/*
 * Places children left to right and wraps them onto new rows when the next child would not fit the
 * width. onMeasure measures each visible child, groups the children into FlowRow objects and
 * stores those rows in children. onLayout then repeats the same placement and uses each stored
 * row's height to move down a line. It therefore depends on the rows from the latest measure pass.
 * The gaps between children and between rows come from two styled attributes.
 */
package com.huawei.dsm.filemanager.local.bookmark;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.dsm.filemanager.GridViewAttrs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FlowLayout extends ViewGroup
{

    /**
     * Holds the rows from the last onMeasure for onLayout to read; each measure pass replaces it
     * with an unmodifiable list.
     */
    private List children;
    final int horizontalSpacing;
    private final int verticalSpacing;

    public FlowLayout(Context context, AttributeSet attributeset)
    {
        super(context, attributeset, android.R.attr.editTextStyle);
        children = Collections.emptyList();
        // Index 0 of gridSpacingAttrs gives the horizontal gap and index 1 the vertical gap; each
        // defaults to 5 pixels when unset.
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, GridViewAttrs.gridSpacingAttrs);
        horizontalSpacing = typedarray.getDimensionPixelSize(0, 5);
        verticalSpacing = typedarray.getDimensionPixelSize(1, 5);
        typedarray.recycle();
    }

    /**
     * Maps a child's layout size to a measure spec. -1 (MATCH_PARENT) gets exactly the available
     * space. -2 (WRAP_CONTENT) gets at most the available space, or no limit when the parent's
     * mode is UNSPECIFIED. Any fixed size is used exactly.
     */
    private int makeChildSpec(int size, int available, int mode)
    {
        if (size == -1)
            return android.view.View.MeasureSpec.makeMeasureSpec(available, 0x40000000);
        if (size == -2)
            return android.view.View.MeasureSpec.makeMeasureSpec(available, mode != 0 ? 0x80000000 : 0);
        else
            return android.view.View.MeasureSpec.makeMeasureSpec(size, 0x40000000);
    }

    /**
     * GONE children take no space and are skipped; INVISIBLE children are still measured and
     * placed.
     */
    private List getVisibleChildren()
    {
        ArrayList arraylist = new ArrayList();
        int i = 0;
        do
        {
            if (i >= getChildCount())
                return arraylist;
            View view = getChildAt(i);
            if (view.getVisibility() != View.GONE)
                arraylist.add(view);
            i++;
        } while (true);
    }

    protected int getHorizontalPadding()
    {
        return getPaddingLeft() + getPaddingRight();
    }

    protected int getVerticalPadding()
    {
        return getPaddingTop() + getPaddingBottom();
    }

    /**
     * Placement starts at the top-left corner inside the padding. For example, with maxRight 300,
     * x at 250 and a 60-pixel child, 310 exceeds 300. So x returns to the left padding, and y
     * grows by the current row's height plus the vertical gap before the child is placed.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int maxRight = getMeasuredWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        Iterator iterator = children.iterator();
        FlowRow flowrow = (FlowRow)iterator.next();
        Iterator childIterator = getVisibleChildren().iterator();
        while (childIterator.hasNext())
        {
            View view = (View)childIterator.next();
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            // Wrap to the next row when the child does not fit
            if (x + childWidth > maxRight)
            {
                x = getPaddingLeft();
                y += flowrow.rowHeight + verticalSpacing;
                if (iterator.hasNext())
                    flowrow = (FlowRow)iterator.next();
            }
            view.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
        }
    }

    /**
     * Pass one measures each visible child against the space inside the padding and starts a new
     * row whenever wouldOverflow reports that the child does not fit. Pass two sums the row
     * heights, adding the vertical gap between rows but not after the last one: rows of 20 and 30
     * with a 5-pixel gap give 55.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = android.view.View.MeasureSpec.getMode(heightMeasureSpec);
        int availableWidth = android.view.View.MeasureSpec.getSize(widthMeasureSpec) - getHorizontalPadding();
        int availableHeight = android.view.View.MeasureSpec.getSize(heightMeasureSpec) - getVerticalPadding();
        List list = new ArrayList();
        FlowRow flowrow = new FlowRow(this, availableWidth, widthMode);
        list.add(flowrow);
        Iterator iterator = getVisibleChildren().iterator();
        int totalHeight = 0;
        do
        {
            if (!iterator.hasNext())
                break;
            View view = (View)iterator.next();
            FlowRow currentRow = flowrow;
            LayoutParams layoutparams = view.getLayoutParams();
            int childWidthSpec = makeChildSpec(layoutparams.width, availableWidth, widthMode);
            int childHeightSpec = makeChildSpec(layoutparams.height, availableHeight, heightMode);
            view.measure(childWidthSpec, childHeightSpec);
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            if (currentRow.wouldOverflow(childWidth))
            {
                FlowRow newRow = new FlowRow(this, availableWidth, widthMode);
                list.add(newRow);
                currentRow = newRow;
            }
            currentRow.addChild(childWidth, childHeight);
            flowrow = currentRow;
        } while (true);
        int rowIndex = 0;
        int maxRowWidth = 0;
        do
        {
            if (rowIndex >= list.size())
            {
                int measuredWidth;
                int measuredHeight;
                // An EXACTLY width or height spec is used as given. Otherwise the width is the
                // padding plus the widest row, and the height is the padding plus the summed row
                // heights.
                if (widthMode == 0x40000000)
                    measuredWidth = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
                else
                    measuredWidth = getHorizontalPadding() + maxRowWidth;
                if (heightMode == 0x40000000)
                    measuredHeight = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
                else
                    measuredHeight = getVerticalPadding() + totalHeight;
                setMeasuredDimension(measuredWidth, measuredHeight);
                children = Collections.unmodifiableList(list);
                return;
            }
            FlowRow row = (FlowRow)list.get(rowIndex);
            totalHeight += row.getRowHeight();
            if (rowIndex < -1 + list.size())
                totalHeight += verticalSpacing;
            maxRowWidth = Math.max(maxRowWidth, row.getRowWidth());
            rowIndex++;
        } while (true);
    }
}
