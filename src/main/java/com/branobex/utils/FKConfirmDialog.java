/*
 * Confirm dialog built from fk_confirm_dialog with a title, a message and two buttons. Both
 * buttons route to onClick, which passes BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener given
 * by setOnClickListener.
 */
package com.branobex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvirio.epaper.fangkuan.R;

/** 带标题、提示内容和确定/取消按钮的对话框 */
public class FKConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView tv_title;
	private TextView tv_message;
	private Button btn_positive;
	private Button btn_negative;
	private DialogInterface.OnClickListener onClickListener;

	public FKConfirmDialog(Activity context) {
		super(context, R.style.Dialog_bocop);
		setContentView(R.layout.fk_confirm_dialog);
		tv_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_message = (TextView) findViewById(R.id.tv_dialog_message);
		btn_positive = (Button) findViewById(R.id.btn_dialog_positive);
		btn_negative = (Button) findViewById(R.id.btn_dialog_negative);
		btn_positive.setOnClickListener(this);
		btn_negative.setOnClickListener(this);
	}

	public void setBtnText(String positive, String negative, String title) {
		btn_positive.setText(positive);
		btn_negative.setText(negative);
		tv_title.setText(title);
	}

	public void setMessage(String message) {
		tv_message.setText(message);
	}

	/** 1: 确定和取消两个按钮；其他: 只有确定按钮 */
	public void setMode(int mode) {
		btn_negative.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Takes a DialogInterface listener, which is a different interface from View.OnClickListener,
	 * so this does not replace the buttons' own click handling.
	 */
	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		this.onClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the positive button counts as negative.
		int which = v == btn_positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
		// With a listener set, the dialog is not dismissed here, so the listener has to close it;
		// without one, either button just dismisses.
		if (onClickListener != null) {
			onClickListener.onClick(this, which);
		} else {
			dismiss();
		}
	}
}
