/*
 * Base for shared-directory entries that expose a key, a name and a path. Two entries are equal
 * when their keys are equal, whatever their subclass.
 */
package com.huawei.dsm.filemanager.util.model;

//共享目录信息
public abstract class ShareCatalog {
	
	public abstract String getKey();
	
	public abstract String getName();

	public abstract String getPath();

	public abstract String getUpdateTime();
	@Override
	public boolean equals(Object obj) { 
	    if (obj instanceof ShareCatalog) {  
	    	ShareCatalog student = (ShareCatalog) obj;  
	        // A null key on this side throws NullPointerException, while a null key on the other
	        // side gives false.
	        return this.getKey().equals(student.getKey());  
	    } 
	    return false;
	}
	
	
}
