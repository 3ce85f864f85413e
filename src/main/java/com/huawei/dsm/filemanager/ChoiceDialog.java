/*
 * Shows a themed dialog whose list lets the user pick one of the labels read from a string-array
 * resource, with optional icons. The constructor builds the adapter and keeps the listener, and
 * onCreate inflates the layout, sets the title and wires the list. ChoiceItemClickListener
 * forwards taps to the stored listener with the tapped position, and a touch-down that reaches the
 * dialog itself cancels it.
 */
package com.huawei.dsm.filemanager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.TextView;

public final class ChoiceDialog extends Dialog {

	/**
	 * Package-visible so ChoiceItemClickListener can call it with this dialog and the tapped
	 * position.
	 */
	DialogInterface.OnClickListener itemClickListener;
	private ChoiceAdapter adapter;
	private AbsListView listView;
	private int selection;
	private TextView titleView;
	private int titleRes;
	private int layoutRes;
	/**
	 * Row layout resource that ChoiceAdapter inflates for each row.
	 */
	int itemLayout;

	public ChoiceDialog(Context ct, int theme, int layoutRes, int itemLayout,
			int titleRes, int labelsRes, int icons[], int index,
			DialogInterface.OnClickListener listener) {
		super(ct, theme);
		this.layoutRes = layoutRes;
		this.itemLayout = itemLayout;
		this.titleRes = titleRes;
		this.selection = index;
		Resources res = ct.getResources();
		String labels[] = res.getStringArray(labelsRes);
		adapter = new ChoiceAdapter(this, getLayoutInflater(), labels, icons);
		itemClickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(layoutRes);
		titleView = (TextView) findViewById(R.id.dialog_title);
		// The title is set only when the layout has a dialog_title view and a non-zero title
		// resource was given; otherwise the view keeps its layout text.
		if (titleView != null && titleRes != 0) {
			titleView.setText(titleRes);
		}
		// The layout must contain an AbsListView with id floating_dialog_view, or the calls below
		// fail on null.
		listView = (AbsListView) findViewById(R.id.floating_dialog_view);

		listView.setAdapter(adapter);
		// The list starts at the index passed to the constructor.
		listView.setSelection(selection);
		listView.setOnItemClickListener(new ChoiceItemClickListener(this));
		listView.setFocusable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN cancels the dialog and returns true; moves and ups are returned as
		// unhandled.
		boolean inScreen = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			cancel();
			inScreen = true;
		}
		return inScreen;
	}

	@Override
	public void show() {
		super.show();
	}
}
