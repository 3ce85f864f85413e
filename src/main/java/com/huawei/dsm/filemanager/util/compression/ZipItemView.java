/*
 * The row view for the file and archive lists. The constructor inflates the zipitemview layout
 * into this LinearLayout and keeps its icon and text views, which setIconDrawable and setLabel
 * update. ZipFileAdapter reuses these rows, so both setters are called on every bind.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;

/**
 * <code>ZipItemView</code>.
 */
public class ZipItemView extends LinearLayout {
	private ImageView icon;

	private TextView label;

	/*
	 * Constructor.
	 */
	public ZipItemView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot set to true makes this view the parent, so the findViewById
		// calls below find the children.
		inflater.inflate(R.layout.zipitemview, this, true);

		icon = (ImageView) findViewById(R.id.icon);
		label = (TextView) findViewById(R.id.text);
	}

	/**
	 * Sets a drawable.
	 *
	 * @param drawable
	 *            <code>Drawable</code>
	 */
	void setIconDrawable(Drawable drawable) {
		icon.setImageDrawable(drawable);
	}

	/**
	 * Sets label.
	 *
	 * @param text
	 *            label
	 */
	void setLabel(String text) {
		label.setText(text);
	}
}
