/*
 * Shows the user's account page: profile details and an unread-message badge when the user is
 * logged in, and a login prompt otherwise. The SP_ISLOGIN flag in the shared user preferences
 * decides which panel is visible, both in initViews and in onResume. Profile and unread-count
 * requests go through MyFragmentCtr and come back into updateViews, which routes them by url.
 * Buttons that need an account first open LoginActivity with their own request code, and
 * onActivityResult opens the intended screen once login returns RESULT_OK. EventBus events let a
 * logout elsewhere or a "sign_ok" event update this page.
 */
package com.branobex.activity.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branobex.activity.aroundlocation.AroundServiceActivity;
import com.branobex.activity.autopay.AutoPayActivity;
import com.branobex.activity.autopay.UserPayHistoryActivity;
import com.branobex.activity.exchangehistory.ExchangeHistoryActivity;
import com.branobex.activity.fault.FaultActivity;
import com.branobex.activity.login.LoginActivity;
import com.branobex.activity.luckdrawrecord.LuckDrawRecordActivity;
import com.branobex.activity.personalinformation.PersonalinformationActivity;
import com.branobex.activity.personalinformation.entity.PersonalinformationRequestEntity;
import com.branobex.activity.personalinformation.entity.PersonalinformationResponseEntity;
import com.branobex.activity.uerinformation.UserInformationActivity;
import com.branobex.activity.uerinformation.entity.TotalNUMResponseEntity;
import com.branobex.activity.uerscore.UserScoreActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.base.fragment.FKBaseFragment;
import com.branobex.common.FounderUrl;
import com.branobex.common.SPConstans;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.obvirio.epaper.fangkuan.R;
import de.greenrobot.event.EventBus;

public class MyFragment extends FKBaseFragment implements View.OnClickListener {
	private View contentView;
	private Button btn_auto_pay,btn_pay_history;
	private Button btn_my_score,btn_user_account,btn_fault,btn_zhoubian_kefu;
	private Button btn_push_list,btn_exchange_history,btn_luck_draw_history;
	private Button btn_login;
	private LinearLayout main_content,my_unlogin;

	private FKSharedPreferences fkSharedPreferences;
	private TextView user_info_login_name,tv_available_score ,user_info_curr_state;  //帐号，用户名，当前可用积分，过期日期，剩余天数，当前状态
	private TextView user_info_end_date,user_info_shengyu_date,user_info_user_name;
	private String citycode;
	private String accountid;
	private MyFragmentCtr myFragmentCtr;
	//个人信息数据
	private PersonalinformationRequestEntity personalinformationRequestEntity;
	/**
	 * Request codes 200 to 208 must stay distinct, because onActivityResult relies on the code
	 * alone to choose which screen to open after login.
	 */
	private final static int LUCK_DRAW_EXCHANGE_HISTORY_REQUEST_CODE = 200;
	private final static int EXCHANGE_HISTORY_REQUEST_CODE = 201;
	private final static int PUSH_LIST_REQUEST_CODE = 202;
	private final static int USER_ACCOUNT_REQUEST_CODE = 203;
	private final static int MY_SCORE_REQUEST_CODE = 204;
	private final static int FAULT_REQUEST_CODE = 205;
	private final static int PAY_HISTORY_REQUEST_CODE = 206;
	private final static int AUTO_PAY_REQUEST_CODE = 207;
	private final static int LOGIN_REQUEST_CODE = 208;

	private TextView tv_push_num;//未读消息

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registration here pairs with the unregister in onDestroy, so events reach the fragment
		// for that whole span, not only while it is on screen.
		EventBus.getDefault().register(this);

