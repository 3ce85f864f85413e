/*
 * Feeds a file browser's list or grid with IconifiedText entries, shown through
 * IconifiedTextViewgrid views. The unfiltered list is kept in sourceItems and the shown one in
 * items, which ItemsFilter may derive from the shared filterText. Each row gets its name, info and
 * icon, and a thumbnail is requested for image, video and package files that lack an icon. In grid
 * mode, rows whose full path is in the selection state's selectedPaths are marked. The context
 * must be a FileManagerActivity, and setThumbnailLoader must be called before such rows are drawn.
 */
package com.huawei.dsm.filemanager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.huawei.dsm.filemanager.local.util.LayoutUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter implements Filterable{
	
	private Context context;
	
	private File directory;
	

    private ItemsFilter filter = new ItemsFilter(this);
	
	/**
	 * Entries currently shown; every position-based method indexes this list.
	 */
	List items = new ArrayList();
	
	/**
	 * Full list last passed to setItems, kept as the source for filtering.
	 */
	List sourceItems = new ArrayList();
	
	private LayoutUtil thumbnailLoader;
	
	private CheckableFileListAdapter selectionState;
	
    /**
     * Static, so one filter text is shared by every adapter instance.
     */
    static String filterText;

	public FileListAdapter(Context context, File currentDir, CheckableFileListAdapter selectionst){
		this.context = context;
		this.directory = currentDir;
		selectionState = selectionst;
	}
	
	public IconifiedText getItemAt(int position) {
		return (IconifiedText)items.get(position);
	}

	
	public void setThumbnailLoader(LayoutUtil mThumbnailLoader) {
		this.thumbnailLoader = mThumbnailLoader;
	}

	public void setDirectory(File file) {
		this.directory = file;
	}

	/**
	 * With filter true, the shown list is rebuilt from the current filterText; otherwise the given
	 * list is shown as is. Neither path notifies observers.
	 */
	public void setItems(List items,boolean filter) {
		this.sourceItems = items;
		if(filter)
		{
			this.items = this.filter.filterValues(FileListAdapter.filterText);
		}else{
			this.items = items;
		}
	}
	
	public String getItemPath(int position){
		// Joins the directory's absolute path and the entry's text, adding a slash only if the
		// path lacks one. For the root directory "/" and entry "a.txt" the result is "/a.txt"; for
		// "/sdcard" it is "/sdcard/a.txt".
		String path = directory.getPath().endsWith("/") ? 
				directory.getAbsolutePath()+((IconifiedText)items.get(position)).getText() : 
				directory.getAbsolutePath()+"/"+((IconifiedText)items.get(position)).getText();     
	    return path;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		return this.filter;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View v = null; 
		// A position past the end of the shown list returns the recycled view untouched, which is
		// null if none was given.
		if (items.size() <= position)
		{
			return convertView;
		}
		IconifiedText it = getItemAt(position);
		String itemPath = getItemPath(position);
		IconifiedTextViewgrid t;
		if (convertView == null) {
			t = new IconifiedTextViewgrid(context, it);
			v = t;
		} else {
			t = (IconifiedTextViewgrid)convertView;
			v = t;
		}
		t.setName(it.getText());
		t.setInfo(it.getInfo());
        Drawable mIcon = it.getIcon();
        t.getIcon().setTag(it.getLabel());
        // Without a ready icon, the default icon shows first, and the loader is asked for a
        // thumbnail only for video, image and Android package MIME types.
        if(mIcon == null)
        {
        	t.setIcon(it.getDefaultIcon());
			String iconPath = it.getMimeType();
			if (iconPath != null) {
				if (iconPath.startsWith("video/")
						|| iconPath.equals("application/vnd.android.package-archive")
						|| iconPath.startsWith("image/")) {
					thumbnailLoader.loadThumbnail(t.getIcon(), it);
				}
			}
        }else{
        	t.setIcon(mIcon);
        }
        // In grid mode, the green tint and selected state follow selectedPaths. In list mode, and
        // for unselected grid rows, a recycled view that was selected is deselected and reset to
        // white.
        if(((FileManagerActivity)this.context).isGridMode())
        {
    		if(selectionState.selectedPaths.contains(itemPath))
    		{
    			t.getNameView(R.id.gridname).setTextColor(Color.rgb(0x00, 0x95, 0x00));
    			t.select();
    		}
    		else {
    			if(t.isItemSelected())
    			{
    				t.deselect();
    				t.getNameView(R.id.gridname).setTextColor(Color.WHITE);    				
    			}
			}
        }else{
        	if(t.isItemSelected())
				{
					t.deselect();
	    			t.getNameView(R.id.gridname).setTextColor(Color.WHITE);   
				}
        	}
		return v;
	}

}
