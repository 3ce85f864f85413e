/*
 * A ListView for the archive-entry list in the viewer layout, with constructors for code and for
 * XML inflation. Key presses go straight to ListView's handling.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

public class ZipListView extends ListView {
	/*
	 * Contructor.
	 * 
	 */
	public ZipListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * Contructor.
	 * 
	 */
	public ZipListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*
	 * Contructor.
	 */
	public ZipListView(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
