/*
 * Shows the login form, checks and encodes the entered name and password, and sends them through
 * LoginCtr, which reports the server reply back to updateViews. On success the account and
 * community IDs are saved to shared preferences, a JPush alias and tag are registered, other
 * screens are told over EventBus, and the activity closes with RESULT_OK. The forget-username link
 * reads the stored city phone number or numbers and offers to dial one. initData must run after
 * findViews and before setListeners, because it fills the found views and creates loginCtr, which
 * setListeners then attaches to.
 */
package com.branobex.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.branobex.activity.login.entity.LoginRequestEntity;
import com.branobex.activity.login.entity.LoginResponseEntity;
import com.branobex.activity.main.TopPicEventBus;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.Constants;
import com.branobex.common.FounderUrl;
import com.branobex.common.SPConstans;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.branobex.utils.Function;
import com.lidroid.xutils.util.LogUtils;
import com.obvirio.epaper.fangkuan.R;
import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 登录注册界面
 */
public class LoginActivity extends FKBaseActivity implements View.OnClickListener {

	public TextView tv_title;
	private EditText edt_user;
	private EditText edt_password;
	private TextView forget_password;
	private Button btn_reg;
	private Button btn_login;
	private TextView forget_username;

	/**
	 * Created in initData and null before it; it sends the login request and calls back into
	 * updateViews.
	 */
	private LoginCtr loginCtr;
	/**
	 * One instance is reused for every attempt; userLoginLogic overwrites its fields before each
	 * send.
	 */
	private LoginRequestEntity loginRequestEntity;
	private FKSharedPreferences fkSharedPreferences;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void findViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		edt_user = (EditText) findViewById(R.id.edt_user);
		edt_password = (EditText) findViewById(R.id.edt_password);
		forget_password = (TextView) findViewById(R.id.forget_password);
		btn_reg = (Button) findViewById(R.id.btn_reg);
		btn_login = (Button) findViewById(R.id.btn_login);

