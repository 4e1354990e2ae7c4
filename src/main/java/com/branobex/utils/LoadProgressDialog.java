/*
 * A Dialog subclass for loading spinners: two factories build it with the load_progressdialog
 * style, inflate either the layout with a message or the one without, and centre the window.
 * setMessage writes into the view with id title, so it only has an effect after a factory has set
 * the content.
 */
package com.branobex.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvirio.epaper.fangkuan.R;

public class LoadProgressDialog extends Dialog {

	public LoadProgressDialog(Context context,int theme) {
		super(context, theme);
	}

	public static LoadProgressDialog createDialog(Context context) {
		LoadProgressDialog customProgressDialog = new LoadProgressDialog(context, R.style.load_progressdialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the attach flag has no effect; the inflated view is returned and then
		// set as the whole content.
		View view = inflater.inflate(R.layout.load_progress_dialog, null , true);
		customProgressDialog.setContentView(view);
		
		WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;

		return customProgressDialog;
	}
	
	public static LoadProgressDialog createNoTextDialog(Context context) {
		LoadProgressDialog customProgressDialog = new LoadProgressDialog(context, R.style.load_progressdialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.load_notext_progress_dialog, null, true);
		customProgressDialog.setContentView(view);

		WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	public void setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.title);
		// When the content holds no view with id title, the message is silently ignored.
		if (tvMsg != null){
			tvMsg.setText(strMessage);
		}
	}
}
