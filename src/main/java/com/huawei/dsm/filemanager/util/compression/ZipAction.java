/*
 * Lists the archive actions None, Extraction and View.
 */
package com.huawei.dsm.filemanager.util.compression;

/**
 * <code>ZipAction</code>.
 */
enum ZipAction {
	None, Extraction, View
}
