/*
 * Collects the paths of indexed files whose MIME type matches a chosen category, on a background
 * thread. loadDataIndex takes the search index, loading it when none is in memory. It looks up
 * each file's type in a lazily parsed MIME map and filters by category and flag. The gathered list
 * then goes to the listener.
 */
package com.huawei.dsm.filemanager.advanced.website.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.util.Log;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.search.index.IndexManager;
import com.huawei.dsm.filemanager.search.index.SearchFileOps;
import com.huawei.dsm.filemanager.search.index.SearchIndex;
import com.huawei.dsm.filemanager.util.MimeTypeMap;
import com.huawei.dsm.filemanager.util.MimeTypeParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class UploadDataIndexUtil {
	
	/**
	 * Values for mFlag: ONE_KEY_UPLOAD keeps only camera-folder files, QUICK_VIEW_IMAGE keeps any
	 * existing file, and other values keep nothing.
	 */
	public static final int ONE_KEY_UPLOAD = 1;
	public static final int QUICK_VIEW_IMAGE = 0;
	/**
	 * Values for dataRange, which calculateDataKey turns into MIME fragments.
	 */
	public static final int DATA_FLAG_IMAGE = 1;
	public static final int DATA_FLAG_APK = 2;
	public static final int DATA_FLAG_VIDEO = 3;
	public static final int DATA_FLAG_MUSIC = 4;
	private static final int MSG_GET_DATA_START = 1;
	private static final int MSG_GET_DATA_END = 2;
	private ProgressDialog mProgressDialog;
	private String TAG = "UploadDataIndexUtil";
	private MimeTypeMap mMimeTypes;
	private Context mContext;
	int dataRange;
	ArrayList mDataList = new ArrayList();
	LoadUploadDataListener mListener;
	/**
	 * Stays QUICK_VIEW_IMAGE when the three-argument constructor is used.
	 */
	int mFlag = 0 ;
	
	public UploadDataIndexUtil(Context context, int dataRange, LoadUploadDataListener mListener) {
		mContext = context;
		this.dataRange = dataRange;
		this.mListener = mListener;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle("正在加载数据，请等待");
	}
	
	public UploadDataIndexUtil(Context context, int dataRange, LoadUploadDataListener mListener,int flag) {
		mContext = context;
		this.dataRange = dataRange;
		this.mListener = mListener;
		this.mFlag = flag;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle("正在加载数据，请等待");
	}
	
	public void loadDataIndex() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Both listener callbacks run on this worker thread, not on the caller's.
					mListener.startLoadData();
					SearchIndex searchFileOps = SearchFileOps.getIndex();
					if(searchFileOps == null) {
						searchFileOps = IndexManager.load();
					}
					for(int i=0;i<searchFileOps.getCount();i++) {
						String mimeType = getMimeTypes().getMimeType(searchFileOps.getDirectory(i)+"/"+searchFileOps.getName(i));
						// Matching is by substring, so image/ accepts image/jpeg. An unknown
						// dataRange gives a null key, and contains(null) throws, which ends the
						// scan in the catch.
						if(mimeType.contains(calculateDataKey(dataRange))) {
							String filePath = searchFileOps.getDirectory(i);
							switch (mFlag) {
							case QUICK_VIEW_IMAGE:
								File file = new File(filePath+"/"+searchFileOps.getName(i));
								if(file.exists()) {
									mDataList.add(searchFileOps.getDirectory(i)+"/"+searchFileOps.getName(i));
								}
								break;
							case ONE_KEY_UPLOAD:
								// Both casings are checked, so a file under the storage root's
								// DCIM/Camera passes.
								if(filePath.startsWith(Environment.getExternalStorageDirectory()+"/dcim")||filePath.startsWith(Environment.getExternalStorageDirectory()+"/DCIM")) {
									File f = new File(filePath+"/"+searchFileOps.getName(i));
									if(f.exists()) {
										mDataList.add(searchFileOps.getDirectory(i)+"/"+searchFileOps.getName(i));
									}
								}
								break;
							default:
								break;
							}
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even after an exception, so the listener receives whatever was
					// collected, possibly nothing.
					mListener.endLoadDataSuccess(mDataList);
				}
				super.run();
			}
			
		}.start();
	}
	
	/**
	 * Parses the MIME map once and caches it, closing the resource parser on every path. A parse
	 * error becomes a RuntimeException, which loadDataIndex catches.
	 */
	final MimeTypeMap getMimeTypes() {
        if (mMimeTypes == null) {
            MimeTypeParser parser = new MimeTypeParser();
            XmlResourceParser in = mContext.getResources().getXml(R.xml.mimetypes);
            try {
                mMimeTypes = parser.parse(in);
            } catch (XmlPullParserException e) {
                Log.e(TAG, "PreselectedChannelsActivity: XmlPullParserException", e);
                throw new RuntimeException("PreselectedChannelsActivity: XmlPullParserException");
            } catch (IOException e) {
                Log.e(TAG, "PreselectedChannelsActivity: IOException", e);
                throw new RuntimeException("PreselectedChannelsActivity: IOException");
            } finally {
                in.close();
            }
        }
        return mMimeTypes;
    }
	/**
	 * Maps a category to its MIME fragment; any other value returns null.
	 */
	final String calculateDataKey(int channelId) {
      String dataKey = null;
      switch (channelId) {

          case DATA_FLAG_IMAGE:
              dataKey = "image/";
              break;

          case DATA_FLAG_APK:
              dataKey = "application/vnd.android.package-archive";
              break;
          case DATA_FLAG_VIDEO:
        	  dataKey = "video/";
        	  break;
          case DATA_FLAG_MUSIC:
        	  dataKey = "audio/";
        	  break;
      }
      
      return dataKey;
      
      
  }
}
