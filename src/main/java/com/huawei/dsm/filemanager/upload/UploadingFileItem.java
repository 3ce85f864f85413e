package com.huawei.dsm.filemanager.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.util.Log;


import java.io.File;

/**
 * In-memory row for a file being uploaded; name and size are read from disk only once, at
 * construction.
 */
public class UploadingFileItem {
  
    private String path;
    private String name;
    private String size;
    private Bitmap icon;
    private boolean selected;
    private Context context;
    private int status;
    
    public UploadingFileItem(String filepath,Context context, int status){
    	File file = new File(filepath);
    	this.context = context;
    	this.path = filepath;
		this.name = file.getName();
		// A missing file gives length 0, so its size text is formatted from 0 bytes.
		this.size = Formatter.formatFileSize(context, file.length());
		this.status = status;
    }
    
    public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		// Every status change is logged.
		Log.i("UploadIngFileItem", String.valueOf(status));
		this.status = status;
	}
    /**
	 * Set the thumbnail bitmap of the file
	 * @param bitmap bitmap
	 */
	public void setIcon(Bitmap bitmap){
		this.icon = bitmap;
	}
	
	/**
	 * Set whether the item is checked
	 * @param select true is checked, else unchecked
	 */
	public void setSelected(boolean select){
		this.selected = select;
	}
	
	/**
	 * Get the file path
	 * @return The file path as string 
	 */
	public String getPath(){
		return this.path;
	}
	
	/**
	 * Get the file name
	 * @return The file name as string 
	 */
	public String getName(){
		return this.name;
	}
	
	/**
	 * Get the thumbnail icon of the file
	 * @return  thumbnail icon of the file(Bitmap)
	 */
	public Bitmap getIcon(){
		return this.icon;
	}
	
	/**
	 * Get the size text of the file
	 * @return The size text of the file 
	 */
	public String getSize(){
		return this.size;
	}
	
	
	
	/**
	 * Whether the item is checked
	 * @return true if checked, else false
	 */
	public boolean isSelected(){
		return this.selected;
	}
}
