/*
 * Shows a prompt for a push notification that arrives with a "type" extra and a JSON extra.
 * initData calls getIntentData, which parses the JSON and sets the content text and button
 * visibility for the types "LD1", "BA" and "LDR". onClick then routes the OK button by the same
 * type. For "LDR" without a login, it opens login for a result, and onActivityResult opens the
 * record screen only on RESULT_OK. The back key closes the screen.
 */
package com.branobex.activity.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.branobex.activity.action.LuckDrawActivity;
import com.branobex.activity.login.LoginActivity;
import com.branobex.activity.luckdrawrecord.LuckDrawRecordActivity;
import com.branobex.activity.main.MainActivity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.common.Constants;
import com.branobex.common.FKString;
import com.branobex.utils.FounderUtils;
import com.obvirio.epaper.fangkuan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理推送事件的界面
 */
public class PushEventActivity extends FKBaseActivity implements View.OnClickListener {
	
	/** 界面标题 */
	public static final String TITLE = "温馨提示";
	/**
	 * The OK button is hidden for "BA", so only the close button remains.
	 */
	private Button btn_push_ok,btn_push_no;
	private TextView tv_push_content;//事件详细内容tv
	private TextView txt_center;//界面标题tv
	private String type;//推送事件的类型
	/**
	 * Set from a "BA" push's accountId, or -1 when that key is absent or null.
	 */
	private int account_id = 0;
	/**
	 * Set from an "LD1" push's activityId, or -1 when that key is absent or null.
	 */
	private long activityId;
	
	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.push_event_window);
	}

	@Override
	public void findViews() {
		txt_center = (TextView) findViewById(R.id.txt_center);
		txt_center.setVisibility(View.VISIBLE);
		txt_center.setText(TITLE);
		tv_push_content = (TextView) findViewById(R.id.tv_push_content);
		btn_push_ok = (Button) findViewById(R.id.btn_push_ok);
		btn_push_no = (Button) findViewById(R.id.btn_push_no);
	}

	@Override
	public void initData() {
		getIntentData();
	}

	@Override
	public void setListeners() {
		btn_push_ok.setOnClickListener(this);
		btn_push_no.setOnClickListener(this);
	}


	/**
	 * 从intent获得传递的数据
	 */
	private void getIntentData() {
		//获得intent中传递的数据
		type = getIntent().getStringExtra("type");
		// type must be non-null, because the branches below and onClick call equals on it. An
		// unknown type leaves the layout's default content and buttons.
		Bundle bundle = getIntent().getExtras();
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// A missing or empty extra returns early, so no content or button visibility is changed.
		if (TextUtils.isEmpty(extra)) {
			return;
		}
		
		// Malformed JSON, or an id that is not numeric, is caught and logged. Anything already set
		// before the failure stays.
		try {
			JSONObject jsonobject = new JSONObject(extra);
			if (type.equals("LD1")) {
				//中奖后的推送中有抽奖活动的id，可以得到该id
				activityId = (int) (jsonobject.isNull("activityId") ? -1L : jsonobject.getLong("activityId"));
				String str_content = jsonobject.isNull("content") ? "" : jsonobject.getString("content");
				//设置显示，按钮显示可见
				btn_push_ok.setVisibility(View.VISIBLE);
				btn_push_no.setVisibility(View.VISIBLE);
				//设置显示推送的内容
				tv_push_content.setText(str_content);
			}else if(type.equals("BA")){
				account_id = (int) (jsonobject.isNull("accountId") ? -1L : jsonobject.getLong("accountId"));
				String str_content = jsonobject.isNull("content") ? "" : jsonobject.getString("content");
				//只显示关闭按钮
				btn_push_ok.setVisibility(View.GONE);
				btn_push_no.setVisibility(View.VISIBLE);
				//设置显示推送的内容
				tv_push_content.setText(str_content);
			}else if(type.equals("LDR")){
				String str_content = jsonobject.isNull("content") ? "" : jsonobject.getString("content");
				//设置显示，按钮显示可见
				btn_push_ok.setVisibility(View.VISIBLE);
				btn_push_no.setVisibility(View.VISIBLE);
				//设置显示推送的内容
				tv_push_content.setText(str_content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * 按返回键时直接关闭界面
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first press-down of back (repeat count 0) finishes the screen, and it returns
		// false. Every other key event goes to the default dispatch.
		boolean flag = false;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
				event.getRepeatCount() == 0 &&
				event.getAction()==KeyEvent.ACTION_DOWN){
			finish();
		}else{
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_push_ok:
			if (type.equals("LD1")) {
				// Sets the static flag shared through Constants to 1 before the draw screen opens.
				Constants.ActivityResource.activityResource = 1;
				startActivity(new Intent(PushEventActivity.this,LuckDrawActivity.class));
			}else if(type.equals("BA")){
				startActivity(new Intent(PushEventActivity.this,MainActivity.class));
			}else if (type.equals("LDR")) {
				Constants.ActivityResource.activityResource = 1;
				if(FounderUtils.isLogin(PushEventActivity.this)){
					startActivity(new Intent(PushEventActivity.this,LuckDrawRecordActivity.class));
				}else {
					// Breaks without finishing, so this screen stays alive to receive the login
					// result in onActivityResult.
					startActivityForResult(new Intent(PushEventActivity.this,LoginActivity.class), FKString.PUSH_EVENT_REQUEST_CODE);
					break;
				}
			}
			// Every other OK path closes this screen after starting its target.
			finish();
			break;
		case R.id.btn_push_no:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The record screen opens only on a successful result with PUSH_EVENT_REQUEST_CODE. A
		// cancelled login leaves this prompt open.
		if(resultCode==RESULT_OK){//登录成功后，打开中奖记录
			switch (requestCode) {
			case FKString.PUSH_EVENT_REQUEST_CODE:
				startActivity(new Intent(this,LuckDrawRecordActivity.class));
				finish();
				break;
			default:
				break;
			}
		}
	}

}
