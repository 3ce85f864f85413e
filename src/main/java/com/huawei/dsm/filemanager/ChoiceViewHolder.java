/*
 * Holds the icon and label views of one choice row, so ChoiceAdapter can refill a recycled row
 * without looking them up again.
 */
package com.huawei.dsm.filemanager;

import android.widget.ImageView;
import android.widget.TextView;

public class ChoiceViewHolder {

	final ChoiceDialog dialog;
	public ImageView icon;
	public TextView label;

	public ChoiceViewHolder(ChoiceDialog d) {
		dialog = d;
	}

}
