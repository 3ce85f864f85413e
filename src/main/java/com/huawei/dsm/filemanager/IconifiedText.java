/*
 * Holds one file list entry (label, info text, default icon, an optional loaded icon and the
 * backing File) and doubles as the Comparator that orders entries. The sorting constant picks the
 * sort key and the ascend flag picks the direction. isDirectory, getSize and getLastModified query
 * the File on each call, so sorting reads the file system. Parcel output carries only the label.
 */
package com.huawei.dsm.filemanager;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Comparator;

public class IconifiedText implements Parcelable , Comparator{
	private boolean ascend;
	private Drawable defaultIcon;
	/**
	 * The loaded icon is held softly so the runtime can reclaim it under memory pressure; getIcon
	 * then returns null while defaultIcon remains.
	 */
	private SoftReference icon;
	String text = "";
	private String info = "";
	private int sorting;
	private String mimeType;
	private boolean selectable = true;
	private File file;

	/**
	 * Key selectors; the direction comes from the ascend flag, not from the word in each name.
	 */
	public static final int SORTING_NAME_ASCENDING = 0x0000000;
	public static final int SORTING_DATE_ASCENDING = 0x0000001;
	public static final int SORTING_SIZE_ASCENDING = 0x0000002;
	
	public static final int SORTING_NAME_DESCENDING = 0x0000003;
	/**
	 * Creates a comparator-only instance with no label, File or icon reference.
	 */
	public  IconifiedText(int sorting,boolean ascend)
	{
		this.sorting = sorting;
		this.ascend = ascend;
	}
	public IconifiedText(String text, String info, Drawable bullet, int sorting,File file,String mimetype,boolean ascend) {
	    this.icon = new SoftReference(null);
		defaultIcon = bullet;
		this.text = text;
		this.info = info;
		this.sorting = sorting;
		this.ascend = ascend;
		this.mimeType = mimetype;
		this.file = file;
	}
	
	public IconifiedText(String text, String info, Drawable bullet, int sorting,File file,boolean ascend) {
		this(text,info,bullet,sorting,file,null,ascend);
	}
	
	/**
	 * Name sort keeps directories ahead of files when ascending and behind them when descending,
	 * then compares labels ignoring case, reversed for descending; every branch there returns.
	 * Size sort groups directories the same way, orders two directories by case-sensitive label
	 * and orders files by length, so 10 bytes against 20 bytes ascending gives -1. Date sort
	 * compares modification times only. For sorting 3, ascending compares AppItem.getSortKey
	 * values and descending compares labels ignoring case. Any other value compares labels
	 * ignoring case.
	 */
	public int compareItems(IconifiedText item1, IconifiedText item2) {
		int result = -1;
		
		if (sorting == SORTING_NAME_ASCENDING) {
			// directories first when ascending, last when descending
			if(ascend) {
				if (item1.isDirectory() && !item2.isDirectory())
					return -1;
				else if (!item1.isDirectory() && item2.isDirectory())
					return 1;
				else if ((item1.isDirectory() && item2.isDirectory())
						|| (!item1.isDirectory() && !item2.isDirectory()))
					return item1.getLabel().compareToIgnoreCase(item2.getLabel());
			} else {
				if (item1.isDirectory() && !item2.isDirectory())
					return 1;
				else if (!item1.isDirectory() && item2.isDirectory())
					return -1;
				else if ((item1.isDirectory() && item2.isDirectory())
						|| (!item1.isDirectory() && !item2.isDirectory()))
					return item2.getLabel().compareToIgnoreCase(
							item1.getLabel());
			}
		}

		if( sorting == SORTING_SIZE_ASCENDING ){
			if(ascend) {
				if((item1.isDirectory() && item2.isDirectory()))
					result = item1.getLabel().compareTo(item2.getLabel());
				else if (item1.isDirectory())
					result = -1;
				else if (item2.isDirectory())
					result = 1;
				else if (item1.getSize() > item2.getSize())
					result = 1;
				else if (item1.getSize() < item2.getSize())
					result = -1;
				else
					result = 0;
			} else {
				if((item1.isDirectory() && item2.isDirectory()))
					result = item2.getLabel().compareTo(item1.getLabel());
				else if (item1.isDirectory())
					result = 1;
				else if (item2.isDirectory())
					result = -1;
				else if (item1.getSize() > item2.getSize())
					result = -1;
				else if (item1.getSize() < item2.getSize())
					result = 1;
				else
					result = 0;
			}
			
		} else if (sorting == SORTING_DATE_ASCENDING) {
			if(ascend) {
				if (item1.getLastModified() > item2.getLastModified())
					result = 1;
				else if (item1.getLastModified() < item2.getLastModified())
					result = -1;
				else
					result = 0;
			} else {
				if (item1.getLastModified() > item2.getLastModified())
					result = -1;
				else if (item1.getLastModified() < item2.getLastModified())
					result = 1;
				else
					result = 0;
			}
		} else {
		    if( sorting == SORTING_NAME_DESCENDING ){
		        if(ascend) {
		            result = AppItem.getSortKey(item1.getLabel()).compareTo(AppItem.getSortKey(item2.getLabel()));
		        } else {
		            result = item1.getLabel().compareToIgnoreCase(item2.getLabel()) ;
		        }
		    } else {
		        result = item1.getLabel().compareToIgnoreCase(item2.getLabel()) ;
		    }
		}
		return result;
	}

	public String getLabel(){
		return text;
	}
	
	public String getMimeType()
	{
		return mimeType;
	}

	public void setIcon(Drawable icon){
		this.icon.clear();
		// The old reference is cleared before it is replaced.
		this.icon = new SoftReference(icon);
	}

	public String getText(){
		return text;
	}

	public File getFile()
	{
		return file;
	}
	
	/**
	 * Casts both arguments, so it only accepts IconifiedText objects.
	 */
	public int compare(Object o1, Object o2) {
		return compareItems((IconifiedText)o1, (IconifiedText)o2);
	}
	public String getInfo() {
		return info;
	}

	public int describeContents() {
		return 0;
	}
	public Drawable getIcon(){
		return (Drawable) icon.get();
	}

	public boolean isDirectory(){
		return file.isDirectory();
	} 

	public long getSize(){
		return file.length();
	} 

	public long getLastModified(){
		return file.lastModified();
	} 
	public Drawable getDefaultIcon(){
		return defaultIcon;
	}

	public static final Parcelable.Creator CREATOR = new IconifiedTextCreator();

	@Override
	public String toString() {
		return "IconifiedText [mText=" + text + ", mInfo=" + info + ", mIcon="
		+ icon + ", mAscend=" + ascend + ", mSelectable=" + selectable
		+ ", iSorting=" + sorting + ", mMimeType=" + mimeType
		+ ", file=" + file + ", mDefaultIcon=" + defaultIcon + "]";
	}
	/**
	 * Only the label is written; no other field is carried through the parcel.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getLabel());

	}
}
