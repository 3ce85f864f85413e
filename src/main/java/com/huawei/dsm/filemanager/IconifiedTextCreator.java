/*
 * Rebuilds IconifiedText objects from a Parcel for Android's Parcelable mechanism. Only one string
 * is read back, into text; every other value comes from the fixed constructor arguments 0 and
 * true.
 */
package com.huawei.dsm.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

class IconifiedTextCreator implements Parcelable.Creator {

	public IconifiedText readText(Parcel source) {
		IconifiedText t = new IconifiedText(0, true);
		t.text = source.readString();
		return t;
	}

	public IconifiedText[] newTextArray(int size) {
		return (new IconifiedText[size]);
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readText(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTextArray(size);
	}

}