		forget_username = (TextView)findViewById(R.id.forget_username);
	}

	@Override
	public void initData() {
		tv_title.setText(R.string.login);
		tv_title.setVisibility(View.VISIBLE);
		forget_password.setText(Html.fromHtml("<u>"+ getString(R.string.forget_password) +"</u>"));

		forget_username.setText(Html.fromHtml("<u>"+ getString(R.string.forget_username) +"</u>"));
		
		
		// The register button is hidden, and onClick has no case for it, so a click would fall to
		// default and do nothing.
		btn_reg.setVisibility(View.GONE);
		loginCtr = new LoginCtr(this);
		loginRequestEntity = new LoginRequestEntity();
		fkSharedPreferences = new FKSharedPreferences(this, SPConstans.SP_USER_FILE_NAME);
		// Prefills the user field from SP_CACHE_ACCOUNTID, which updateViews writes only after a
		// successful login, so it is empty on first use.
		edt_user
				.setText(fkSharedPreferences.getString(SPConstans.SP_CACHE_ACCOUNTID, ""));
	}

	@Override
	public void setListeners() {
		edt_user.addTextChangedListener(new EdittextChangeWatcher(edt_user,
				getEditTextBadgeView(edt_user)));
		edt_password.addTextChangedListener(new EdittextChangeWatcher(
				edt_password, getEditTextBadgeView(edt_password)));
		forget_password.setOnClickListener(this);
		btn_reg.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		forget_username.setOnClickListener(this);

		// Without this, LoginCtr.onTaskSuccess has no listener and the login reply would never
		// reach updateViews.
		loginCtr.setFKViewUpdateListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		case R.id.btn_login:
			// The only checked exception comes from URLEncoder.encode with "UTF-8", a charset
			// every Java platform must support, so it is only printed.
			try {
				userLoginLogic();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case R.id.forget_username:
			forgetusername();
			break;
		default:
			break;
		}

	}

	private void forgetusername() {
		// The preference holds either one number or several joined by "#", for example "111#222".
		final String selected_city_phone = fkSharedPreferences.getString(SPConstans.SP_CITY_PHONE, "");
		if(!TextUtils.isEmpty(selected_city_phone)) {
			if(selected_city_phone.contains("#")) {
				final String[] phones = selected_city_phone.split("#");
				// "111#222" splits into two entries shown as a pick list; a value such as "111#"
				// splits into a single entry, and then no dialog appears.
				if(phones.length > 1) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle(getString(R.string.login_username_dail_title));
					dialog.setItems(phones, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							call(phones[which]);
						}
					});
					dialog.create().show();
				}
			} else {
				// A single number gets a confirm dialog before dialing instead of a list.
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("温馨提示");
				dialog.setMessage(getString(R.string.login_username_confirm_title));
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						call(selected_city_phone);
					}
				});
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
				dialog.create().show();
			}
		} else {
			// With no stored number there is nothing to dial, so only a toast is shown.
			ToastUtils.ToastShowLong(this, "本城市暂无咨询电话");
		}
	}

	private void call(String phone) {
		Intent intent = new Intent();
		// ACTION_CALL places the call directly rather than opening the dialer, which Android
		// allows only with the CALL_PHONE permission.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url,fkResponseBaseEntity);
		if (url.equals(FounderUrl.GET_USER)) {
			LoginResponseEntity loginResponseEntity = (LoginResponseEntity) fkResponseBaseEntity;
			// Only code 100 counts as success; any other code just clears the login flag and
			// leaves previously saved IDs as they were.
			if (loginResponseEntity.message_info.getCode() == 100) {
				// 保存用户ID，用于用户相关信息查询
				fkSharedPreferences.saveString(SPConstans.SP_ACCOUNTID, loginResponseEntity.account_id);
				// 保存临时ID，用于登录界面记住用户名
				fkSharedPreferences.saveString(SPConstans.SP_CACHE_ACCOUNTID, loginResponseEntity.account_id);
				// 保存社区ID
				fkSharedPreferences.saveString(SPConstans.SP_COMMID, loginResponseEntity.comm_id);
				fkSharedPreferences.saveBoolean(SPConstans.SP_ISLOGIN,true);
				ToastUtils.ToastShowLong(this, "登陆成功");

				/*
				 * 推送标签，格式：城市编码_社区ID
				 */
				String citycode = fkSharedPreferences.getString(SPConstans.SP_CITY_CODE, "");
				// With city code "0571" and comm_id "12" the tag becomes "0571_12"; an unset city
				// code gives "_12".
				String comm_id = loginResponseEntity.comm_id;
				StringBuffer commIdSb = new StringBuffer();
				commIdSb.append(citycode);
				commIdSb.append("_");
				commIdSb.append(comm_id);
				/*
				 * 推送别名，格式：城市编码_用户ID
				 */
				StringBuffer aliasSb = new StringBuffer();
				aliasSb.append(citycode);
				aliasSb.append("_");
				aliasSb.append(String.valueOf(loginResponseEntity.account_id));

				// JPush takes tags as a set; exactly one tag, the city and community pair, is
				// sent.
				Set<String> comSet = new LinkedHashSet<String>();
				comSet.add(commIdSb.toString());
				LogUtils.i(aliasSb.toString());
				LogUtils.i(comSet.size()+"");
				// The reply arrives later in mAliasAndTagsCallback, usually after callback() below
				// has already finished this activity.
				JPushInterface.setAliasAndTags(this,aliasSb.toString(), comSet, mAliasAndTagsCallback);
				callback();
			} else {
				fkSharedPreferences.saveBoolean(SPConstans.SP_ISLOGIN,false);
			}
		}
	}

	private void userLoginLogic() throws UnsupportedEncodingException {
		boolean isok = true;
		// Both values are trimmed, so whitespace-only input counts as empty; only the first empty
		// field is flagged, the user field first.
		String user = edt_user.getText().toString().trim();
		String pwd = edt_password.getText().toString().trim();
		if (TextUtils.isEmpty(user)) {
			edt_user.requestFocus();
			edt_user.setError(getString(R.string.null_username));
			isok = false;
		} else if (TextUtils.isEmpty(pwd)) {
			edt_password.requestFocus();
			edt_password.setError(getString(R.string.null_password));
			isok = false;
		}
		if (isok) {
			// The server receives the MD5 of the password bytes in the platform's default charset,
			// never the typed text.
			pwd = Function.md5(pwd.getBytes());
			// The name is URL-encoded, so "a b" becomes "a+b" before it is put in the request.
			user = URLEncoder.encode(user, "UTF-8");

			loginRequestEntity.cityCode = fkSharedPreferences.getString(
					SPConstans.SP_CITY_CODE, "");
			loginRequestEntity.loginName = user;
			loginRequestEntity.password = pwd;
			loginRequestEntity.loginType = Constants.LoginType.loginType;
			loginCtr.checkUser(loginRequestEntity);
		}
	}


	private static final String TAG = "JPush";

    /**
     * Posts a TopPicEventBus event with "loging" so subscribers can refresh for the logged-in
     * user, returns RESULT_OK to a caller that started this screen for a result, and closes the
     * screen.
     */
    void callback() {
        EventBus.getDefault().post(new TopPicEventBus("loging"));
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        intent.putExtra(Constants.Extra.STATUS, true);
        finish();
    }

	/**
	 * Handles the JPush result with the application context, because this activity may already be
	 * finished when the reply arrives.
	 */
	@SuppressWarnings("deprecation")
    // 设置 Tag 和 Alias 的回调
    private final TagAliasCallback mAliasAndTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
            // Code 0 means the alias and tag were accepted; it is only logged.
            case 0:
                logs = "Set tag and alias success";
                Log.i(TAG, logs);
                break;

            // Resubmits the same alias and tags with this same callback, so repeated 6002 results
            // keep retrying while the network check passes; without a network it only logs.
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i(TAG, logs);
                if (FounderUtils.checkNetWorkState(getApplicationContext())) {
                	JPushInterface.setAliasAndTags(getApplicationContext(), alias, tags, mAliasAndTagsCallback);
                } else {
                    Log.i(TAG, "No network");
                }
                break;

            // Any other code is logged as an error and shown to the user in a toast.
            default:
                logs = "Failed with errorCode = " + code;
                Log.e(TAG, logs);
                ToastUtils.ToastShowLong(getApplicationContext(), logs);
            }
        }

    };
	
}
