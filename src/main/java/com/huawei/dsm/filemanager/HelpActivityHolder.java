/*
 * Wraps a final reference to one HelpActivity, set once at construction.
 */
package com.huawei.dsm.filemanager;

class HelpActivityHolder {
	final HelpActivity activity;

	HelpActivityHolder(HelpActivity a) {
		activity = a;
	}
}
