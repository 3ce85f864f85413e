/*
 * Empty final class with only a public no-argument constructor and no fields or methods.
 */
package com.huawei.dsm.filemanager;

public final class Placeholder {
    public Placeholder() {
    }
}
