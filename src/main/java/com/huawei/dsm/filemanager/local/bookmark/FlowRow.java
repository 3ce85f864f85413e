/*
 * Tracks one row during measurement: its width including gaps, the height of its tallest child,
 * and whether another child would push it past maxWidth.
 */
package com.huawei.dsm.filemanager.local.bookmark;

final class FlowRow
{

    final FlowLayout flowLayout;
    private final int maxWidth;
    private final int measureMode;
    int rowHeight;
    private int rowWidth;

    public FlowRow(FlowLayout flowlayout, int maxWidth, int measureMode)
    {
        flowLayout = flowlayout;
        this.maxWidth = maxWidth;
        this.measureMode = measureMode;
    }

    /**
     * The gap is added only before a child that is not the first. With a 5-pixel gap and a
     * rowWidth of 40, a 30-pixel child gives 75, while in an empty row it gives just 30.
     */
    private int widthWithSpacing(int childWidth)
    {
        int width = childWidth;
        if (rowWidth != 0)
        {
            width = childWidth + (rowWidth + flowLayout.horizontalSpacing);
        }
        return width;
    }

    public void addChild(int childWidth, int childHeight)
    {
        rowWidth = widthWithSpacing(childWidth);
        rowHeight = Math.max(rowHeight, childHeight);
    }

    public int getRowHeight()
    {
        return rowHeight;
    }

    public int getRowWidth()
    {
        return rowWidth;
    }

    /**
     * Never true when the mode is UNSPECIFIED (0), so in that case every child goes into one row.
     */
    public boolean wouldOverflow(int childWidth)
    {
        return measureMode != 0 && widthWithSpacing(childWidth) > maxWidth;
    }

}
