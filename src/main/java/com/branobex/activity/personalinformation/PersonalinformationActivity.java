/*
 * Shows the signed-in user's profile screen. It reads the city code and account id from the user
 * preferences file, asks PersonalinformationCtr to query them, and fills the views when the
 * controller calls back through updateViews. The content view and controller are created first in
 * dealLogicBeforeFindView, because findViews needs the inflated layout and both initData and
 * setListeners call the controller. The activity registers itself as the controller's update
 * listener. A reply without a user keeps the loading panel up; otherwise loadData copies each
 * non-empty field into its view.
 */
package com.branobex.activity.personalinformation;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branobex.activity.personalinformation.entity.PersonalinformationRequestEntity;
import com.branobex.activity.personalinformation.entity.PersonalinformationResponseEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.SPConstans;
import com.branobex.utils.FKSharedPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvirio.epaper.fangkuan.R;

public class PersonalinformationActivity extends FKBaseActivity {
	
	private PersonalinformationCtr personalinformationCtr;
	private ScrollView sclv_data;
	private LinearLayout llyt_loading;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_user_name;
	private TextView tv_accountId;
	private TextView tv_account_type;
	private TextView tv_current_state;
	private TextView tv_usable_score;
	private TextView tv_rank;
	private TextView tv_pay_date;
	private TextView tv_pay_fee;
	private TextView tv_kaitong_date;
	private TextView tv_end_date;
	private TextView tv_medal_name;
	private TextView tv_medal_level;
	private ImageView iv_level_pic;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LinearLayout llyt_pay_date_fee;
	/**
	 * Divider that is hidden along with the pay row when there is no complete payment record.
	 */
	private View view;
	
	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_personalinformation);
		personalinformationCtr = new PersonalinformationCtr(this);
	}
	@Override
	public void findViews() {
		sclv_data = (ScrollView) findViewById(R.id.sclv_data);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_level_pic = (ImageView) findViewById(R.id.iv_level_pic);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_accountId = (TextView) findViewById(R.id.tv_accountId);
		tv_account_type = (TextView) findViewById(R.id.tv_account_type);
		tv_current_state = (TextView) findViewById(R.id.tv_current_state);
		tv_usable_score = (TextView) findViewById(R.id.tv_usable_score);
		tv_rank = (TextView) findViewById(R.id.tv_rank);
		tv_pay_date = (TextView) findViewById(R.id.tv_pay_date);
		tv_pay_fee = (TextView) findViewById(R.id.tv_pay_fee);
		tv_kaitong_date = (TextView) findViewById(R.id.tv_kaitong_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		tv_medal_name = (TextView) findViewById(R.id.tv_medal_name);
		tv_medal_level = (TextView) findViewById(R.id.tv_medal_level);
		llyt_pay_date_fee = (LinearLayout) findViewById(R.id.llyt_pay_date_fee);
		llyt_loading = (LinearLayout) findViewById(R.id.llyt_loading);
		view = findViewById(R.id.view);
	}
	@Override
	public void initData() {
		imageLoader = ImageLoader.getInstance();
		// Level pictures get rounded corners of radius 4 and are cached in memory and on disc. An
		// empty URI or a failed load both show the score_explain drawable instead.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.score_explain)
		.showImageOnFail(R.drawable.score_explain).cacheInMemory()
		.cacheOnDisc().displayer(new RoundedBitmapDisplayer(4)).build();
		
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(this, SPConstans.SP_USER_FILE_NAME);
		// Both keys default to empty strings, so a missing preference still produces a request,
		// just with empty fields.
		String citycode=fkSharedPreferences.getString(SPConstans.SP_CITY_CODE, "");
		String accountid = fkSharedPreferences.getString(SPConstans.SP_ACCOUNTID, "");
		PersonalinformationRequestEntity personalinformationRequestEntity = new PersonalinformationRequestEntity();
		personalinformationRequestEntity.cityCode = citycode;
		personalinformationRequestEntity.accountId = accountid;
		personalinformationCtr.queryUserInfo(personalinformationRequestEntity);
	}

	@Override
	public void setListeners() {
		// Registers this activity so that PersonalinformationCtr.onTaskSuccess has somewhere to
		// deliver the reply; without a listener the controller drops the result.
		personalinformationCtr.setFKViewUpdateListener(this);
		iv_back.setVisibility(View.VISIBLE);
		tv_title.setText("个人信息");
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		// The cast relies on the controller forwarding only PersonalinformationResponseEntity
		// replies, as PersonalinformationCtr.onTaskSuccess does.
		PersonalinformationResponseEntity personalinformationResponseEntity = 
				(PersonalinformationResponseEntity) fkResponseBaseEntity;
		// A null user leaves the loading panel visible and the scroll view hidden, so an empty
		// reply shows the loading state rather than a blank data area.
		if(personalinformationResponseEntity.user == null){
			llyt_loading.setVisibility(View.VISIBLE);
			sclv_data.setVisibility(View.GONE);
		}else{
			llyt_loading.setVisibility(View.GONE);
			sclv_data.setVisibility(View.VISIBLE);
			loadData(personalinformationResponseEntity);
		}
		
	}
	
	/**
	 * Copies each profile field into its TextView only when the field is non-empty, so missing
	 * fields keep whatever text the layout defines.
	 */
	private void loadData(PersonalinformationResponseEntity personalResponseEntity){
		String medal_level = personalResponseEntity.user.medalLevel;
		String user_name = personalResponseEntity.user.user_name;
		String accountId = personalResponseEntity.user.accountId;
		String account_type = personalResponseEntity.user.account_type;
		String current_state = personalResponseEntity.user.current_state;
		String usable_score = personalResponseEntity.user.usableScore;
		String rank = personalResponseEntity.user.rank;
		// These start empty so that a missing pay_bill falls into the hidden-row branch below, the
		// same as a bill with blank values.
		String pay_date = "";
		String pay_fee = "";
		if(personalResponseEntity.user.pay_bill != null){
			pay_date = personalResponseEntity.user.pay_bill.pay_date;
			pay_fee = personalResponseEntity.user.pay_bill.pay_fee;
		}
		String kaitong_date = personalResponseEntity.user.kaitong_date;
		String end_date = personalResponseEntity.user.end_date;
		String medal_name = personalResponseEntity.user.medalName;
		String level_pic = personalResponseEntity.user.levelPic;
		if(!TextUtils.isEmpty(user_name)){
			tv_user_name.setText(user_name);
		}
		if(!TextUtils.isEmpty(accountId)){
			tv_accountId.setText(accountId);
		}
		if(!TextUtils.isEmpty(account_type)){
			tv_account_type.setText(account_type);
		}
		 
		// current_state arrives as a numeric string. It is parsed to an int and mapped to a
		// display label by convertCurrentStateFromIdToStrings.
		if(!TextUtils.isEmpty(current_state)){
			tv_current_state.setText(convertCurrentStateFromIdToStrings(Integer.parseInt(current_state)));
		}
		if(!TextUtils.isEmpty(usable_score)){
			tv_usable_score.setText(usable_score);
		}
		if(!TextUtils.isEmpty(rank)){
			tv_rank.setText(rank);
		}
		// The pay row appears only when both date and fee are present, and the fee gets the 元
		// suffix, so a fee of 30 displays as 30元. If either value is missing, the row and its
		// divider are hidden.
		if(!TextUtils.isEmpty(pay_date) && (!TextUtils.isEmpty(pay_fee))){
			llyt_pay_date_fee.setVisibility(View.VISIBLE);
			tv_pay_date.setText(pay_date);
			tv_pay_fee.setText(new StringBuilder(pay_fee).append("元").toString());
		}else{
			llyt_pay_date_fee.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(kaitong_date)){
			tv_kaitong_date.setText(kaitong_date);
		}
		if(!TextUtils.isEmpty(end_date)){
			tv_end_date.setText(end_date);
		}
		if(!TextUtils.isEmpty(medal_name)){
			tv_medal_name.setText(medal_name);
		}
		if(!TextUtils.isEmpty(medal_level)){
			tv_medal_level.setText(medal_level);
		}
		
		// Only null skips the load. An empty string is still passed on, and the empty-URI drawable
		// configured in initData is shown.
		if(level_pic != null){
			imageLoader.displayImage(level_pic, iv_level_pic, options);
		}
		
	}
	
	/**
	 * Maps a state id from SPConstans to its label through a switch. Any id that matches no case
	 * keeps the default 未知 label, so the method never returns null.
	 */
	private static String convertCurrentStateFromIdToStrings(int id) {
		String state="未知";
		switch(id) {
		case SPConstans.STATE_KAI_HU:
			state="开户";
			break;
		case SPConstans.STATE_KAI_TONG:
			state="开通";
			break;
		case SPConstans.STATE_ZAN_TING:
			state="暂停";
			break;
		case SPConstans.STATE_SHI_YONG:
			state="试用";
			break;
		case SPConstans.STATE_TUI_WANG:
			state="退网";
			break;
		case SPConstans.STATE_DUAN_WANG:
			state="断网";
			break;
		case SPConstans.STATE_QIAN_ZAI:
			state="潜在";
			break;
		default:
			break;	
		}		
		return state;
	}
	
}
