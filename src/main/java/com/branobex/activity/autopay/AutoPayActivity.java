/*
 * Shows the user's current self-service payment plan and lets them pick another plan from two
 * linked wheels before going on to payment. On start it reads the city code and account id from
 * preferences and asks AutoPayActivityCtr for the pay info. The controller calls back either
 * updateViews with the response or, on failure, updateViews with the request path. A successful
 * response fills the order panel from the default account type and builds the wheels from the
 * account type list. Confirm swaps the wheel panel for the order panel, modify does the reverse,
 * and submit passes the current plan to PayActivity in a Bundle.
 */
package com.branobex.activity.autopay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branobex.activity.autopay.entity.UserPayInfoRequestEntity;
import com.branobex.activity.autopay.entity.UserPayInfoResponseEntity;
import com.branobex.activity.index.entity.UserInfoResponseEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.branobex.widget.wheelview.OnWheelChangedListener;
import com.branobex.widget.wheelview.OnWheelClickedListener;
import com.branobex.widget.wheelview.WheelView;
import com.obvirio.epaper.fangkuan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AutoPayActivity extends FKBaseActivity implements View.OnClickListener{

    private Button btn_left = null;
    private TextView txt_center = null;
    private Button btn_sub_pay_ok =null;
    private Button btn_sub_pay_no = null;
    private LinearLayout wheelLayout = null;
    private LinearLayout order_linear = null;
    private WheelView bandwidthWheel = null;
    private WheelView timeTypeWheel = null;
    private TextView sub_order_account = null;
    private TextView sub_order_price = null;
    private TextView sub_order_date_length = null;
    private TextView sub_order_end_date = null;
    private TextView sub_order_modify_account = null;
    private Button btn_sub_order_modify = null;
    private Button btn_sub_order_sub = null;
    private String sub_order_account_str = "";
    private String sub_order_price_str = "";
    private String sub_order_date_length_str = "";
    private String sub_order_end_date_str = "";
    /**
     * Name of the type that came as the default in the last response; updateUI always shows it in
     * the top label, even after the user confirms another plan.
     */
    private String theTopDefaultType = "";
    /**
     * Created in initData and filled on submit; each submit overwrites the same keys before the
     * intent is started.
     */
    private Bundle bundle = null;
    /**
     * Distinct bandwidth values in the order they first appear in accountTypeList; positions on
     * bandwidthWheel index into this list.
     */
    private List bandwidthList;
    /**
     * time_type values of the account types whose bandwidth equals the selected bandwidth; rebuilt
     * each time the bandwidth wheel moves, so timeTypeWheel positions index into it.
     */
    private List timeTypeList;
    private String account_id = "";
    private String cityCode = "";
    private Button mBtnNull;
    private RelativeLayout re = null;
    private ProgressBar mProgress;
    private FKSharedPreferences sharedPreferences;
    private WheelBandwidthAdapter wheelBandwidthAdapter =  null;
    private WheelBandwidthAdapter wheelTimeTypeAdapter = null;

    private boolean isOk = false;

    private AutoPayActivityCtr autoPayActivityCtr;

    private UserPayInfoResponseEntity userPayInfoResponseEntity;
    private UserPayInfoRequestEntity userPayInfoRequestEntity;
    private UserInfoResponseEntity.User user;
    /**
     * The plan shown in the order panel and sent on submit: the response's default type at first,
     * replaced by the wheel choice when the user confirms.
     */
    private UserPayInfoResponseEntity.DefaultAccountType mDefaultAccountType = null;
    /**
     * Every plan offered; the wheels are built from it and getIndex maps a wheel choice back to
     * one of its entries.
     */
    private List<UserPayInfoResponseEntity.DefaultAccountType> accountTypeList = null;
    private List<UserInfoResponseEntity.User.PayBill> list_pay_bill = null;

    @Override
    public void dealLogicBeforeFindView() {
       setContentView(R.layout.sub_pay_window);
    }

    @Override
    public void findViews() {

        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        txt_center = (TextView) findViewById(R.id.txt_center);
        txt_center.setVisibility(View.VISIBLE);
        order_linear = (LinearLayout) findViewById(R.id.order_linear);
        btn_sub_order_sub = (Button) findViewById(R.id.btn_sub_order_sub);
        btn_sub_order_modify = (Button) findViewById(R.id.btn_sub_order_modify);
        btn_sub_pay_ok = (Button) findViewById(R.id.btn_ok);
        btn_sub_pay_ok.setVisibility(View.INVISIBLE);
        btn_sub_pay_no = (Button) findViewById(R.id.btn_no);
        btn_sub_pay_no.setVisibility(View.INVISIBLE);
        mBtnNull = (Button) findViewById(R.id.btn_null);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);
        wheelLayout = (LinearLayout) findViewById(R.id.wheelLayout);
        bandwidthWheel = (WheelView) findViewById(R.id.hour);
        bandwidthWheel.setVisibleItems(4);
        timeTypeWheel = (WheelView) findViewById(R.id.mins);
        timeTypeWheel.setVisibleItems(4);
    }

    @Override
    public void initData() {
        sharedPreferences = new FKSharedPreferences(this, "user_config");
        cityCode = sharedPreferences.getString("citycode","");
        account_id = sharedPreferences.getString("accountId","");
        autoPayActivityCtr = new AutoPayActivityCtr(this);
        // Attached here as well as in setListeners because the retry button calls initData again.
        // That call makes a new controller, which would otherwise have no listener to report to.
        autoPayActivityCtr.setFKViewUpdateListener(this);
        autoPayActivityCtr.ctrInit(null);
        txt_center.setText("自助缴费");
        // The spinner stays visible until one of the two callbacks for the pay-info request hides
        // it.
        mProgress.setVisibility(View.VISIBLE);
        mBtnNull.setVisibility(View.GONE);
        bundle = new Bundle();

        // The request uses the values just read, so it must come after the preferences are loaded.
        autoPayActivityCtr.getUserPayInfo(getRequestEntity());

    }

    /**
     * Builds the request from the account id and city code read in initData; an empty string is
     * sent for a key missing from preferences.
     */
    private UserPayInfoRequestEntity getRequestEntity() {
        userPayInfoRequestEntity = new UserPayInfoRequestEntity();
        userPayInfoRequestEntity.accountId = account_id;
        userPayInfoRequestEntity.cityCode = cityCode;
        return userPayInfoRequestEntity;
    }

    @Override
    public void setListeners() {
        // Every button below is routed to onClick, which tells them apart by view id.
        autoPayActivityCtr.setFKViewUpdateListener(this);

        btn_left.setOnClickListener(this);
        btn_sub_order_sub.setOnClickListener(this);
        btn_sub_order_modify.setOnClickListener(this);
        btn_sub_pay_ok.setOnClickListener(this);
        btn_sub_pay_no.setOnClickListener(this);
        mBtnNull.setOnClickListener(this);
    }

    /**
     * 成功回调函数
     * @param url
     * @param fkResponseBaseEntity
     */
    @Override
    public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
        super.updateViews(url, fkResponseBaseEntity);
        // Responses are told apart by request path; only the pay-info path is handled here.
        switch (url)
        {
            case "/payInfo_getUserPayInfo.action":
                userPayInfoResponseEntity = (UserPayInfoResponseEntity) fkResponseBaseEntity;
                user = userPayInfoResponseEntity.user;
                mDefaultAccountType = userPayInfoResponseEntity.default_account_type;
                accountTypeList = userPayInfoResponseEntity.account_type_list;
                list_pay_bill = mDefaultAccountType.bill_list;
                // Kept apart from mDefaultAccountType because that field is replaced on confirm,
                // while the top label should keep the original default.
                theTopDefaultType = mDefaultAccountType.type_name;
                mProgress.setVisibility(View.GONE);
                mBtnNull.setVisibility(View.GONE);
                // The order panel is filled before the wheels are built; both read the fields set
                // just above.
                updateUI(mDefaultAccountType);
                inItWheelView();
                break;
        }
    }

    /**
     * 失败回调函数
     * @param o
     */
    @Override
    public void updateViews(Object o) {
        super.updateViews(o);
        // The failure callback passes the request path as the object, hence the cast. Showing the
        // retry button lets onClick rerun initData.
        switch ((String)o)
        {
            case "/payInfo_getUserPayInfo.action":
                mProgress.setVisibility(View.GONE);
                mBtnNull.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Copies the given plan's name, fee, time length and end date into the order panel, and the
     * loaded user's name, state and end date into the header. user must already be set by a
     * successful response.
     */
    private void updateUI(UserPayInfoResponseEntity.DefaultAccountType mDefaultAccountType){
        sub_order_account_str = mDefaultAccountType.type_name;
        sub_order_price_str = mDefaultAccountType.pay_fee;
        sub_order_date_length_str = mDefaultAccountType.time_length;
        sub_order_end_date_str = mDefaultAccountType.end_date;
        TextView tv = (TextView) findViewById(R.id.sub_order_login_name);
        tv.setText(user.user_name);
        TextView netStatus = (TextView) findViewById(R.id.sub_order_net_status);
        // current_state must be an integer string; FounderUtils turns the parsed number into
        // display text.
        netStatus.setText(FounderUtils.convertCurrentStateFromIdToStrings(Integer.parseInt(user.current_state)));
        TextView endTime = (TextView) findViewById(R.id.sub_order_end_time);
        endTime.setText(user.end_date);

        sub_order_account = (TextView) findViewById(R.id.sub_order_account);
        sub_order_account.setText(theTopDefaultType);
        sub_order_modify_account = (TextView) findViewById(R.id.sub_order_modify_account);
        sub_order_modify_account.setText(sub_order_account_str);
        sub_order_price = (TextView) findViewById(R.id.sub_order_price);
        // The fee gets the yuan suffix, e.g. pay_fee "30" is shown as 30元.
        sub_order_price.setText(sub_order_price_str+"元");
        sub_order_date_length = (TextView) findViewById(R.id.sub_order_date_length);
        sub_order_date_length.setText(sub_order_date_length_str);
        sub_order_end_date = (TextView) findViewById(R.id.sub_order_end_date);
        sub_order_end_date.setText(sub_order_end_date_str);
    }
    /**
     * Builds the wheels only when at least one account type exists; with none, the wheels keep no
     * adapter.
     */
    private void inItWheelView(){
        if(accountTypeList != null && accountTypeList.size()>0){
            bandwidthList = getDistinctBandwidthList(accountTypeList);
            // The time wheel starts with the time types of the first bandwidth, matching
            // setCurrentItem(0) on the bandwidth wheel.
            timeTypeList = getTimeTypeList(bandwidthList,accountTypeList,0);
            wheelBandwidthAdapter = new WheelBandwidthAdapter(this, bandwidthList);
            wheelTimeTypeAdapter = new WheelBandwidthAdapter(this,timeTypeList);
            bandwidthWheel.setViewAdapter(wheelBandwidthAdapter);
            timeTypeWheel.setViewAdapter(wheelTimeTypeAdapter);
            bandwidthWheel.setCurrentItem(0);
            timeTypeWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {}
            });
            bandwidthWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {

                    // On a bandwidth change the time wheel gets a new adapter with only that
                    // bandwidth's time types and goes back to its first entry, so its position
                    // stays inside the new timeTypeList.
                    timeTypeList = getTimeTypeList(bandwidthList,accountTypeList,bandwidthWheel.getCurrentItem());
                    wheelTimeTypeAdapter = new WheelBandwidthAdapter(getBaseContext(),timeTypeList);
                    timeTypeWheel.setViewAdapter(wheelTimeTypeAdapter);
                    timeTypeWheel.setCurrentItem(0);
                }
            });
            // One listener serves both wheels because it acts only on the wheel passed in,
            // scrolling it to the tapped item.
            OnWheelClickedListener click = new OnWheelClickedListener() {
                @Override
                public void onItemClicked(WheelView wheel, int itemIndex) {
                    wheel.setCurrentItem(itemIndex, true);
                }
            };
            bandwidthWheel.addClickingListener(click);
            timeTypeWheel.addClickingListener(click);
        }
    }
    /**
     * LinkedHashSet.add returns false for a bandwidth already seen, so each value enters the list
     * once, in first-seen order. For example, bandwidths 10M, 10M, 20M give [10M, 20M].
     */
    private List<String> getDistinctBandwidthList(List<UserPayInfoResponseEntity.DefaultAccountType> mlist){
        List list = new ArrayList<>();
        Set set = new LinkedHashSet<>();
        for(int i=0;i<mlist.size();i++){
            UserPayInfoResponseEntity.DefaultAccountType temp = mlist.get(i);
            if (set.add(temp.bandwidth)){
                list.add(temp.bandwidth);
            }
        }
        return list;
    }



    /**
     * Collects, in list order, the time_type of every account type whose bandwidth equals
     * bandwidthList.get(index); duplicates are kept. With types (10M, month), (10M, year), (20M,
     * month) and index 0 it returns [month, year].
     */
    private List getTimeTypeList(List bandwidthList, List<UserPayInfoResponseEntity.DefaultAccountType> mlist, int index){
        List list = new ArrayList<>();
        for(int i=0;i<mlist.size();i++){
            UserPayInfoResponseEntity.DefaultAccountType temp = mlist.get(i);
            if (((bandwidthList.get(index)).equals(temp.bandwidth))){
                list.add(temp.time_type);
            }
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Retry after a failed load: initData reloads preferences, makes a new controller and
            // bundle, and sends the request again.
            case R.id.btn_null:
                initData();
                break;
            case R.id.btn_left:
                finish();
                overridePendingTransition(R.anim.anim_slide_enter_from_left,
                        R.anim.anim_slide_out_from_right);
                break;
            // Confirm: the wheel choice becomes the current plan, and the order panel is refilled
            // from it.
            case R.id.btn_ok:
                isOk = true;
                wheelLayout.setVisibility(View.INVISIBLE);
                btn_sub_pay_ok.setVisibility(View.INVISIBLE);
                btn_sub_pay_no.setVisibility(View.INVISIBLE);
                // getIndex turns the two wheel positions into a position in accountTypeList.
                mDefaultAccountType = accountTypeList.get(getIndex());
                updateUI(mDefaultAccountType);
                order_linear.setVisibility(View.VISIBLE);
                btn_sub_order_modify.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_sub_order_modify:
                // Changing plans needs a loaded user whose allow_pay is "0"; any other value shows
                // the not-payable toast.
                if (user!=null && user.allow_pay.equals("0")){
                    if(accountTypeList != null && accountTypeList.size()>=1){
                        order_linear.setVisibility(View.GONE);
                        btn_sub_order_modify.setVisibility(View.GONE);
                        btn_sub_pay_no.setVisibility(View.VISIBLE);
                        btn_sub_pay_ok.setVisibility(View.VISIBLE);
                        wheelLayout.setVisibility(View.VISIBLE);
                    }else{
                        ToastUtils.ToastShowLong(AutoPayActivity.this,"抱歉，暂无可选套餐，详情请咨询客服！");
                    }
                }else{
                    ToastUtils.ToastShowLong(AutoPayActivity.this,"抱歉，您当前账户类型不可手机支付，详情请咨询客服！");

                }

                break;
            case R.id.btn_sub_order_sub:
                if (user!=null && user.allow_pay.equals("0")){
                    // Besides allow_pay, the current plan's own status must be "0"; otherwise the
                    // user is told this plan is not allowed.
                    if(mDefaultAccountType.status.equals("0")){
                        Intent intent = new Intent(this, PayActivity.class);
                        bundle.putString("accountid",account_id);
                        bundle.putString("type_id",mDefaultAccountType.type_id);
                        bundle.putString("pay_fee",mDefaultAccountType.pay_fee);
                        bundle.putString("pay_type_time_lengh",mDefaultAccountType.time_length);
                        bundle.putString("pay_type_date",mDefaultAccountType.end_date);
                        bundle.putString("pay_desc",mDefaultAccountType.type_name);
                        // The bill list is cast to Serializable so it can travel in the Bundle
                        // under list_pay_bill.
                        bundle.putSerializable("list_pay_bill", (Serializable) mDefaultAccountType.bill_list);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_slide_enter_from_left,
                                R.anim.anim_slide_out_from_right);
                    }else{
                        ToastUtils.ToastShowLong(AutoPayActivity.this,"当前用户类型不允许选择该套餐");
                    }

                }else{
                    ToastUtils.ToastShowLong(AutoPayActivity.this,"抱歉，您当前账户类型不可手机支付，详情请咨询客服！");
                }

                break;
            // Cancel hides the wheels and brings back the order panel without changing the current
            // plan.
            case R.id.btn_no:
                order_linear.setVisibility(View.VISIBLE);
                btn_sub_order_modify.setVisibility(View.VISIBLE);
                wheelLayout.setVisibility(View.INVISIBLE);
                btn_sub_pay_ok.setVisibility(View.INVISIBLE);
                btn_sub_pay_no.setVisibility(View.INVISIBLE);
                break;

        }
    }
    /**
     * Scans every account type for one matching both the selected bandwidth and time type. The
     * last match wins, and 0 is returned when none matches.
     */
    private int getIndex() {
        int index = 0;
        for(int i=0;i<accountTypeList.size();i++){
            if ( ( bandwidthList.get(bandwidthWheel.getCurrentItem()) ).equals(accountTypeList.get(i).bandwidth) && ( timeTypeList.get(timeTypeWheel.getCurrentItem()) ).equals(accountTypeList.get(i).time_type) ){
                index = i;
            }
        }
        return index;
    }

}
