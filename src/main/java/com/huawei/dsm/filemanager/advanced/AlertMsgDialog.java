/*
 * Untitled two-button confirmation dialog that reports the user's choice to an IDialogCallback.
 * The message falls back to a default string when none is given. Yes passes along the entity
 * attached with setResultEntity, no just cancels, and either button dismisses the dialog before
 * calling back.
 */
package com.huawei.dsm.filemanager.advanced;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;

public class AlertMsgDialog extends Dialog implements View.OnClickListener
{
	private Button btn_yes;
	private Button btn_no;
	private IDialogCallback callback;
	private Context context;
	private HttpServerResultEntity resultEntity;
	
	public AlertMsgDialog(Context context, String msg, IDialogCallback callback)
	{
		super(context);
		this.context = context;
		this.callback = callback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advanced_alert_dialog);
		
		TextView title = (TextView) findViewById(R.id.dialog_msg_title);
		title.setText(R.string.dialog_msg_title);
		
		TextView msgBody = (TextView) findViewById(R.id.dialog_msg_body);
		// Null and empty messages both get the default body text.
		if(msg == null || "".equals(msg))
		{
			msgBody.setText(R.string.dialog_msg_body);
		}
		else
		{
			msgBody.setText(msg);
		}
		
		btn_yes = (Button) findViewById(R.id.dialog_btn_yes);
		btn_yes.setText(R.string.dialog_btn_yes);
		btn_yes.setOnClickListener(this);
		
		
		btn_no = (Button) findViewById(R.id.dialog_btn_no);
		btn_no.setText(R.string.dialog_btn_no);
		btn_no.setOnClickListener(this);
	}	
	
	@Override
	public void onClick(View v)
	{
		if (v == btn_yes)
		{
			dismiss();
			// resultEntity is null unless setResultEntity was called before the click.
			callback.onConfirm(resultEntity);
		}
		else if (v == btn_no)
		{
			dismiss();
			callback.onCancel();
		}
	}
	
	public AlertMsgDialog setResultEntity(HttpServerResultEntity resultEntity)
	{
		this.resultEntity = resultEntity;
		// Returns this so the entity can be attached in the same expression that builds the
		// dialog.
		return this;
	}
}
