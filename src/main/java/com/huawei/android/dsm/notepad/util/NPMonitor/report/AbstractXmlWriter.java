/*
 * Writes one XML document to the file at filePath. save creates the configured source directory,
 * opens the file and sets up an indenting UTF-8 serializer with an XML declaration. It then hands
 * control to the subclass's writeBody, which emits elements through the shared serializer field.
 * writeAttributes lets a subclass turn a JSON object's entries into attributes of the tag
 * currently open.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor.report;

import android.util.Xml;

import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorConfig;
import com.huawei.android.dsm.notepad.util.NPMonitor.storage.DirectoryUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public abstract class AbstractXmlWriter
{
  /**
   * Must be set by the subclass before save runs; opening a FileOutputStream truncates the file,
   * so each save replaces the previous content.
   */
  protected String filePath;
  /**
   * Holds a serializer only while save runs; writeBody and writeAttributes rely on it, and save
   * sets it back to null after flushing.
   */
  protected XmlSerializer serializer;

  /**
   * Called by save after startDocument, so its elements follow the XML declaration in the same
   * file.
   */
  protected abstract void writeBody();

  public void save()
  {
    DirectoryUtil.createDirectory(MonitorConfig.sourceDir);
    File file = new File(this.filePath);

    FileOutputStream out = null;
    this.serializer = Xml.newSerializer();
    try
    {
      // An existing regular file is reused, otherwise one is created; if the path is a directory
      // or creation returns false, nothing is written and save returns quietly.
      if (file.isFile() || file.createNewFile()) {
        out = new FileOutputStream(file);

        this.serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

        this.serializer.setOutput(out, "UTF-8");

        this.serializer.startDocument("UTF-8", null);

        writeBody();

        out.getFD().sync();
      }
    }
    catch (IOException e)
    {
      // I/O failures are only printed, so a caller of save cannot tell whether the file was
      // written.
      e.printStackTrace();
    }
    finally
    {
      try
      {
        // Flushing before close pushes the serializer's buffered output into the stream while it
        // is still open.
        if (this.serializer != null) {
          this.serializer.flush();
          this.serializer = null;
        }
        if (out != null)
          out.close();
      }
      catch (IOException e1)
      {
        e1.printStackTrace();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
  }

  /**
   * Adds each key of attributes to the currently open tag, so it must run after startTag and
   * before any child content. getString gives the value's string form. A key whose value cannot be
   * read is skipped, and a failed attribute write is printed without stopping the remaining keys.
   */
  protected void writeAttributes(JSONObject attributes)
  {
    Iterator<String> iterator = attributes.keys();
    while (iterator.hasNext()) {
      String key = iterator.next();
      try {
        String value = null;
        try {
          value = attributes.getString(key);
        }
        catch (JSONException e) {
          e.printStackTrace();
        }

        if (value != null)
          this.serializer.attribute(null, key, String.valueOf(value));
      }
      catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
