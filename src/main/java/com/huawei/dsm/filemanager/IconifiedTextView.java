/*
 * Row view for the file list. It inflates filelist_item into itself and exposes setters for the
 * icon, name, info text and a check box. Once the row has a height, setting the text also reports
 * that height to LayoutUtil as the thumbnail size.
 */
package com.huawei.dsm.filemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.filemanager.local.util.LayoutUtil;

public class IconifiedTextView extends LinearLayout {
    private ImageView iconView;

    private TextView textView;

    private TextView infoView;

    CheckBox checkBox;

    public IconifiedTextView(Context context, IconifiedText aIconifiedText) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.filelist_item, this, true);

        iconView = (ImageView)findViewById(R.id.icon);
        textView = (TextView)findViewById(R.id.text);
        infoView = (TextView)findViewById(R.id.info);
        checkBox = (CheckBox)findViewById(R.id.chkbox);
    }

    public ImageView getIcon() {
        return iconView;
    }

    public void setIcon(Drawable bullet) {
        this.iconView.setImageDrawable(bullet);
    }

    /**
     * GONE rather than INVISIBLE, so a row that is not checkable gives up the check box's space;
     * the listener is set either way.
     */
    public void setCheckListener(
            CompoundButton.OnCheckedChangeListener listener, boolean checkable) {
        this.checkBox.setOnCheckedChangeListener(listener);
        if (checkable) {
            checkBox.setVisibility(CheckBox.VISIBLE);
        } else {
            checkBox.setVisibility(CheckBox.GONE);
        }
    }

    public void setText(String words) {
        this.textView.setText(words);
		int win_height = getHeight();
		// Height is 0 before the first layout pass, so the thumbnail size is only updated once the
		// row has been measured.
		if(win_height > 0) {
			LayoutUtil.setThumbnailSize(win_height);
		}
    }

    /**
     * When this changes the state, the listener set through setCheckListener fires as well.
     */
    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }

    public void setInfo(String words) {
        this.infoView.setText(words);
    }
}
