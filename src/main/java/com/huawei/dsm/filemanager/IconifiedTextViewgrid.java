/*
 * Grid cell counterpart of the list row view. It inflates filelist_grid_item and fills in the
 * icon, name and info, passing its measured height to LayoutUtil as the thumbnail size when the
 * name is set. It also keeps a plain selected flag that changes nothing on screen by itself.
 */
package com.huawei.dsm.filemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.filemanager.local.util.LayoutUtil;

public class IconifiedTextViewgrid extends LinearLayout{
	private ImageView iconView;

	private TextView nameView;

	private boolean selected;

	private TextView infoView;

	public IconifiedTextViewgrid(Context context, IconifiedText aIconifiedText) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.filelist_grid_item, this, true);

		iconView = (ImageView) findViewById(R.id.gridicon);
		nameView = (TextView) findViewById(R.id.gridname);
		infoView = (TextView) findViewById(R.id.gridinfo);
	}

	public ImageView getIcon() {
		return iconView;
	}

	public void setIcon(Drawable bullet) {
		this.iconView.setImageDrawable(bullet);
	}

	public void setName(String name) {
		nameView.setText(name);
		int win_height = getHeight();
		if(win_height > 0) {
			LayoutUtil.setThumbnailSize(win_height);
		}
	}

	public void deselect() {
		selected = false;
	}

	public void select() {
		selected = true;
	}

	public boolean isItemSelected() {
		return selected;
	}

	public TextView getNameView(int textviewInt) {
		// The id is only used when nameView is null; after a successful lookup in the constructor,
		// the stored view is returned unchanged.
		if(null == nameView){
			nameView = (TextView)findViewById(textviewInt);
		}
		return nameView;
	}

	public void setInfo(String words) {
		this.infoView.setText(words);
	}
}
