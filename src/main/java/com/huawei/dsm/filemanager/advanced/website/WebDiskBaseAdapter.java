/*
 * Holds raw catalog and content lists together with select-all, multi-select and grid-view flags
 * for list adapters. As written, the BaseAdapter methods report zero rows and return null views,
 * so nothing is displayed unless they are overridden. The setters only store the flags and never
 * call notifyDataSetChanged, so callers must refresh the view themselves.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class WebDiskBaseAdapter extends BaseAdapter{
	
	protected List catalogList = new ArrayList();
    protected List contentList = new ArrayList();
    private boolean isSelectAll;
    private boolean isMultiSelect;
    private boolean isGridView;
	/**
	 * Both lists are emptied in place, so list references already obtained through the getters see
	 * the change.
	 */
	public void clearList() {
        catalogList.clear();
        contentList.clear();
	}

    public List getCatalogList() {
        return catalogList;
    }

    public List getContentList() {
        return contentList;
    }
	@Override
	public int getCount() {
		return 0;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

    /**
     * 是否是全选
     * @return
     */
	public boolean isSelectAll() {
		return isSelectAll;
	}

    /**
     * 设置全选
     * @param isSelectAll
     */
	public void setSelectAll(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
	}

    public boolean isMultiSelect() {
        return isMultiSelect;
    }
    public void setMultiSelect(boolean isMulti) {
    	this.isMultiSelect = isMulti;
    }

	public boolean isGridView() {
		return isGridView;
	}
	public void setGridView(boolean isGridView) {
		this.isGridView = isGridView;
	}
}
