/*
 * Maps list choices exactly as NewDocDialogListener does, but reaches the activity through the
 * ToolbarItemClickListener passed to its constructor. Item 0 shows dialog 1, item 1 shows dialog
 * 11, anything else does nothing.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;

class NewItemDialogListener implements
		DialogInterface.OnClickListener
{
	NewItemDialogListener(ToolbarItemClickListener paramItemNewClickListener)
	{
		this.parent = paramItemNewClickListener;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		switch (paramInt)
		{
		case 0:
			parent.activity.showDialog(1);
			break;
		case 1:
			parent.activity.showDialog(11);
			break;
		default:
			break;
		} 
	}

	final ToolbarItemClickListener parent;
}
