/*
 * Lets the user enter a delivery address and pick a province, city and district from three linked
 * scroll wheels, then sends the address to the server as a new entry or as an edit of an existing
 * one. Picking the area is a chain of requests: tapping the area row asks ActionToCtr for
 * provinces, and each list that comes back in updateViews is bound and then requests the children
 * of its first entry, until the district list arrives and updateWheel refreshes the wheels.
 * CHANGE_FLAG tells updateWheel how many wheels that chain should rebuild. The entity lists and
 * name lists must stay in step, so that a wheel index maps to both a name and an id. Submitting
 * validates the form and then sends an add or an update request, chosen by the resource extra; a
 * successful reply closes this screen and opens AddressActivity.
 */
package com.branobex.activity.action;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branobex.activity.action.adapter.WheelMyAdapter;
import com.branobex.activity.action.entity.AddDeliveryAddress;
import com.branobex.activity.action.entity.DeliveryAddressEntity;
import com.branobex.activity.action.entity.ProvinceEntity;
import com.branobex.activity.action.entity.UpdateDeliveryAddress;
import com.branobex.activity.splash.entity.UpdateRequestEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.Function;
import com.branobex.widget.wheelview.OnWheelChangedListener;
import com.branobex.widget.wheelview.OnWheelClickedListener;
import com.branobex.widget.wheelview.WheelView;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity extends FKBaseActivity implements View.OnClickListener{

	public static final String TITLE ="编辑地址";
	/**
	 * Records which wheel started the current fetch chain: 0 for a fresh open, which rebuilds all
	 * three wheels; 1 after the province wheel moved, which rebuilds city and district; 2 after
	 * the city wheel moved, which rebuilds the district wheel only. Being static, it is shared by
	 * every instance of this activity.
	 */
	private static int CHANGE_FLAG = 0;
	
	private TextView tv_title,tv_area;
	private ImageView iv_back;
	private ProgressBar ll_loading;
	private RelativeLayout layout_loading;
	private LinearLayout layout_area,layout_wheel,layout_btn;
	private EditText edit_receiver,edit_mobile_phone,edit_detail_address,edit_phone,edit_email,edit_memo;
	private Button btn_ok,btn_address_ok,btn_address_no;
	private WheelView wv_province,wv_city,wv_district;
	
	private FKSharedPreferences fkSharedPreferences;
	/**
	 * These hold the last reply for each level; only their lists are read.
	 */
	private ProvinceEntity provinceEntity,cityEntity,districtEntity;
	/**
	 * The entity lists and the name lists below are built index by index, so position i on a wheel
	 * names the entity at position i here.
	 */
	private List<ProvinceEntity.Province> provinceList,cityList,districtList;
	private List<String> provinceStrList,cityStrList,districtStrList;
	private WheelMyAdapter wheelProvinceAdapter = null;
	private WheelMyAdapter wheelCityAdapter = null;
	private WheelMyAdapter wheelDistrictAdapter = null;
	
	private ActionToCtr actionToCtr;
	/**
	 * "1" means add a new address and "2" means edit the one passed in the intent; for any other
	 * value, submitting sends no request.
	 */
	private String resource;
	private String cityCode,accountId,id;//用户当前定位所在城市code码
	/**
	 * These are empty until an area is confirmed on the wheels or loaded from the edited address,
	 * and verifyCommit refuses to submit while any of them is empty.
	 */
	private String provinceId="",cityId="",districtId="";
	
	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_draw_add__address);
	}

	@Override
	public void findViews() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		iv_back = (ImageView)findViewById(R.id.iv_back);
		ll_loading = (ProgressBar)findViewById(R.id.ll_loading);
		layout_loading = (RelativeLayout)findViewById(R.id.layout_loading);
		layout_area = (LinearLayout)findViewById(R.id.layout_area);
		layout_wheel = (LinearLayout)findViewById(R.id.layout_wheel);
		layout_btn = (LinearLayout)findViewById(R.id.layout_btn);
		edit_receiver = (EditText)findViewById(R.id.edit_receiver);
		edit_mobile_phone = (EditText)findViewById(R.id.edit_mobile_phone);
		edit_detail_address = (EditText)findViewById(R.id.edit_detail_address);
		edit_phone = (EditText)findViewById(R.id.edit_phone);
		edit_email = (EditText)findViewById(R.id.edit_email);
		edit_memo = (EditText)findViewById(R.id.edit_memo);
		tv_area = (TextView)findViewById(R.id.tv_area);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_address_ok = (Button)findViewById(R.id.btn_address_ok);
		btn_address_no = (Button)findViewById(R.id.btn_address_no);
		wv_province = (WheelView)findViewById(R.id.wv_province);
		wv_city = (WheelView)findViewById(R.id.wv_city);
		wv_district = (WheelView)findViewById(R.id.wv_district);
	}

	@Override
	public void initData() {
		tv_title.setText(AddAddressActivity.TITLE);
		tv_title.setVisibility(View.VISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		
		DeliveryAddressEntity.DeliveryAddress deliveryAddress = (DeliveryAddressEntity.DeliveryAddress)getIntent().getSerializableExtra("_extra_delivery_address");
		resource = getIntent().getStringExtra("_extra_delivery_address_resouce");
        // In edit mode the form is filled from the passed address, and the stored ids are kept, so
        // the area need not be picked again.
        if("2".equals(resource)){
        	id = String.valueOf(deliveryAddress.getId());
        	String receiver = deliveryAddress.getReceiver_man();
        	String phone = deliveryAddress.getPhone();
        	String mobilePhone = deliveryAddress.getMobile_phone();
        	String email = deliveryAddress.getEmail();
        	String address = deliveryAddress.getAddress();
        	// The full delivery address begins with the area text, so cutting off that many
        	// characters leaves the street part. For example, with area "A  B  C" (7 characters)
        	// and full address "A  B  C12 Road", the field gets "12 Road".
        	String detailAddressLast = deliveryAddress.getDelivery_address().substring(address.length());
        	String memo = deliveryAddress.getMemo();
        	provinceId = String.valueOf(deliveryAddress.getProvince());
        	cityId = String.valueOf(deliveryAddress.getCity());
        	districtId = String.valueOf(deliveryAddress.getDistrict());
        	edit_receiver.setText(receiver);
        	edit_mobile_phone.setText(mobilePhone);
        	edit_detail_address.setText(detailAddressLast);
        	edit_phone.setText(phone);
        	edit_email.setText(email);
        	edit_memo.setText(memo);
        	tv_area.setText(address);
        }
		
		actionToCtr = new ActionToCtr(this);
		fkSharedPreferences = new FKSharedPreferences(this, "user_config");
		// The city code and account id come from the "user_config" preferences and are attached to
		// every request this screen sends.
		cityCode = fkSharedPreferences.getString("citycode", "");
		accountId = fkSharedPreferences.getString("accountId", "");
	}

	@Override
	public void setListeners() {
		iv_back.setOnClickListener(this);
		layout_area.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_ok.setClickable(true);
		btn_address_ok.setOnClickListener(this);
		btn_address_no.setOnClickListener(this);
		// Each wheel gets a do-nothing changing listener from addChangingListener as well as the
		// listener that drives the fetch chain. The click listener makes the tapped row current.
		addChangingListener(wv_province, "province");
		wv_province.addChangingListener(provinceWheelListener);
		wv_province.addClickingListener(click);
		addChangingListener(wv_city, "city");
		wv_city.addChangingListener(cityWheelListener);
		wv_city.addClickingListener(click);
		addChangingListener(wv_district, "district");
		wv_district.addChangingListener(districtWheelListener);
		wv_district.addClickingListener(click);
		wv_province.setVisibleItems(4);
		wv_city.setVisibleItems(4);
		wv_district.setVisibleItems(4);
		// Registers this activity to receive the updateViews and updateView callbacks for requests
		// made through actionToCtr.
		actionToCtr.setFKViewUpdateListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.layout_area:
			// Submitting is blocked while the picker is open; the confirm and cancel buttons turn
			// it back on. The adapters are dropped and the flag is reset, so the coming province
			// reply rebuilds every wheel and makes the picker visible.
			btn_ok.setClickable(false);
			wheelProvinceAdapter = null;
			wheelCityAdapter = null;
			wheelDistrictAdapter = null;
			CHANGE_FLAG = 0;
			getProvinceListData();
			break;
		case R.id.btn_ok:
			verifyDeliveryAddress();
			break;
		case R.id.btn_address_ok:
			// A region without cities or districts gives no area to take, so the wheels stay up.
			if (cityStrList.isEmpty() || districtStrList.isEmpty()) {
				ToastUtils.ToastShowLong(this, getString(R.string.null_area));
				break;
			}
			btn_ok.setClickable(true);
			layout_wheel.setVisibility(View.GONE);
			layout_btn.setVisibility(View.GONE);
			// The shown area joins the three selected names with two spaces. The ids are read from
			// the entity lists at the same wheel positions.
			String area = provinceStrList.get(wv_province.getCurrentItem())+"  "
					+cityStrList.get(wv_city.getCurrentItem())+"  "
					+districtStrList.get(wv_district.getCurrentItem());
			tv_area.setText(area);
			//对应id值的获取
			provinceId = String.valueOf(provinceList.get(wv_province.getCurrentItem()).getId());
			cityId = String.valueOf(cityList.get(wv_city.getCurrentItem()).getId());
			districtId = String.valueOf(districtList.get(wv_district.getCurrentItem()).getId());
			break;
		// Cancel hides the picker and keeps whatever area text and ids were set before.
		case R.id.btn_address_no:
			btn_ok.setClickable(true);
			layout_wheel.setVisibility(View.GONE);
			layout_btn.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载数据回来调用此方法
	 */
	@Override
	public void updateViews(String serverAction,FKResponseBaseEntity responseBaseEntity) {
		super.updateViews(serverAction,responseBaseEntity);
		// Each reply is dispatched on the action path it answers. Every branch drops the overlay
		// and binds its list, which moves the province, city, district chain on to its next step.
		switch (serverAction) {
		case "/userScore_queryProvince.action":
			hide(layout_loading);
		    provinceEntity = (ProvinceEntity)responseBaseEntity;
			bindProvinceListData(provinceEntity.list);
			break;
		case "/userScore_queryCity.action":
			hide(layout_loading);
			cityEntity = (ProvinceEntity)responseBaseEntity;
		    bindCityListData(cityEntity.list);
			break;
		case "/userScore_queryDistrict.action":
			hide(layout_loading);
			districtEntity = (ProvinceEntity)responseBaseEntity;
		    bindDistrictListData(districtEntity.list);
			break;
		default:
			break;
		}
	}

	@Override
	public void updateViews(Object serverAction) {
		super.updateViews(serverAction);
		// Add and update replies are handled alike: the screen closes and the address list opens
		// in its place.
		switch ((String)serverAction) {
		case "/userScore_addDeliveryAddress.action":
			hide(layout_loading);
			finish();
			startActivity(new Intent(this, AddressActivity.class));
			break;
		case "/userScore_updateDeliveryAddress.action":
			hide(layout_loading);
			finish();
			startActivity(new Intent(this, AddressActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void updateView(Object serverAction, int flagCode) {
		super.updateView(serverAction, flagCode);
		// A failed or refused request (ActionToCtr hands on each one) lets go of the loading overlay.
		hide(layout_loading);
		hide(ll_loading);
	}

	/**
	 * 添加收货地址
	 */
	private void verifyDeliveryAddress(){
		//数据的验证,如果有把数据加进实体类
		String receiver = edit_receiver.getText().toString().trim();
		String mobilePhone = edit_mobile_phone.getText().toString().trim();
		String detailAddress = edit_detail_address.getText().toString().trim();
		String phone = edit_phone.getText().toString().trim();
		String email = edit_email.getText().toString().trim();
		String memo = edit_memo.getText().toString().trim();
		// verifyCommit marks the first failing field and returns false; in that case nothing is
		// sent and no overlay is shown.
		boolean verify = verifyCommit(receiver,mobilePhone,detailAddress,phone,email,memo,provinceId,cityId,districtId);
		if(verify){
			if(Function.isNetAvailable(this)){//检验网络状况
				show(layout_loading);
        		show(ll_loading);
        		// The resource extra picks the request: "1" builds an add request, and "2" builds
        		// an update that carries the address id read in initData.
        		if("1".equals(resource)){
        			AddDeliveryAddress commit = new AddDeliveryAddress();
        			commit.cityCode = cityCode;
        			commit.accountId = accountId;
        			commit.receiver = receiver;
        			commit.mobilePhone = mobilePhone;
        			commit.detailAddress = detailAddress;
        			commit.phone = phone;
        			commit.email = email;
        			commit.memo = memo;
        			commit.provinceId = provinceId;
        			commit.cityId = cityId;
        			commit.districtId = districtId;
		        	actionToCtr.addAddress(commit);
        		}else if("2".equals(resource)){
        			UpdateDeliveryAddress commit = new UpdateDeliveryAddress();
        			commit.cityCode = cityCode;
        			commit.accountId = accountId;
        			commit.id = id;
        			commit.receiver = receiver;
        			commit.mobilePhone = mobilePhone;
        			commit.detailAddress = detailAddress;
        			commit.phone = phone;
        			commit.email = email;
        			commit.memo = memo;
        			commit.provinceId = provinceId;
        			commit.cityId = cityId;
        			commit.districtId = districtId;
		        	actionToCtr.updateAddress(commit);
        		}
			}else{
				// When offline, the overlay is cleared and a network toast is shown, with no
				// request made.
				hide(layout_loading);
				hide(ll_loading);
				ToastUtils.ToastShowLong(this,getString(R.string.net_fail));
			}
		}
	}
	
	/**
	 * 获取省份
	 */
	private void getProvinceListData(){
		// The three fetch helpers share this shape. Online, they show the overlay and send a
		// request carrying the stored city code plus the parent id; offline, they toast a network
		// failure. The reply comes back through updateViews.
		if(Function.isNetAvailable(this)){//检验网络状况
			show(layout_loading);
    		show(ll_loading);
    		UpdateRequestEntity request = new UpdateRequestEntity();
    		request.cityCode = cityCode;
		    actionToCtr.getProvince(request);
		}else{
			hide(layout_loading);
			hide(ll_loading);
			ToastUtils.ToastShowLong(this,getString(R.string.net_fail));
		}
	}

	/**
	 * 获取城市
	 */
	private void getCityListData(String provinceId){
		if(Function.isNetAvailable(this)){//检验网络状况
			show(layout_loading);
    		show(ll_loading);
    		UpdateRequestEntity request = new UpdateRequestEntity();
    		request.cityCode = cityCode;
    		// This is the parameter, not the field of the same name, so fetching cities while
    		// browsing the wheels leaves the confirmed provinceId unchanged.
    		request.provinceId = provinceId;
		    actionToCtr.getProvinceCity(request);
		}else{
			hide(layout_loading);
			hide(ll_loading);
			ToastUtils.ToastShowLong(this,getString(R.string.net_fail));
		}
	}
	
	/**
	 * 获取区县
	 */
	private void getDistrictListData(String cityId){
		if(Function.isNetAvailable(this)){//检验网络状况
			show(layout_loading);
    		show(ll_loading);
    		UpdateRequestEntity request = new UpdateRequestEntity();
    		request.cityCode = cityCode;
    		// Likewise, the parameter here shadows the cityId field, which only a confirm updates.
    		request.cityId = cityId;
		    actionToCtr.getCityDistrict(request);
		}else{
			hide(layout_loading);
			hide(ll_loading);
			ToastUtils.ToastShowLong(this,getString(R.string.net_fail));
		}
	}
	
	/**
	 * 获取省列表数据
	 */
	private void bindProvinceListData(List<ProvinceEntity.Province> provinces){
		// Stores the list and its names, then asks for the cities of the first province, so the
		// city wheel matches the province wheel's starting position 0. An empty list binds an
		// empty city list at once; that in turn binds an empty district list, which still reaches
		// updateWheel.
		provinceList = provinces;
		provinceStrList = new ArrayList<String>();
		for(int i=0;i<provinceList.size();i++){
			provinceStrList.add(provinceList.get(i).getName());
		}
		//接口返回后更新所属城市; with no province there is no city to ask for
		if (provinceList.isEmpty()) {
			bindCityListData(new ArrayList<ProvinceEntity.Province>());
		} else {
			String provinceId = String.valueOf(provinceList.get(0).getId());
			getCityListData(provinceId);
		}
	}
	
	/**
	 * 获取城市列表数据
	 */
	private void bindCityListData(List<ProvinceEntity.Province> cities){
		// This is the same step one level down: the first city's districts are requested, or an
		// empty district list is bound straight away.
		cityList = cities;
		cityStrList = new ArrayList<String>();
		for(int i=0;i<cityList.size();i++){
			cityStrList.add(cityList.get(i).getName());
		}
		//接口返回后更新所属区县; with no city there is no district to ask for
		if (cityList.isEmpty()) {
			bindDistrictListData(new ArrayList<ProvinceEntity.Province>());
		} else {
			String cityId = String.valueOf(cityList.get(0).getId());
			getDistrictListData(cityId);
		}
	}
	
	/**
	 * 获取区县列表数据
	 */
	private void bindDistrictListData(List<ProvinceEntity.Province> districts){
		// This is the end of the chain; every path through the fetch chain reaches updateWheel
		// from here.
		districtList = districts;
		districtStrList = new ArrayList<String>();
		for(int i=0;i<districtList.size();i++){
			districtStrList.add(districtList.get(i).getName());
		}
		//接口返回后更新地区数据
		updateWheel();
	}
	
	/**
	 * 判断哪个滑轮滚动，更新相应数据
	 */
	private void updateWheel(){
		// With flag 0 the picker is also made visible. updateCities itself refreshes the district
		// wheel, so every branch ends with the district wheel on the new list.
		if(CHANGE_FLAG==0){
			layout_wheel.setVisibility(View.VISIBLE);
			layout_btn.setVisibility(View.VISIBLE);
			initProvince();
			updateCities();
			updateAreas();
		}else if(1==CHANGE_FLAG){
			updateCities();
			updateAreas();
		}else if(2==CHANGE_FLAG){
			updateAreas();
		}
	}
	
	/**
	 * 地区选择滚动滑轮的创建回调
	 */
	OnWheelChangedListener provinceWheelListener = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Moving the province wheel reloads the cities for the province now selected. Flag 1
			// makes the end of the chain rebuild the city and district wheels but leave the
			// province wheel as it is.
			CHANGE_FLAG = 1;
			getCityListData(String.valueOf(provinceList.get(wv_province.getCurrentItem()).getId()));
		}
	};

	OnWheelChangedListener cityWheelListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Moving the city wheel fetches the districts for the current city; flag 2 limits the
			// rebuild to the district wheel.
			CHANGE_FLAG = 2;
			getDistrictListData(String.valueOf(cityList.get(wv_city.getCurrentItem()).getId()));
		}
	};

	OnWheelChangedListener districtWheelListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		}
	};

	OnWheelClickedListener click = new OnWheelClickedListener() {
		public void onItemClicked(WheelView wheel, int itemIndex) {
			wheel.setCurrentItem(itemIndex, true);
		}
	};

	private void initProvince() {
		// Each rebuild makes a new adapter over the current name list and returns the wheel to
		// position 0. That position matches the first entry, whose children were the ones fetched.
		wheelProvinceAdapter = new WheelMyAdapter(this, provinceStrList);
		wv_province.setViewAdapter(wheelProvinceAdapter);
		wv_province.setCurrentItem(0);
	}

	private void updateCities() {
		wheelCityAdapter = new WheelMyAdapter(this, cityStrList);
		wv_city.setViewAdapter(wheelCityAdapter);
		wv_city.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 更新地区
	 */
	private void updateAreas() {
		wheelDistrictAdapter = new WheelMyAdapter(this, districtStrList);
		wv_district.setViewAdapter(wheelDistrictAdapter);
		wv_district.setCurrentItem(0);
	}
	
	
	/**
	 * 数据的验证
	 */
	private boolean verifyCommit(String receiver,String mobilePhone,String detailAddress,String phone,String email,String memo,String provinceId,String cityId,String districtId){
		// The checks run in a fixed order and only the first failure is reported: receiver, at
		// least one of mobile or landline, detail address, mobile length, landline length, area,
		// then email format.
		boolean isCommit = true;
		if (TextUtils.isEmpty(receiver)) {
			isCommit = false;
			edit_receiver.requestFocus();
			edit_receiver.setError(getString(R.string.null_receiver));
		}else if(TextUtils.isEmpty(mobilePhone)&&TextUtils.isEmpty(phone)){
			isCommit = false;
			ToastUtils.ToastShowLong(this,getString(R.string.null_mobile_phone_or_phone));
		}else if(TextUtils.isEmpty(detailAddress)){
			isCommit = false;
			edit_detail_address.requestFocus();
			edit_detail_address.setError(getString(R.string.null_detail_address));
		}else if(!TextUtils.isEmpty(mobilePhone)&&mobilePhone.length()!=11){
			isCommit = false;
			edit_mobile_phone.requestFocus();
			edit_mobile_phone.setError(getString(R.string.err_mobile_phone));
		}else if(!TextUtils.isEmpty(phone)&&phone.length()!=11&&phone.length()!=10){
			isCommit = false;
			edit_phone.requestFocus();
			edit_phone.setError(getString(R.string.err_phone));
		}else if(TextUtils.isEmpty(tv_area.getText().toString())||TextUtils.isEmpty(provinceId)||TextUtils.isEmpty(cityId)||TextUtils.isEmpty(districtId)){
			isCommit = false;
			ToastUtils.ToastShowLong(this,getString(R.string.null_area));
		}else if(!TextUtils.isEmpty(email)&&!Function.verifyEmail(email)){
			isCommit = false;
			edit_email.requestFocus();
			edit_email.setError(getString(R.string.err_email));
		}
		return isCommit;
	}
	
	/**
	 * Adds an empty changing listener to the wheel
	 * @param wheel the wheel
	 * @param label the wheel label
	 */
	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
			}
		});
	}
	
	/**
	 * These visibility helpers serve the loading overlay and its progress bar; GONE also gives up
	 * the view's layout space.
	 */
	private void hide(View view){
		view.setVisibility(View.GONE);
	}
	
	private void show(View view){
		view.setVisibility(View.VISIBLE);
	}
}
