/*
 * List adapter for search results that picks each row's layout by view mode and by whether the row
 * is the selected position, then binds the SearchItem through a ViewHolder. Multi-selection lives
 * in the static selectedItems list, which every instance shares and outside code can read.
 * toggleSelection and updateSelection change that list, and getView redraws checkboxes or filename
 * colours from it. Modes 0 and 2 show selection with a checkbox, and mode 1 shows it with a green
 * filename.
 */
package com.huawei.dsm.filemanager.search.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.dsm.filemanager.FileUtils;
import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.SearchActivity;
import com.huawei.dsm.filemanager.search.index.SearchItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SearchSelection extends BaseAdapter {

	/**
	 * Both layout arrays are indexed by viewMode, so viewMode must stay within 0..2.
	 */
	private static final int[] selectedLayouts = { R.layout.listitem_tile_selected,
		R.layout.listitem_icon_selected, R.layout.listitem_digest_selected };

	private static final int[] defaultLayouts = { R.layout.listitem_tile_default, R.layout.listitem_icon_default,
		R.layout.listitem_digest_default };

	/**
	 * Indexed by the value getFileKind returns.
	 */
	static final int[] frameIcons = { R.drawable.frame_undefined, R.drawable.frame_audio, R.drawable.frame_image,
		R.drawable.frame_video, R.drawable.frame_text, R.drawable.ic_launcher_folder };

	private final List items;

	public static ArrayList<SearchItem> selectedItems = new ArrayList<SearchItem>();

	private int selectedPosition = -1;

	private int viewMode = 0;

	private final LayoutInflater inflater;

	boolean checkable;

	boolean selectionMode;

	public SearchSelection(LayoutInflater inflater0, List items0) {
		this.inflater = inflater0;
		this.items = items0;
	}

	/**
	 * The mime tests run before the directory check, so a directory whose name yields an audio
	 * mime type gets 1, not 5.
	 */
	int getFileKind(SearchItem item) {
		String mime = FileUtils.getMimeType(item.getName());
		if (mime.startsWith("audio/")) {
			return 1;
		} else if (mime.startsWith("image/")) {
			return 2;
		} else if (mime.startsWith("video/")) {
			return 3;
		} else if (mime.startsWith("text/plain")) {
			return 4;
		} else if ((new File(item.getPath(), item.getName()).isDirectory())) {
			return 5;
		} else {
			return 0;
		}
	}

	/**
	 * Acts as select-all or clear-all. With 5 items and 2 selected, the sizes differ and all 5
	 * become selected; with 5 of 5 selected, the list is cleared. Only sizes are compared, not
	 * contents, and a null or empty item list leaves the selection unchanged.
	 */
	public void updateSelection() {
		if (this.items == null || this.items.size() == 0) {
			return;
		}
		if (this.items.size() != selectedItems.size()) {
			selectedItems.clear();
			selectedItems.addAll(this.items);
		} else {
			selectedItems.clear();
		}
		this.notifyDataSetChanged();
	}

	public void setViewMode(int mode0) {
		this.viewMode = mode0;
	}

	/**
	 * Changes the shared selection and the given row view directly, without notifyDataSetChanged.
	 * In mode 1 the filename is recoloured; in other modes performClick toggles the row's
	 * checkbox.
	 */
	public void toggleSelection(int position, View view) {
		SearchItem item = getFileItem(position);
		if (selectedItems.contains(item)) {
			selectedItems.remove(item);
		} else {
			selectedItems.add(item);
		}
		if (viewMode == 1) {
			if (selectedItems.contains(item)) {
				((TextView)view.findViewById(R.id.filename)).setTextColor(0xFF009500);
			} else {
				((TextView)view.findViewById(R.id.filename)).setTextColor(Color.WHITE);
			}
		} else {
			((CheckBox)view.findViewById(R.id.searchchkbox)).performClick();
		}
	}

	public void setSelectionMode(boolean selectionMode0) {
		this.selectionMode = selectionMode0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public void setCheckable(boolean checked) {
		this.checkable = checked;
	}

	/**
	 * Returns null past the end of the list, while a negative position makes List.get throw.
	 */
	public SearchItem getFileItem(int position) {
		if (position < this.items.size()) {
			return (SearchItem) this.items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getFileItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is not unique: it is 1 for video items and 2 for the rest, which matches the kind
		// computed in getView.
		if(FileUtils.getMimeType(((SearchItem)this.items.get(position)).getName()).startsWith("video/")) {
			return 1;
		}
		else {
			return 2;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items != null && (items.size() > position)) {
			View view = convertView;
			SearchItem item = (SearchItem) items.get(position);
			int layoutId = 0;
			if (position == selectedPosition) {
				layoutId = selectedLayouts[viewMode];
			} else {
				layoutId = defaultLayouts[viewMode];
			}

			// Kind 1 marks video rows, whose thumbnail gets a frame background in ViewHolder.bind;
			// kind 2 covers the rest.
			int kind = 0;
			if(FileUtils.getMimeType(item.getName()).startsWith("video/")) {
				kind = 1;
			}
			else {
				kind = 2;
			}

			ViewHolder holder = null;
			// A recycled view is reused only when its holder was built for the same layout and
			// kind; otherwise a fresh row is inflated and tagged. Every convertView is expected to
			// carry a ViewHolder tag.
			if (convertView != null && (((ViewHolder)(convertView.getTag())).layoutId == layoutId) &&
					((((ViewHolder)(convertView.getTag())).kind == kind))) {
				holder = (ViewHolder)(convertView.getTag());
			} else {
				view = this.inflater.inflate(layoutId, parent, false);
				holder = new ViewHolder(this, view, layoutId);
				view.setTag(holder);
			}
			holder.kind = kind;
			holder.bind(item);
			if (this.viewMode == 0 || this.viewMode == 2) {
				if (this.selectionMode) {
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.checkBox.setChecked((selectedItems.contains(item)));
				} else {
					holder.checkBox.setVisibility(View.GONE);
				}

			} else if (this.viewMode == 1) {
				// Highlight is only a flag on the holder. The reset to white runs only when that
				// flag is set, so a recycled row that was green turns white when its new item is
				// unselected.
				if (SearchActivity.multiSelectMode) {
					if (selectedItems.contains(item)) {
						holder.getFilenameView(R.id.filename).setTextColor(0xFF009500);
						holder.highlight();
					} else {
						if (holder.isHighlighted()) {
							holder.unhighlight();
							holder.getFilenameView(R.id.filename).setTextColor(Color.WHITE);
						}
					}
				} else {
					if (holder.isHighlighted()) {
						holder.unhighlight();
						holder.getFilenameView(R.id.filename).setTextColor(Color.WHITE);
					}
				}
			}
			return view;
		} else {
			return null;
		}
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
