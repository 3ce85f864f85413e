/*
 * Two-value kind that isFileOfType matches against isFile or isDirectory.
 */
package com.huawei.dsm.filemanager.util;

// Used in isFileOfType method to determine is it a File or Folder
public enum FileKind {
	File, Folder
}
