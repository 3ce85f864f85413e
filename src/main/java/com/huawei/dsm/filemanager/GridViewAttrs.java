/*
 * Holds a public static array of two fixed attribute ids, and the class has no other state.
 */
package com.huawei.dsm.filemanager;

public final class GridViewAttrs {
    public GridViewAttrs() {
    }

    public static final int[] gridSpacingAttrs = new int[] {
        16843028, 
        16843029
    };
}
