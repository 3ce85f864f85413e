/*
 * Stores a list of app items as a small XML file on external storage and reads it back. save
 * builds the whole document in memory first, with one apk element per item holding its label and
 * package name under an rss root. Only if serialization finishes does writeToFile replace the file
 * on disk. read parses the same file with a SAX reader whose content handler collects the result,
 * and it returns whatever the handler holds, even when the parse fails partway.
 */
package com.huawei.dsm.filemanager.packagemanager.util;

import android.os.Environment;
import android.text.TextUtils;

import com.huawei.dsm.filemanager.AppItem;
import com.huawei.dsm.filemanager.util.model.AppList;
import com.huawei.dsm.filemanager.util.xml.AppSearchXmlHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ApkListStorage {
	public static final String DIR_PATH = Environment.getExternalStorageDirectory() + "/FileDSM";
	public static final String FILE_PATH = DIR_PATH + "/FileManagerApkList.xml";

	/**
	 * The file path is fixed, so read only finds what save wrote to FILE_PATH; I/O and parse
	 * errors are printed and not rethrown to the caller.
	 */
	public static AppList read() {
		File f = new File(FILE_PATH);
		AppSearchXmlHandler xmlHandler = new AppSearchXmlHandler();
		FileInputStream fis = null;
		try {

			try {
				fis = new FileInputStream(f);
				InputSource input = new InputSource(fis);

				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader reader = sp.getXMLReader();
				try {
					// Stops the reader from loading external entities that the document refers to,
					// so the parse uses only the file's own content.
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					// the parser does not support switching these features
				}
				reader.setContentHandler(xmlHandler);
				reader.parse(input);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Throwable e) {
			// any other failure returns whatever the handler has collected
		}

		// The cast assumes the handler's collected object is an AppList.
		return (AppList) xmlHandler.getInfo();
	}

	/**
	 * Creates the directory if absent, removes any earlier file, then copies the buffered XML in
	 * 1024-char chunks. mkdir creates only the last path level, so the external storage root must
	 * already exist. Errors are printed and not thrown, so save cannot tell whether the write
	 * succeeded.
	 */
	private static void writeToFile(final StringWriter instr) {
		BufferedReader bufread;
		FileWriter writer;
		try
		{
			File dir = new File(DIR_PATH);
			if(!dir.exists())
				dir.mkdir();
			if(new File(FILE_PATH).exists())
				new File(FILE_PATH).delete();
			File newXML = new File(FILE_PATH);				
			bufread = new BufferedReader(new StringReader(instr.toString()));
			writer = new FileWriter(newXML);			
			BufferedWriter out = new BufferedWriter(writer);
			char[] buf = new char[1024];
			int len;
			// read returns -1 once the whole string has been consumed, which ends the copy.
			while ((len = bufread.read(buf)) != -1) 
			{
				out.write(buf, 0, len);
			}
			out.flush();
			bufread.close();
			out.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty list writes nothing, so the earlier file stays as it was. Each element is
	 * cast to AppItem, so any other element type ends serialization with an exception and nothing
	 * is written.
	 */
	public static void save(final List appItems) {

		StringWriter stringWriter = new StringWriter();
		boolean complete = false;
		if (null != appItems && appItems.size() > 0)
		{
			try
			{
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlSerializer serializer = factory.newSerializer();
				serializer.setOutput(stringWriter);
				// Declares UTF-8 encoding and standalone="yes" in the XML header.
				serializer.startDocument("utf-8", true);
				serializer.startTag(null, "rss");
				AppItem item;
				for (Iterator it = appItems.iterator(); it.hasNext();)
				{
					item = (AppItem)it.next();
					serializer.startTag(null, "apk");
					// An empty or null label or package name omits that child element, leaving an
					// apk element that may have no children.
					if (!TextUtils.isEmpty(item.label))
					{
						serializer.startTag(null, "name");
						serializer.text(item.label);
						serializer.endTag(null, "name");
					}					
					if (!TextUtils.isEmpty(item.packageName)) 
					{
						serializer.startTag(null, "packageName");
						serializer.text(item.packageName);
						serializer.endTag(null, "packageName");
					}
					serializer.endTag(null, "apk");
				}
				serializer.endTag(null, "rss");
				serializer.endDocument();
				complete = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Writes only a complete document, so a serializer failure leaves the earlier file
				// untouched.
				if (complete)
					writeToFile(stringWriter);
			}
		}
	}
}
