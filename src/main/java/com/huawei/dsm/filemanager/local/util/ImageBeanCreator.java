/*
 * Rebuilds an ImageBean from a Parcel by reading its strings in the exact order writeToParcel
 * wrote them, and allocates typed arrays for the Parcelable framework.
 */
package com.huawei.dsm.filemanager.local.util;

import android.os.Parcel;
import android.os.Parcelable;

class ImageBeanCreator implements Parcelable.Creator
{
    @Override
    public ImageBean createFromParcel(Parcel in)
    {
        ImageBean image = new ImageBean();
        image.name = in.readString();
        image.description = in.readString();
        image.path = in.readString();
        image.date = in.readString();
        image.size = in.readString();
        return image;
    }

    @Override
    public ImageBean[] newArray(int size)
    {
        return new ImageBean[size];
    }
}
