/*
 * Resets a forgotten password in two server round trips. go2ModifyPassword validates the form and
 * asks ForgetPasswordCtr to check the user against GET_USER. The controller calls updateViews,
 * which on code 100 sends CHANGE_PWD with the returned account id and the stored new password,
 * then finishes the screen when that succeeds. The password, confirm and citycode fields carry
 * values from the first step to the second. A progress dialog covers the check and is dismissed on
 * any reply, or on the error callback with flagCode 1.
 */
package com.branobex.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.activity.login.entity.ChangePwdRequestEntity;
import com.branobex.activity.login.entity.LoginRequestEntity;
import com.branobex.activity.login.entity.LoginResponseEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.Constants;
import com.branobex.common.FounderUrl;
import com.branobex.common.SPConstans;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.branobex.utils.LoadProgressDialog;
import com.obvirio.epaper.fangkuan.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 忘记密码
 * 
 */
public class ForgetPasswordActivity extends FKBaseActivity implements
		View.OnClickListener {

	/** Dialog */
	public LoadProgressDialog mDialog;

	private EditText modify_new_password, modify_confirm_password,
			modify_psw_phone;
	private String phonenum;
	private EditText modify_username;
	private String username;
	private EditText modify_avator;
	private String avator;
	private Button btn_bottom;
	/**
	 * Kept after validation, because it is read again when updateViews builds the change request.
	 */
	private String password;
	private String confirm;
	private ForgetPasswordCtr forgetPasswordCtr;
	private ImageView iv_back;
	private TextView tv_title;
	/**
	 * Loaded from shared preferences in initData and sent in both requests.
	 */
	private String citycode;
	/** 输入法管理类 */
	public InputMethodManager inputMethodManager;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_forget_password);
	}

	@Override
	public void findViews() {
		modify_new_password = (EditText) findViewById(R.id.modify_new_password);
		modify_confirm_password = (EditText) findViewById(R.id.modify_confirm_password);
		modify_psw_phone = (EditText) findViewById(R.id.modify_psw_phone);
		modify_username = (EditText) findViewById(R.id.modify_username);
		modify_avator = (EditText) findViewById(R.id.modify_avator);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_bottom = (Button) findViewById(R.id.btn_bottom);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	public void initData() {
		// 获得地区代码
		FKSharedPreferences sp = new FKSharedPreferences(this, SPConstans.SP_USER_FILE_NAME);
		// Empty string when no city code is saved; it is still sent as is.
		citycode = sp.getString(SPConstans.SP_CITY_CODE, "");
		// setListeners registers this activity on the controller, so the controller must be
		// created here first.
		forgetPasswordCtr = new ForgetPasswordCtr(this);
		// 声明软键盘管理器
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		modify_username
				.addTextChangedListener(new EdittextChangeWatcher(
						modify_username,
						getEditTextBadgeView(modify_username)));
		modify_avator.addTextChangedListener(new EdittextChangeWatcher(
				modify_avator, getEditTextBadgeView(modify_avator)));
		modify_psw_phone.addTextChangedListener(new EdittextChangeWatcher(
				modify_psw_phone, getEditTextBadgeView(modify_psw_phone)));
		modify_confirm_password
				.addTextChangedListener(new EdittextChangeWatcher(
						modify_confirm_password,
						getEditTextBadgeView(modify_confirm_password)));
		modify_new_password
				.addTextChangedListener(new EdittextChangeWatcher(
						modify_new_password,
						getEditTextBadgeView(modify_new_password)));
	}

	@Override
	public void setListeners() {
		forgetPasswordCtr.setFKViewUpdateListener(this);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		btn_bottom.setOnClickListener(this);
		tv_title.setText("忘记密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Hides the keyboard before the screen closes.
			checkInputBoard();
			finish();
			break;
		case R.id.btn_bottom:
			go2ModifyPassword();
			break;
		default:
			break;
		}
	}

	@Override
	public void updateViews(final String url,
			final FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		// Dismissed before either reply is handled, so no dialog is shown while the second request
		// runs.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (url.equals(FounderUrl.GET_USER)) {
			final LoginResponseEntity entity = (LoginResponseEntity) fkResponseBaseEntity;
			// Code 100 means the user matched. The reply's account_id is combined with the stored
			// new password and confirm, with oldPWD empty, to send the change request.
			if (entity.message_info.getCode() == 100) {
				ChangePwdRequestEntity entity2 = new ChangePwdRequestEntity();
				entity2.cityCode = citycode;
				entity2.newPWD = password;
				entity2.confirmPWD = confirm;
				entity2.accountId = entity.account_id;
				entity2.oldPWD = "";
				forgetPasswordCtr.setPwd(entity2);
			} else {
				ToastUtils.ToastShowLong(this, entity.message_info.getContent());
			}
		} else if (url.equals(FounderUrl.CHANGE_PWD)) {
			// updates views after change Password.
			if (fkResponseBaseEntity.message_info.getCode() == 100) {
				// On success the screen closes and a toast confirms. Any other code shows the
				// server's message and keeps the form for another try.
				ForgetPasswordActivity.this.finish();
				ToastUtils.ToastShowLong(this, "密码修改成功!");
			} else {
				ToastUtils.ToastShowLong(this, fkResponseBaseEntity.message_info.getContent());
			}
		}

	}

	@Override
	public void updateView(Object obj, int flagCode) {
		super.updateView(obj, flagCode);
		// 网络请求异常时关闭对话框
		if (flagCode == 1) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

	}

	private void go2ModifyPassword() {
		boolean isok = true;
		try {
			username = modify_username.getText().toString();
			username = new String(modify_username.getText().toString()
					.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		password = modify_new_password.getText().toString();
		confirm = modify_confirm_password.getText().toString();
		avator = modify_avator.getText().toString();
		phonenum = modify_psw_phone.getText().toString();
		// Checks run in order and stop at the first failure, which gets focus and an error. Phone
		// needs at least 7 chars, password at least 6, and confirm must match exactly. For
		// example, phone "12345" with a short password shows only the phone error.
		if (FounderUtils.isEmpty(username)) {
			modify_username.requestFocus();
			modify_username.setError(getString(R.string.err_username));
			isok = false;
		} else if (FounderUtils.isEmpty(avator)) {
			modify_avator.requestFocus();
			modify_avator.setError(getString(R.string.err_avator));
			isok = false;
		} else if (FounderUtils.isEmpty(phonenum)) {
			modify_psw_phone.requestFocus();
			modify_psw_phone.setError(getString(R.string.err_num));
			isok = false;
		} else if (phonenum.length() < 7) {
			modify_psw_phone.requestFocus();
			modify_psw_phone.setError(getString(R.string.err_num_short));
			isok = false;
		} else if (password.length() < 6) {
			modify_new_password.requestFocus();
			modify_new_password
					.setError(getString(R.string.err_password_short));
			isok = false;
		} else if (!password.equals(confirm)) {
			modify_confirm_password.requestFocus();
			modify_confirm_password
					.setError(getString(R.string.err_password_conform));
			isok = false;
		}
		if (isok) {
			// isAvailable表示是否能连接到网络
			boolean isAvailable = FounderUtils.checkNetWorkState(this);
			if (!isAvailable) {
				Toast.makeText(this, getString(R.string.net_fail),
						Toast.LENGTH_LONG).show();
			} else {
				try {
					// The login name is URL-encoded before it is sent; for example, a space
					// becomes "+".
					username = URLEncoder.encode(username, "UTF-8");
					LoginRequestEntity entity = new LoginRequestEntity();
					entity.loginName = username;
					entity.cityCode = citycode;
					entity.certificateNo = avator;
					// The check request carries no password. Only login name, certificate number,
					// phone, city and login type are filled.
					entity.password = "";
					entity.phone = phonenum;
					entity.loginType = Constants.LoginType.loginType;
					forgetPasswordCtr.checkUser(entity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any earlier dialog is dismissed before the reference is replaced, so repeated
				// taps leave no orphan dialog on screen.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mDialog = LoadProgressDialog.createDialog(this);
				mDialog.setMessage("正在找回密码...");
				mDialog.show();
				// Cancelling only closes the dialog. The request keeps running, and its reply is
				// still handled in updateViews.
				mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
			}
		}
	}

	/** 判断软键盘是否打开,关闭软键盘 */
	public void checkInputBoard() {
		// 获得输入法的状态
		boolean isOpen = inputMethodManager.isActive();
		// getCurrentFocus() returns null when no view has focus. The resulting
		// NullPointerException is caught, so back still finishes the screen.
		if (isOpen) {
			try {
				// 强制关闭输入法
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}
}
