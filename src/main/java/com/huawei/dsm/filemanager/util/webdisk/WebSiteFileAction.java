/*
 * Sends folder and file operations (rename folder, rename file, delete, copy, move) to the
 * web-disk server and reports each outcome to a DataCallback. Each request method builds an XML
 * body with RequestBuilder from named fields, then starts a new HttpRequestThread with this object
 * as its HttpCallback, so results arrive later through onError or onFinish. onFinish parses
 * replies with the one ResultCodeHandler made in the constructor and passes code 0 with a
 * ResponseResult; a transport error gives 1 and a parse failure gives 2, both with null data. Each
 * call replaces requestThread, so only the latest thread stays referenced.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import android.util.Log;

import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.model.NameValuePair;
import com.huawei.dsm.filemanager.util.model.ResponseResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;
import com.huawei.dsm.filemanager.util.xml.ResultCodeHandler;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;
import com.huawei.dsm.filemanager.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebSiteFileAction implements HttpCallback {

	private DataCallback callback;
	private HttpRequestThread requestThread;
	private ResultCodeHandler parser;
	/**
	 * Used only for the error log in onFinish; the request methods log under "WebDisk".
	 */
	public String tag = "WebSiteDeleteAction";

	public WebSiteFileAction(DataCallback callback) {
		this.callback = callback;
		parser = new ResultCodeHandler();
	}

	/**
	 * Goes to the catalog endpoint with operation "updateCatalogInfo" and the pairs in the order
	 * MSISDN, catalogID, catalogName.
	 */
	public void renameCatalog(String msisdn, String catalogId, String newName) {
		String uri = NotepadServerConstants.URL_WEBSITE_SERVER_ICATALOG;

		ArrayList<NameValuePair> jsonRequest = new ArrayList<NameValuePair>();
		jsonRequest.add(new NameValuePair("MSISDN", msisdn));
		jsonRequest.add(new NameValuePair("catalogID", catalogId));
		jsonRequest.add(new NameValuePair("catalogName", newName));
		String headRaw = RequestBuilder.buildXml("updateCatalogInfo", jsonRequest);
		Log.i("WebDisk", "rename folder request header is " + headRaw);
		requestThread = new HttpRequestThread(uri, this, headRaw);
		requestThread.start();
	}

	/**
	 * Goes to the content endpoint; the order list records the key sequence beside the unordered
	 * HashMap and is passed with it to buildXmlWithMap.
	 */
	public void renameContent(String msisdn, String contentId,
			String contentName, String desc, ArrayList<String> tags) {
		String uri = NotepadServerConstants.URL_WEBSITE_SERVER_ICONTENT;

		HashMap<String, Object> map = new HashMap<String, Object>();
		ArrayList<String> order = new ArrayList<String>();

		map.put("MSISDN", msisdn);
		order.add("MSISDN");

		map.put("contentID", contentId);
		order.add("contentID");

		map.put("contentName", contentName);
		order.add("contentName");

		map.put("Desc", desc);
		order.add("Desc");

		ArrayList<NameValuePair> jsonRequest = new ArrayList<NameValuePair>();
		// Each tag becomes its own "tag" pair; null tags give an empty tagList that is still sent.
		if (tags != null) {
			for (String tag : tags) {
				jsonRequest.add(new NameValuePair("tag", tag));
			}
		}
		map.put("tagList", jsonRequest);
		order.add("tagList");

		String headRaw = RequestBuilder.buildXmlWithMap("updateContentInfo", map, order);
		Log.i("WebDisk", "rename file request header is " + headRaw);
		requestThread = new HttpRequestThread(uri, this, headRaw);
		requestThread.start();
	}

	/**
	 * Both ID lists are always sent, a null list becoming an empty one: catalogIds ["a","b"] with
	 * null contentIds give two ID pairs under catalogIDs and an empty contentIDs.
	 */
	public void deleteContent(String msisdn, List<String> catalogIds,
			List<String> contentIds) {
		String uri = NotepadServerConstants.URL_WEBSITE_SERVER_ICONTENT;
		HashMap<String, Object> map = new HashMap<String, Object>();
		ArrayList<String> order = new ArrayList<String>();

		map.put("ownerMSISDN", msisdn);
		order.add("ownerMSISDN");

		ArrayList<NameValuePair> jsonClist = new ArrayList<NameValuePair>();
		if (catalogIds != null) {
			for (String catalogId : catalogIds) {
				jsonClist.add(new NameValuePair("ID", catalogId));
			}
		}
		map.put("catalogIDs", jsonClist);
		order.add("catalogIDs");

		ArrayList<NameValuePair> jsonCtlist = new ArrayList<NameValuePair>();
		if (contentIds != null) {
			for (String contentId : contentIds) {
				jsonCtlist.add(new NameValuePair("ID", contentId));
			}
		}
		map.put("contentIDs", jsonCtlist);
		order.add("contentIDs");

		String headRaw = RequestBuilder.buildXmlWithMap("delCatalogContent", map, order);
		Log.i("WebDisk", "delete request header is " + headRaw);
		requestThread = new HttpRequestThread(uri, this, headRaw);
		requestThread.start();
	}

	public void copyContent(String msisdn, ArrayList<String> contentIds,
			ArrayList<String> catalogIds, String currentCatalogId) {
		String uri = NotepadServerConstants.URL_WEBSITE_SERVER_ICATALOG;
		HashMap<String, Object> map = new HashMap<String, Object>();
		ArrayList<String> order = new ArrayList<String>();

		map.put("ownerMSISDN", msisdn);
		order.add("ownerMSISDN");

		ArrayList<NameValuePair> jsonClist = new ArrayList<NameValuePair>();
		// Unlike delete, a null list is replaced by one ID pair holding "", so null contentIds
		// send a single empty ID.
		if (contentIds != null) {
			for (String contentId : contentIds) {
				jsonClist.add(new NameValuePair("ID", contentId));
			}
		} else {
			jsonClist.add(new NameValuePair("ID", ""));
		}
		map.put("contentInfoList", jsonClist);
		order.add("contentInfoList");

		ArrayList<NameValuePair> jsonCtlist = new ArrayList<NameValuePair>();
		if (catalogIds != null) {
			for (String catalogId : catalogIds) {
				jsonCtlist.add(new NameValuePair("ID", catalogId));
			}
		} else {
			jsonCtlist.add(new NameValuePair("ID", ""));
		}
		map.put("catalogInfoList", jsonCtlist);
		order.add("catalogInfoList");

		map.put("newCatalogID", currentCatalogId);
		order.add("newCatalogID");

		String headRaw = RequestBuilder.buildXmlWithMap("copyContentCatalog", map, order);
		Log.i("WebDisk", "copy request header is " + headRaw);
		requestThread = new HttpRequestThread(uri, this, headRaw);
		requestThread.start();
	}

	public void moveContent(String msisdn, ArrayList<String> contentIds,
			ArrayList<String> catalogIds, String currentCatalogId) {
		String uri = NotepadServerConstants.URL_WEBSITE_SERVER_ICATALOG;
		HashMap<String, Object> map = new HashMap<String, Object>();
		ArrayList<String> order = new ArrayList<String>();

		map.put("ownerMSISDN", msisdn);
		order.add("ownerMSISDN");

		// Here a null contentIds gives an empty contentInfoList, while a null catalogIds below
		// still gives one empty ID as in copy.
		ArrayList<NameValuePair> jsonClist = new ArrayList<NameValuePair>();
		if (contentIds != null) {
			for (String contentId : contentIds) {
				jsonClist.add(new NameValuePair("ID", contentId));
			}
		}
		map.put("contentInfoList", jsonClist);
		order.add("contentInfoList");

		ArrayList<NameValuePair> jsonCtlist = new ArrayList<NameValuePair>();
		if (catalogIds != null) {
			for (String catalogId : catalogIds) {
				jsonCtlist.add(new NameValuePair("ID", catalogId));
			}
		} else {
			jsonCtlist.add(new NameValuePair("ID", ""));
		}
		map.put("catalogInfoList", jsonCtlist);
		order.add("catalogInfoList");

		map.put("newCatalogID", currentCatalogId);
		order.add("newCatalogID");

		String headRaw = RequestBuilder.buildXmlWithMap("moveContentCatalog", map, order);
		Log.i("WebDisk", ",move request header is " + headRaw);
		requestThread = new HttpRequestThread(uri, this, headRaw);
		requestThread.start();
	}

	@Override
	public void onError(int code, String msg) {
		// Code 1 for any transport failure; the code and message are not passed on.
		callback.setData(1, null);
	}

	@Override
	public void onFinish(byte[] xml) {
		try {
			// Code 0 means the reply parsed into a ResponseResult; a parse exception or failed
			// cast falls to code 2.
			ResponseResult info = (ResponseResult) XmlParserHelper.parse(xml,
					parser);
			callback.setData(0, info);
		} catch (Exception e) {
			Log.e(tag, e.toString());
			callback.setData(2, null);
		}
	}

	/**
	 * Progress and size notifications are ignored.
	 */
	@Override
	public void onProgress(int value) {

	}

	@Override
	public void onSetSize(int size) {

	}
}