		contentView = inflater.inflate(R.layout.fragment_my, null);
		return contentView;
	}

	@Override
	public void findViews() {
		// The views are looked up in contentView, so findViews needs onCreateView to have run
		// first.
		btn_auto_pay = (Button) contentView.findViewById(R.id.btn_auto_pay);
		btn_pay_history = (Button) contentView.findViewById(R.id.btn_pay_history);
		btn_zhoubian_kefu =(Button) contentView.findViewById(R.id.btn_zhoubian_kefu);
		btn_my_score = (Button) contentView.findViewById(R.id.btn_my_score);
		btn_user_account = (Button) contentView.findViewById(R.id.btn_user_account);
		btn_fault = (Button) contentView.findViewById(R.id.btn_fault);

		btn_push_list = (Button) contentView.findViewById(R.id.btn_push_list);
		btn_exchange_history = (Button) contentView.findViewById(R.id.btn_exchange_history);
		btn_luck_draw_history = (Button) contentView.findViewById(R.id.btn_luck_draw_history);

		btn_login = (Button) contentView.findViewById(R.id.btn_login);

		main_content = (LinearLayout) contentView.findViewById(R.id.main_content);
		my_unlogin = (LinearLayout) contentView.findViewById(R.id.my_unlogin);

		user_info_login_name = (TextView) contentView.findViewById(R.id.user_info_login_name);
		tv_available_score = (TextView) contentView.findViewById(R.id.tv_available_score);
		user_info_curr_state = (TextView) contentView.findViewById(R.id.user_info_curr_state);
		user_info_end_date = (TextView) contentView.findViewById(R.id.user_info_end_date);
		user_info_shengyu_date = (TextView) contentView.findViewById(R.id.user_info_shengyu_date);
		user_info_user_name = (TextView) contentView.findViewById(R.id.user_info_user_name);

		tv_push_num = (TextView) contentView.findViewById(R.id.tv_push_num);
	}

	@Override
	public void initData() {
		// initViews, toLogin and onResume all read this field, so initData must run before any of
		// them.
		fkSharedPreferences = new FKSharedPreferences(getActivity(), SPConstans.SP_USER_FILE_NAME);
		myFragmentCtr = new MyFragmentCtr(getActivity());
	}

	@Override
	public void setListeners() {
		btn_auto_pay.setOnClickListener(this);
		btn_pay_history.setOnClickListener(this);
		btn_my_score.setOnClickListener(this);
		btn_fault.setOnClickListener(this);
		btn_user_account.setOnClickListener(this);
		btn_zhoubian_kefu.setOnClickListener(this);
		btn_exchange_history.setOnClickListener(this);
		btn_luck_draw_history.setOnClickListener(this);
		btn_push_list.setOnClickListener(this);
		btn_login.setOnClickListener(this);

		myFragmentCtr.setFKViewUpdateListener(this);
	}

	@Override
	public void initViews() {
		//查看是否已登录
		if (fkSharedPreferences.getBoolean(SPConstans.SP_ISLOGIN, false)) {
			visitNetWork();
		}else {
			// For a logged-out user the profile panel is hidden and the login panel is shown. The
			// same three steps recur in onEventMainThread(Boolean) and onResume.
			user_info_user_name.setText("请登录");
			main_content.setVisibility(View.GONE);
			my_unlogin.setVisibility(View.VISIBLE);
		}

	}

	public void onEventMainThread(Boolean event) {
		// This receives the false that MoreFragment posts on logout. A true value is ignored,
		// because onResume reads the login flag again anyway.
		if (!event) {
			user_info_user_name.setText("请登录");
			main_content.setVisibility(View.GONE);
			my_unlogin.setVisibility(View.VISIBLE);
		}
	}

	public void onEventMainThread(Object object) {
		// Only an event equal to the string "sign_ok" triggers a profile refetch. Every other
		// object is ignored.
		if (object.equals("sign_ok")) {
			visitNetWork();
		}
	}

	/**
	 * Builds a new request from the saved city code and account id, each defaulting to an empty
	 * string. The request is kept in a field so that getUnReadCount can send the same one.
	 */
	private void visitNetWork(){
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(getActivity(), SPConstans.SP_USER_FILE_NAME);
		citycode = fkSharedPreferences.getString(SPConstans.SP_CITY_CODE, "");
		accountid = fkSharedPreferences.getString(SPConstans.SP_ACCOUNTID, "");

		//个人信息请求数据
		personalinformationRequestEntity = new PersonalinformationRequestEntity();
		personalinformationRequestEntity.accountId = accountid;
		personalinformationRequestEntity.cityCode = citycode;

		myFragmentCtr.getUserInfo(personalinformationRequestEntity);
	}


	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		// The profile reply fills the page only when its user part is present. The unread-count
		// reply drives the badge.
		switch (url) {
			case FounderUrl.PERSONALINFO:
				PersonalinformationResponseEntity personalinformationResponseEntity = (PersonalinformationResponseEntity) fkResponseBaseEntity;
				if (personalinformationResponseEntity.user != null) {
					handleData(personalinformationResponseEntity);
				}
				break;
			case FounderUrl.QUER_UNREADCOUNT:
				TotalNUMResponseEntity totalNUMResponseEntity = (TotalNUMResponseEntity) fkResponseBaseEntity;
				// totalNum arrives as a string. Integer.parseInt throws NumberFormatException if
				// it is null or not a whole number.
				bindPushDataNum(Integer.parseInt(totalNUMResponseEntity.totalNum));
				break;
		}

	}

	private void bindPushDataNum(int totalNum) {
		// A count of zero hides the badge. Any other value, for example 3, shows as "3".
		if (totalNum == 0) {
			tv_push_num.setVisibility(View.GONE);
		}else {
			tv_push_num.setVisibility(View.VISIBLE);
			tv_push_num.setText(String.valueOf(totalNum));
		}
	}

	//用户数据处理
	private void handleData(PersonalinformationResponseEntity personalinformationResponseEntity) {
		// A profile reply switches to the content panel even if the login prompt was showing.
		main_content.setVisibility(View.VISIBLE);
		my_unlogin.setVisibility(View.GONE);

		user_info_login_name.setText(personalinformationResponseEntity.user.accountId);
		tv_available_score.setText(personalinformationResponseEntity.user.usableScore+"分");
		// current_state is a string parsed to an int before FounderUtils maps it to display text.
		// A non-numeric value throws NumberFormatException.
		user_info_curr_state.setText(FounderUtils.convertCurrentStateFromIdToStrings(Integer.valueOf(personalinformationResponseEntity.user.current_state)));
		user_info_end_date.setText(personalinformationResponseEntity.user.end_date);
		String today = FounderUtils.getCurrentDate();
		String shengyuTime = FounderUtils.getDateOfTime2Time(
				personalinformationResponseEntity.user.end_date, today);

		// An empty result leaves the remaining-days label unchanged. Otherwise a positive count
		// such as "5" shows the days-left text, and 0 or below shows the renewal prompt.
		if(!TextUtils.isEmpty(shengyuTime)){
			if(Integer.parseInt(shengyuTime)>0){
				user_info_shengyu_date.setText("还有"+shengyuTime+"天");
			}else{
				user_info_shengyu_date.setText("该续费啦");
			}
		}
		user_info_user_name.setText(personalinformationResponseEntity.user.user_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				// This is a plain login, so its result only refetches the profile in
				// onActivityResult.
				startActivityForResult(new Intent(getActivity(),LoginActivity.class),LOGIN_REQUEST_CODE);
				break;
			case R.id.btn_auto_pay:
				//跳转到登录
				if (toLogin(AUTO_PAY_REQUEST_CODE)) {return ;}
				startActivity(new Intent(getActivity(),AutoPayActivity.class));
				break;
			case R.id.btn_fault:
				//跳转到登录
				if (toLogin(FAULT_REQUEST_CODE)) {return ;}
				startActivity(new Intent(getActivity(),FaultActivity.class));
				break;
			case R.id.btn_zhoubian_kefu:
				// This button is not gated and opens with no login check.
				startActivity(new Intent(getActivity(),AroundServiceActivity.class));
				break;
			case R.id.btn_my_score:
				//跳转到登录
				if (toLogin(MY_SCORE_REQUEST_CODE)) {return ;}
				startActivity(new Intent(getActivity(),UserScoreActivity.class));
				break;
			case R.id.btn_push_list:
				//跳转到登录
				if (toLogin(PUSH_LIST_REQUEST_CODE)) {return ;}
				startActivity(new Intent(getActivity(),UserInformationActivity.class));
				break;
			case R.id.btn_user_account:
				//跳转到登录
				if (toLogin(USER_ACCOUNT_REQUEST_CODE)) {return ;}
				startActivity(new Intent(getActivity(),PersonalinformationActivity.class));
				break;
			case R.id.btn_pay_history:
				//跳转到登录
				if (toLogin(PAY_HISTORY_REQUEST_CODE)) {return ;}
				startActivity(new Intent(getActivity(),UserPayHistoryActivity.class));
				break;
			case R.id.btn_exchange_history:
				//跳转到登录
				if (toLogin(EXCHANGE_HISTORY_REQUEST_CODE)) {return ;}
				startActivity(new Intent(getActivity(),ExchangeHistoryActivity.class));
				break;
			case R.id.btn_luck_draw_history:
				//跳转到登录
				if (toLogin(LUCK_DRAW_EXCHANGE_HISTORY_REQUEST_CODE)) {return ;}
				startActivity(new Intent(getActivity(),LuckDrawRecordActivity.class));
				break;
		}
	}

	/**
	 * Returns true after starting LoginActivity when SP_ISLOGIN is false, and the caller must then
	 * stop. For example, tapping btn_fault while logged out starts login with 205, and a RESULT_OK
	 * reply then opens FaultActivity.
	 */
	boolean toLogin(int requestCode) {
		if (!fkSharedPreferences.getBoolean(SPConstans.SP_ISLOGIN, false)) {
			startActivityForResult(new Intent(getActivity(),LoginActivity.class),requestCode);
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of login, keeps the user on this page without
		// opening anything.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case LUCK_DRAW_EXCHANGE_HISTORY_REQUEST_CODE:
					startActivity(new Intent(getActivity(),LuckDrawRecordActivity.class));
					break;
				case EXCHANGE_HISTORY_REQUEST_CODE:
					startActivity(new Intent(getActivity(),ExchangeHistoryActivity.class));
					break;
				case PUSH_LIST_REQUEST_CODE:
					startActivity(new Intent(getActivity(),UserInformationActivity.class));
					break;
				case USER_ACCOUNT_REQUEST_CODE:
					startActivity(new Intent(getActivity(),PersonalinformationActivity.class));
					break;
				case MY_SCORE_REQUEST_CODE:
					startActivity(new Intent(getActivity(),UserScoreActivity.class));
					break;
				case FAULT_REQUEST_CODE:
					startActivity(new Intent(getActivity(),FaultActivity.class));
					break;
				case PAY_HISTORY_REQUEST_CODE:
					startActivity(new Intent(getActivity(),UserPayHistoryActivity.class));
					break;
				case AUTO_PAY_REQUEST_CODE:
					startActivity(new Intent(getActivity(),AutoPayActivity.class));
					break;
				case LOGIN_REQUEST_CODE:
					// Only this case refetches the profile here, because a plain login has no
					// follow-up screen to open.
					visitNetWork();
					break;
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		//查看是否已登录
		if (fkSharedPreferences.getBoolean(SPConstans.SP_ISLOGIN, false)) {
			// visitNetWork must run before getUnReadCount, because getUnReadCount sends the
			// request entity that visitNetWork builds.
			visitNetWork();
			getUnReadCount();
			// The content panel is shown at once, before the profile reply arrives.
			main_content.setVisibility(View.VISIBLE);
			my_unlogin.setVisibility(View.GONE);
		}else {
			user_info_user_name.setText("请登录");
			main_content.setVisibility(View.GONE);
			my_unlogin.setVisibility(View.VISIBLE);
		}
	}

	private void getUnReadCount() {
		// The unread-count request reuses the profile request, so it carries the same account id
		// and city code.
		myFragmentCtr.queryUnReadCount(personalinformationRequestEntity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
