/*
 * Holds one image's name, bitmap, path, description, date and size. It can be passed between
 * components as a Parcelable, and it sorts case-insensitively by name when used as a Comparator.
 */
package com.huawei.dsm.filemanager.local.util;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class ImageBean implements Parcelable, Comparator
{
    public String name;

    public Bitmap bitmap;

    public String path;

    public String description = "";

    public String date;

    public String size;

    public ImageBean()
    {
    }

    public ImageBean(String name, Bitmap bitmap)
    {
        this.name = name;
        this.bitmap = bitmap;
    }

    public static final Parcelable.Creator CREATOR = new ImageBeanCreator();

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Only the five strings are written, and ImageBeanCreator reads them back in this same
        // order. The bitmap is never parcelled, so a rebuilt bean has a null bitmap.
        out.writeString(name);
        out.writeString(description);
        out.writeString(path);
        out.writeString(date);
        out.writeString(size);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int compareByName(ImageBean image1, ImageBean image2)
    {
        // Both names must be non-null; a null first name throws NullPointerException.
        return image1.name.compareToIgnoreCase(image2.name);
    }

	@Override
	public int compare(Object lhs, Object rhs) {
		 return compareByName((ImageBean)lhs, (ImageBean)rhs);
	}
}
