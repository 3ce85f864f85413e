package com.huawei.dsm.filemanager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * A dialog that lists string-array labels with optional icons. A touch-down that reaches the
 * dialog cancels it.
 */
public final class ChoiceDialog extends Dialog {

	DialogInterface.OnClickListener itemClickListener;
	private ChoiceAdapter adapter;
	private AbsListView listView;
	private int selection;
	private TextView titleView;
	private int layoutRes;
	int itemLayout;

	public ChoiceDialog(Context ct, int theme, int layoutRes, int itemLayout,
			int titleRes, int labelsRes, int icons[], int index,
			DialogInterface.OnClickListener listener) {
		super(ct, theme);
		this.layoutRes = layoutRes;
		this.itemLayout = itemLayout;
		Resources res = ct.getResources();
		String labels[] = res.getStringArray(labelsRes);
		adapter = new ChoiceAdapter(this, getLayoutInflater(), labels, icons);
		itemClickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(layoutRes);
		titleView = (TextView) findViewById(R.id.dialog_title);
		listView = (AbsListView) findViewById(R.id.floating_dialog_view);

		listView.setAdapter(adapter);
		// The selection field is never assigned, so the list always starts at index 0.
		listView.setSelection(selection);
		listView.setOnItemClickListener(new ChoiceItemClickListener(this));
		listView.setFocusable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean inScreen = false;
		// Only ACTION_DOWN is consumed. Other touch actions return false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			cancel();
			inScreen = true;
		}
		return inScreen;
	}

	@Override
	public void show() {
		// Only delegates to the base class.
		super.show();
	}
}
