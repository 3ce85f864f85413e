/*
 * Supplies the rows of a choice dialog's list. Each row shows the label at its position and either
 * the matching icon or a fixed platform image. The row layout comes from the owning dialog's
 * itemLayout, and each row keeps its icon and label views in a holder stored as the view's tag.
 */
package com.huawei.dsm.filemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ChoiceAdapter extends BaseAdapter {

	final ChoiceDialog dialog;
	LayoutInflater inflater;
	int icons[];
	String labels[];

	public ChoiceAdapter(ChoiceDialog d, LayoutInflater inflater,
			String labels[], int icons[]) {
		dialog = d;

		this.inflater = inflater;
		this.labels = labels;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ChoiceViewHolder holder;
		// A recycled view is reused, with its tag read back as the holder, only when its id equals
		// the dialog's itemLayout value; any other view is ignored and a fresh row is inflated and
		// tagged.
		if (convertView != null && convertView.getId() == dialog.itemLayout) {
			v = convertView;
			holder = (ChoiceViewHolder) v.getTag();
		} else {
			v = inflater.inflate(dialog.itemLayout, parent, false);
			holder = new ChoiceViewHolder(dialog);
			holder.icon = (ImageView) v.findViewById(R.id.source_icon);
			holder.label = (TextView) v.findViewById(R.id.source_label);
			v.setTag(holder);
		}

		// When icons is given it must be at least as long as labels, since both are indexed by the
		// same position.
		if (icons != null) {
			holder.icon.setImageResource(icons[position]);
		} else {
			holder.icon.setImageResource(android.R.drawable.ic_menu_slideshow);
		}

		holder.label.setText(labels[position]);

		return v;
	}

}
