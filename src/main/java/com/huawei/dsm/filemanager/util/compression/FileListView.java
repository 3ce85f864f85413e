/*
 * A ListView used as the file list in the explorer layout, built through the XML-inflation
 * constructors. Its key handling defers to ListView.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

public class FileListView extends ListView {

	public FileListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FileListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
