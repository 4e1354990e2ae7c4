/*
 * Shows one prize record handed over by the launching intent and, for a record not yet exchanged,
 * lets the user pick a delivery option and address and submit the exchange. Each base-activity
 * hook relies on the one before it: dealLogicBeforeFindView sets the layout and title bar,
 * findViews binds the views and reads the record, initData copies record fields into strings,
 * decides which sections are visible and builds the delivery-option list, and setListeners wires
 * the clicks and the controller. The exchange button runs verifyDeliveryAddress and then
 * addExchangePrize, which hands a request entity to the controller. The two updateViews overloads
 * handle the results. bindData and onChange share the picture carousel state, IMAGE_NUM and
 * ll_pager_index.
 */
package com.branobex.activity.luckdrawrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.branobex.activity.action.AddressActivity;
import com.branobex.activity.action.ExchangeSuccessActivity;
import com.branobex.activity.action.adapter.DrawViewFlowImageAdapter;
import com.branobex.activity.action.entity.DeliveryAddressEntity;
import com.branobex.activity.action.entity.DeliveryType;
import com.branobex.activity.luckdrawrecord.entity.AddExchangePrizeRequestEntity;
import com.branobex.activity.luckdrawrecord.entity.AddExchangePrizeResponseEntity;
import com.branobex.activity.luckdrawrecord.entity.LuckDrawExchangeHistoryResponse;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.Constants;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.branobex.widget.MyFlowIndicator;
import com.branobex.widget.ViewFlow;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖详情
 */
public class LuckDrawRecordHistoryDetailActivity extends FKBaseActivity implements MyFlowIndicator, View.OnClickListener {

    /**
     * Title String
     */
    public static final String TITLE = "中奖详情";

    /**
     * content layout view
     */
    private LinearLayout layout_loading;
    private RelativeLayout layout_content;

    /**
     * ctr
     */
    private LuckDrawRecordHistoryDetailActivityCtr luckCtr;

    /**
     * luckDrawExchangeHistory
     */
    private LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory luckDrawExchangeHistory;

    /**
     * Text copies of the record's fields, filled once in initData and then read by the visibility
     * and delivery-option logic.
     */
    private String name, exchange_time, exchange_num, if_change, gift_detail, gift_parameter;
    private String exchange_id, exchange_last_time, delivery_mode, delivery_status, gift_type;
    private String if_mail, mail_score, if_own, own_score, if_deliver, deliver_score;

    /**
     * Picture list from the record; initData and the retry button both cut it to at most five
     * entries before binding.
     */
    private List<String> gift_pic;

    /**
     * 控件
     */
    private TextView tv_name, tv_exchange_time, tv_exchange_num, tv_receiver, tv_mobile_phone;
    private TextView tv_phone, tv_address, tv_gift_detail, tv_gift_parameter;
    private TextView tv_exchange_id, tv_exchange_last_time;
    private RelativeLayout layout_delivery_mode_ifchange_no;
    private Spinner spr_delivery_mode_ifchange_no;
    private ArrayAdapter<String> dispat_adapter;
    /**
     * Spinner labels, built in initData in the same order as dispatList, so one spinner position
     * indexes both.
     */
    private String dispat[];

    private TextView tv_delivery_mode_ifchange_yes, tv_delivery_status;
    private LinearLayout layout_delivery_mode_ifchange_yes, layout_delivery_status;
    private FrameLayout layout_exchange, viewflow_layout;
    private RelativeLayout layout_address;
    private Button btn_exchange, btn_datanull_top;
    public Button btn_left;
    public TextView txt_center;
    private TextView tv_gift_detail_click, tv_gift_parameter_click;

    /**
     * account_id
     */
    private int account_id = 0;

    /**
     * SharePreference
     */
    private FKSharedPreferences fkSharedPreferences;

    /**
     * Flag
     */
    private int ifRealOrVirtualFlag;

    /**
     * 选择配送类型
     */
    private List<DeliveryType> dispatList = new ArrayList<DeliveryType>();

    /**
     * Current delivery choice: the id goes into the exchange request. Both stay empty when no
     * option was offered, and verifyCommit then rejects the submit.
     */
    private String deliveryModeId = "";
    private String deliveryMode = "";
    /**
     * Set from an address received in onNewIntent; verifyDeliveryAddress clears it when the chosen
     * option or the gift type takes no address.
     */
    private String deliveryAddressId = "";
    private String deliveryAddressSelected = "";
    private String activityType = "";
    private String exchangeNum = "1";

    /**
     * 轮播
     */
    private static int IMAGE_NUM = 0;
    /**
     * Dot row that setPagerIndexImg rebuilds on every page change.
     */
    private LinearLayout ll_pager_index;
    private ViewFlow viewFlow;

    /**
     * 请求实体类
     */
    private AddExchangePrizeRequestEntity addExchangePrizeRequestEntity;

    /**
     * 地址状态标志
     */
    private int ifDeliveryAddressStateFlag;

    /**
     * The layout must be set before initPublicControl and findViews look up views, otherwise
     * findViewById returns null.
     */
    @Override
    public void dealLogicBeforeFindView() {
        setContentView(R.layout.draw_luck_draw_exchange_history_detail_window);
        initPublicControl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When a new intent reaches this existing instance, the address serialized under this
        // extra is read. Its id is kept as text for the exchange request, and its fields are
        // copied into the address block.
        DeliveryAddressEntity.DeliveryAddress deliveryAddress = (DeliveryAddressEntity.DeliveryAddress) intent.getSerializableExtra("_extra_delivery_address");
        deliveryAddressId = String.valueOf(deliveryAddress.getId());
        deliveryAddressSelected = deliveryAddress.getDelivery_address();
        String receiver = deliveryAddress.getReceiver_man();
        String phone = deliveryAddress.getPhone();
        String mobile_phone = deliveryAddress.getMobile_phone();
        // Only non-empty values overwrite the views, so a blank field keeps whatever text the
        // screen already showed.
        if (!TextUtils.isEmpty(deliveryAddressSelected)) {
            tv_address.setText(deliveryAddressSelected);
        }
        if (!TextUtils.isEmpty(receiver)) {
            tv_receiver.setText(receiver);
        }
        if (!TextUtils.isEmpty(phone)) {
            tv_phone.setText(phone);
        }
        if (!TextUtils.isEmpty(mobile_phone)) {
            tv_mobile_phone.setText(mobile_phone);
        }
        super.onNewIntent(intent);
    }

    /**
     * findViews
     * purpose:绑定控件
     */
    @Override
    public void findViews() {
        layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
        layout_content = (RelativeLayout) findViewById(R.id.layout_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_exchange_time = (TextView) findViewById(R.id.tv_exchange_time);
        tv_exchange_id = (TextView) findViewById(R.id.tv_exchange_id);
        tv_exchange_last_time = (TextView) findViewById(R.id.tv_exchange_last_time);
        tv_exchange_num = (TextView) findViewById(R.id.tv_exchange_num);
        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_mobile_phone = (TextView) findViewById(R.id.tv_mobile_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_gift_detail = (TextView) findViewById(R.id.tv_gift_detail);
        tv_gift_parameter = (TextView) findViewById(R.id.tv_gift_parameter);
        layout_address = (RelativeLayout) findViewById(R.id.layout_address);

        layout_delivery_mode_ifchange_no = (RelativeLayout) findViewById(R.id.layout_delivery_mode_ifchange_no);
        spr_delivery_mode_ifchange_no = (Spinner) findViewById(R.id.spr_delivery_mode_ifchange_no);
        layout_delivery_mode_ifchange_yes = (LinearLayout) findViewById(R.id.layout_delivery_mode_ifchange_yes);
        tv_delivery_mode_ifchange_yes = (TextView) findViewById(R.id.tv_delivery_mode_ifchange_yes);
        layout_delivery_status = (LinearLayout) findViewById(R.id.layout_delivery_status);
        tv_delivery_status = (TextView) findViewById(R.id.tv_delivery_status);
        tv_gift_detail_click = (TextView) findViewById(R.id.tv_gift_detail_click);
        tv_gift_parameter_click = (TextView) findViewById(R.id.tv_gift_parameter_click);
        btn_datanull_top = (Button) findViewById(R.id.btn_datanull_top);
        btn_datanull_top.setOnClickListener(this);
        viewflow_layout = (FrameLayout) findViewById(R.id.viewflow_layout);
        viewflow_layout.setOnClickListener(this);

        layout_exchange = (FrameLayout) findViewById(R.id.layout_exchange);
        // The exchange bar starts hidden; initData shows it only for records whose if_change is
        // "0".
        hide(layout_exchange);
        btn_exchange = (Button) findViewById(R.id.btn_exchange);

        // initData dereferences this record straight away, so the launching intent must carry it
        // under this key.
        luckDrawExchangeHistory = (LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory) getIntent().getSerializableExtra("_extra_luck_draw_exchange_history");
    }

    /**
     * initData
     * purpose:初始化数据
     */
    @Override
    public void initData() {
        // The loading overlay stays hidden until addExchangePrize shows it for a request in
        // flight.
        hide(layout_loading);
        show(layout_content);
        // Preferences file from which addExchangePrize later reads the city code and account id.
        fkSharedPreferences = new FKSharedPreferences(this, "user_config");
        luckCtr = new LuckDrawRecordHistoryDetailActivityCtr(this);
        luckCtr.ctrInit(null);

        name = luckDrawExchangeHistory.gift_name;
        gift_pic = luckDrawExchangeHistory.gift_pic;
        exchange_time = luckDrawExchangeHistory.exchange_time;
        exchange_num = String.valueOf(luckDrawExchangeHistory.exchange_num);
        if_change = luckDrawExchangeHistory.if_change;
        gift_detail = luckDrawExchangeHistory.detail;
        gift_parameter = luckDrawExchangeHistory.parameter;
        exchange_id = String.valueOf(luckDrawExchangeHistory.exchange_id);
        exchange_last_time = String.valueOf(luckDrawExchangeHistory.exchange_last_time);
        delivery_mode = luckDrawExchangeHistory.delivery_mode;
        delivery_status = luckDrawExchangeHistory.delivery_status;
        gift_type = luckDrawExchangeHistory.giftType;

        if_mail = luckDrawExchangeHistory.if_mail;
        mail_score = String.valueOf(luckDrawExchangeHistory.mail_score);

        if_own = luckDrawExchangeHistory.if_own;
        own_score = String.valueOf(luckDrawExchangeHistory.own_score);

        if_deliver = luckDrawExchangeHistory.if_deliver;
        deliver_score = String.valueOf(luckDrawExchangeHistory.deliver_score);

        // 轮播图
        if (gift_pic != null && gift_pic.size() != 0) {
            show(viewflow_layout);
            hide(btn_datanull_top);
            viewflow_layout.setBackgroundResource(R.color.gray);
            // Caps the carousel at five pictures: subList returns a view over the first five, so
            // seven pictures become indices 0 to 4.
            if (gift_pic.size() > 5) {
                gift_pic = gift_pic.subList(0, 5);
            }
            bindData(gift_pic);
        }

        // 判断是虚拟卡券还是实物礼品
        if (!TextUtils.isEmpty(gift_type)) {
            // 虚拟卡券
            if ("2".equals(gift_type)) {
                // 未兑换，需填寫地址,否则不填寫地址
                if ("0".equals(if_change)) {
                    // Not yet exchanged: the address row, delivery spinner and exchange bar become
                    // visible. The spinner is filled further down in this method.
                    show(layout_address);
                    show(layout_delivery_mode_ifchange_no);
                    hide(layout_delivery_mode_ifchange_yes);
                    show(layout_exchange);
                } else if ("1".equals(if_change)) {
                    // For an exchanged record, the stored mode and status ids are shown as text
                    // converted by the response class, and the fixed mode label replaces the
                    // spinner row.
                    if (!TextUtils.isEmpty(delivery_mode)) {
                        show(layout_delivery_mode_ifchange_yes);
                        hide(layout_delivery_mode_ifchange_no);
                        tv_delivery_mode_ifchange_yes.setText(LuckDrawExchangeHistoryResponse.convertDeliveryModeFromIdToStrings(delivery_mode));
                    }

                    if (!TextUtils.isEmpty(delivery_status)) {
                        show(layout_delivery_status);
                        tv_delivery_status.setText(LuckDrawExchangeHistoryResponse.convertDeliveryStatusFromIdToStrings(delivery_status));
                    }

                    // delivery_mode：2不显示地址，其它之间显示
                    if ("2".equals(delivery_mode)) {
                        hide(layout_address);
                    } else {
                        show(layout_address);
                        showIsChangeAddressInfo();
                        // Any mode other than "2" shows the stored address but disables clicks.
                        // setOnClickListener would make the view clickable again, so setListeners
                        // skips it when if_change is "1".
                        layout_address.setClickable(false);
                    }
                    hide(layout_exchange);
                }

                // 判斷類型
                ifRealOrVirtualFlag = 0;
            } else if ("1".equals(gift_type)) { // 实物礼品
                // This branch never shows the address row or the spinner. An unexchanged record
                // only gets the exchange button, and verifyDeliveryAddress later submits it with
                // mode "1" and no address.
                hide(layout_address);
                hide(layout_delivery_mode_ifchange_no);
                // 未兑换
                if ("0".equals(if_change)) {
                    show(layout_exchange);
                } else if ("1".equals(if_change)) { // 已经兑换
                    if (!TextUtils.isEmpty(delivery_mode)) {
                        show(layout_delivery_mode_ifchange_yes);
                        hide(layout_delivery_mode_ifchange_no);
                        tv_delivery_mode_ifchange_yes.setText(LuckDrawExchangeHistoryResponse.convertDeliveryModeFromIdToStrings(delivery_mode));
                    }
                    hide(layout_exchange);
                }

                // 判斷類型
                ifRealOrVirtualFlag = 1;
            }
        }

        // Runs when the flag is 0 and the record is unexchanged. A gift_type that is empty, or
        // neither "1" nor "2", also leaves the flag at its default 0, so such records reach this
        // branch too. Options are appended in a fixed order: mail (id "3"), own (id "2"), deliver
        // (id "4"), each only when its switch is "1". Example: if_mail "0", if_own "1", if_deliver
        // "1" gives two entries, ids "2" then "4".
        if (ifRealOrVirtualFlag == 0 && "0".equals(if_change)) { // 虚拟卡券
            if ("1".equals(if_mail)) {
                DeliveryType deliveryType = new DeliveryType();
                deliveryType.setId("3");
                deliveryType.setName(Constants.Delivery.deliveryType[0]);
                deliveryType.setScore(mail_score);
                dispatList.add(deliveryType);
            }
            if ("1".equals(if_own)) {
                DeliveryType deliveryType = new DeliveryType();
                deliveryType.setId("2");
                deliveryType.setName(Constants.Delivery.deliveryType[1]);
                deliveryType.setScore(own_score);
                dispatList.add(deliveryType);
            }
            if ("1".equals(if_deliver)) {
                DeliveryType deliveryType = new DeliveryType();
                deliveryType.setId("4");
                deliveryType.setName(Constants.Delivery.deliveryType[2]);
                deliveryType.setScore(deliver_score);
                dispatList.add(deliveryType);
            }

            // 初始化配送方式
            dispat = new String[dispatList.size()];
            // Labels are copied in list order, which keeps dispat and dispatList parallel.
            for (int i = 0; i < dispatList.size(); i++) {
                dispat[i] = dispatList.get(i).getName();
            }
            setDeliveryStatus();
        }

        // 绑定数据
        if (!TextUtils.isEmpty(name)) {
            // Empty values leave the layout's default text in place.
            tv_name.setText(name);
        }
        if (!TextUtils.isEmpty(exchange_time)) {
            tv_exchange_time.setText(exchange_time);
        }
        if (!TextUtils.isEmpty(exchange_num)) {
            tv_exchange_num.setText(exchange_num);
        }
        if (!TextUtils.isEmpty(gift_detail)) {
            tv_gift_detail.setText(gift_detail);
        }
        if (!TextUtils.isEmpty(gift_parameter)) {
            tv_gift_parameter.setText(gift_parameter);
        }
        if (!TextUtils.isEmpty(exchange_id)) {
            tv_exchange_id.setText(exchange_id);
        }
        if (!TextUtils.isEmpty(exchange_last_time)) {
            tv_exchange_last_time.setText(exchange_last_time);
        }
    }

    /**
     * bindData
     * purpose:绑定数据轮播
     * param giftPic =礼品图片列表
     */
    private void bindData(List<String> giftPic) {
        // The image count lives in a static field, so every instance of this screen shares it, and
        // onChange reads it back. size() runs before the null test, which is why both callers
        // check for null first. An empty list returns here with nothing bound.
        IMAGE_NUM = giftPic.size();
        if (giftPic == null || IMAGE_NUM <= 0) {
            return;
        }
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        viewFlow.setAdapter(new DrawViewFlowImageAdapter(this, giftPic));
        viewFlow.setmSideBuffer(IMAGE_NUM); // 实际图片张数，
        ll_pager_index = (LinearLayout) findViewById(R.id.ll_pager_index);
        // The flow's start position and the dot highlight use the same value, count×1000. With
        // three pictures the flow starts at 3000, and 3000 % 3 = 0 lights the first dot.
        setPagerIndexImg(IMAGE_NUM, ll_pager_index, IMAGE_NUM * 1000);
        viewFlow.setMyFlowIndicator(this);
        viewFlow.setTimeSpan(4500L);
        viewFlow.setSelection(IMAGE_NUM * 1000); // 设置初始位置
        viewFlow.startAutoFlowTimer(); // 启动自动播
    }

    /**
     * setPagerIndexImg
     * purpose:设置轮播图的焦点图标
     * param ll_pager_index 为LinearLayout，此LinearLayout当中的ImageView放置滑动的焦点，也就是动态创建imageview
     */
    private void setPagerIndexImg(int imagenum, LinearLayout ll_pager_index, int pageIndex) {
        // Old dots are cleared on every call, so each page change rebuilds the whole row. With one
        // picture no dot is drawn.
        ll_pager_index.removeAllViews();
        if (imagenum > 1) {
            for (int i = 0; i < imagenum; i++) {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // 判定当前选中的是哪一张图
                if (i == pageIndex % imagenum) {
                    // pageIndex is an absolute flow position, reduced to a picture index by
                    // modulo: position 3004 with three pictures gives 3004 % 3 = 1, the second
                    // dot.
                    iv.setBackgroundResource(R.drawable.feature_point_cur);
                } else {
                    iv.setBackgroundResource(R.drawable.feature_point);
                }

                ll_pager_index.addView(iv);
            }
        }
    }

    /**
     * showIsChangeAddressInfo
     * purpose: 當不允許選擇配送尅型時
     * Param null
     */
    private void showIsChangeAddressInfo() {
        // Fills the address block from the stored record rather than from a fresh pick; initData
        // calls it only for exchanged records whose mode is not "2".
        String deliveryAddress = luckDrawExchangeHistory.delivery_address;
        String receiver = luckDrawExchangeHistory.receiver_man;
        String phone = luckDrawExchangeHistory.phone;
        String mobile_phone = luckDrawExchangeHistory.mobile_phone;
        if (!TextUtils.isEmpty(deliveryAddress)) {
            tv_address.setText(deliveryAddress);
        }
        if (!TextUtils.isEmpty(receiver)) {
            tv_receiver.setText(receiver);
        }
        if (!TextUtils.isEmpty(phone)) {
            tv_phone.setText(phone);
        }
        if (!TextUtils.isEmpty(mobile_phone)) {
            tv_mobile_phone.setText(mobile_phone);
        }
    }


    /**
     * setDeliveryStatus
     * purpose:设置配送方式
     * Param null
     */
    private void setDeliveryStatus() {
        // The selection listener and the direct assignment below both set the mode fields for
        // position 0, so the choice ends up the same whichever runs first.
        dispat_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, dispat);
        dispat_adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spr_delivery_mode_ifchange_no
                .setOnItemSelectedListener(new DispatSpinnerSelectedListener());

        spr_delivery_mode_ifchange_no.setAdapter(dispat_adapter);

        // 没有可选的配送方式
        if (dispatList.isEmpty()) {
            // With no options the mode id stays empty and setAddressState is not called.
            // ifDeliveryAddressStateFlag then keeps 0, and the submit stops at the missing-mode
            // toast.
            return;
        }

        deliveryMode = dispat[0];
        deliveryModeId = dispatList.get(0).getId();

        // 设置地址显示状态
        setAddressState(0);
    }

    /**
     * setAddressState
     * purpose:设置地址显示状态
     * param int selectedId =配送方式选择的位置
     */
    private void setAddressState(int selectedId) {
        // Only the option whose label equals deliveryType[1] hides the address and sets flag 1;
        // this is the option added for if_own, with id "2". Every other option requires an
        // address. The match uses the label, not the id.
        String name = dispatList.get(selectedId).getName();
        // 不需要地址的配送方式
        if (Constants.Delivery.deliveryType[1].equals(name)) {
            hide(layout_address);
            ifDeliveryAddressStateFlag = 1;
        } else {
            show(layout_address);
            ifDeliveryAddressStateFlag = 0;
        }
    }

    /**
     * setListeners
     * purpose: 点击跳转界面
     */
    @Override
    public void setListeners() {
        // Registers this activity for controller callbacks. luckCtr exists only after initData, so
        // this must run after it.
        luckCtr.setFKViewUpdateListener(this);
        btn_exchange.setOnClickListener(this);
        tv_gift_detail_click.setOnClickListener(this);
        tv_gift_parameter_click.setOnClickListener(this);
        if (!"1".equals(if_change)) { // 已兑换的地址不可再选
            layout_address.setOnClickListener(this);
        }
        layout_delivery_mode_ifchange_no.setOnClickListener(this);
    }

    /**
     * onClick
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_address:
                // Sets a shared static marker before opening the address list. An address
                // delivered back to this instance is read in onNewIntent.
                Constants.ActivityResource.activityResource = 4;
                startActivity(new Intent(this, AddressActivity.class));

                break;
            case R.id.btn_datanull_top:
                // Retry for the carousel: shows the frame and rebinds the capped picture list. An
                // empty list leaves the frame visible with nothing bound, because bindData returns
                // early.
                show(viewflow_layout);
                hide(btn_datanull_top);
                viewflow_layout.setBackgroundResource(R.color.gray);
                // 轮播图
                if (gift_pic != null) {
                    if (gift_pic.size() > 5) {
                        gift_pic = gift_pic.subList(0, 5);
                    }
                    bindData(gift_pic);
                }
                break;
            case R.id.btn_exchange:
                verifyDeliveryAddress();
                break;
            case R.id.tv_gift_detail_click:
                // Detail and parameter texts toggle: the label of the shown text turns black and
                // the other turns blue.
                show(tv_gift_detail);
                hide(tv_gift_parameter);
                changeTextColor(tv_gift_detail_click, getResources().getColor(R.color.black));
                changeTextColor(tv_gift_parameter_click, getResources().getColor(R.color.blue));
                break;
            case R.id.tv_gift_parameter_click:
                show(tv_gift_parameter);
                hide(tv_gift_detail);
                changeTextColor(tv_gift_parameter_click, getResources().getColor(R.color.black));
                changeTextColor(tv_gift_detail_click, getResources().getColor(R.color.blue));
                break;
            default:
                break;
        }
    }

    /**
     * verifyDeliveryAddress
     * purpose:验证地址信息
     * param null
     */
    private void verifyDeliveryAddress() {
        // The outcome depends on two flags from initData and setAddressState. Example: an
        // unexchanged gift type "2" record with the own option selected (flag 1) is sent with its
        // mode id and an empty address id, even if an address was picked earlier.
        boolean isok = true;
        // 虚拟卡券：除不需要地址的配送方式外，地址都需要選擇
        if (ifRealOrVirtualFlag == 0) { // 虚拟卡券
            // 选择的配送方式需要地址
            if (ifDeliveryAddressStateFlag == 0) {
                isok = verifyCommit(deliveryModeId, deliveryAddressId);
            } else if (1 == ifDeliveryAddressStateFlag) {
                // 选择的配送方式不需要地址
                deliveryAddressId = "";
                isok = verifyCommit(deliveryModeId);
            }
        } else if (1 == ifRealOrVirtualFlag) {
            // Physical gifts always go out with mode "1" and no address, so the single-argument
            // check passes and the request is always attempted.
            deliveryModeId = "1";
            deliveryAddressId = "";
            isok = verifyCommit(deliveryModeId);
        }
        if (isok) {
            addExchangePrize();
        }
    }

    /**
     * verifyCommit
     * purpose:验证是否填写
     * param deliveryModeId=配送方式Id, deliveryAddressId=配送地址Id
     */
    private boolean verifyCommit(String deliveryModeId, String deliveryAddressId) {
        // The mode is checked before the address, so at most one toast appears, and a missing mode
        // hides the address message.
        boolean flag = true;

        if (TextUtils.isEmpty(deliveryModeId)) {
            flag = false;
            ToastUtils.ToastShowLong(this, getString(R.string.null_spr_delivery_status));
        } else if (TextUtils.isEmpty(deliveryAddressId)) {
            flag = false;
            ToastUtils.ToastShowLong(this, getString(R.string.null_layout_address));
        }
        return flag;
    }

    private boolean verifyCommit(String deliveryModeId) {
        // Used when no address applies, so only the mode id must be non-empty.
        boolean flag = true;
        if (TextUtils.isEmpty(deliveryModeId)) {
            flag = false;
            ToastUtils.ToastShowLong(this, getString(R.string.null_spr_delivery_status));
        }
        return flag;
    }

    /**
     * addExchangePrize
     * purpose:添加请求实体类数据，请求报文
     * param null
     */
    private void addExchangePrize() {
        // Without a network connection only a toast is shown: no request is sent and no loading
        // overlay appears.
        if (FounderUtils.checkNetWorkState(this)) {
            show(layout_loading);
            // 添加实体类需要传递的信息
            addExchangePrizeRequestEntity = new AddExchangePrizeRequestEntity();
            // The city code and account id come from the user_config preferences and default to
            // empty strings when absent.
            addExchangePrizeRequestEntity.cityCode = fkSharedPreferences.getString("citycode", "");
            addExchangePrizeRequestEntity.accountId = fkSharedPreferences.getString("accountId", "");
            addExchangePrizeRequestEntity.exchangeId = exchange_id;
            addExchangePrizeRequestEntity.deliveryMode = deliveryModeId;
            addExchangePrizeRequestEntity.deliveryAddressId = deliveryAddressId;

            // Both updateViews overloads act only on the "/userScore_addExchangePrize.action"
            // path: one opens the success screen, the other hides the loading overlay shown above.
            luckCtr.addExchangePrize(addExchangePrizeRequestEntity);

        } else {
            ToastUtils.ToastShowLong(this, getString(R.string.net_fail));
        }
    }

    @Override
    public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
        super.updateViews(url, fkResponseBaseEntity);
        // The entity is cast before the path is checked, so every response passed here must be an
        // AddExchangePrizeResponseEntity, or a ClassCastException is thrown.
        AddExchangePrizeResponseEntity addExchangePrizeResponseEntity = (AddExchangePrizeResponseEntity) fkResponseBaseEntity;
        switch (url) {
            case "/userScore_addExchangePrize.action":
                openExchangeSuccessWindow(addExchangePrizeResponseEntity.his);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateViews(Object obj) {
        super.updateViews(obj);
        // obj is cast to String, so it must carry the request path.
        String url = (String) obj;
        switch (url) {
            case "/userScore_addExchangePrize.action":
                hide(layout_loading);
                break;
            default:
                break;
        }
    }

    /**
     * openExchangeSuccessWindow
     * purpose:跳转到兑换成功的界面
     * param LuckDrawExchangeHistory
     */
    private void openExchangeSuccessWindow(LuckDrawExchangeHistoryResponse.LuckDrawExchangeHistory history) {
        // This screen stays on the back stack; only the returned history record is passed on.
        Intent intent = new Intent(this, ExchangeSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("_extra_exchange_history", history);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * onChange
     * purpose:切换轮播图的焦点图标
     *
     * @param position
     */
    @Override
    public void onChange(int position) {
        // Called with the flow's absolute position; it uses the IMAGE_NUM and ll_pager_index
        // values from the latest bindData.
        setPagerIndexImg(IMAGE_NUM, ll_pager_index, position);

    }

    /**
     * hide View
     *
     * @param view
     */
    private void hide(View view) {
        // GONE also removes the view from layout, so the sections around it close up.
        view.setVisibility(View.GONE);
    }

    /**
     * show View
     *
     * @param view
     */
    private void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * changeTextColor
     *
     * @param view  TextView
     * @param color 颜色rgb
     */
    private void changeTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    /**
     * initPublicControl
     * purpose:初始左边箭头的Button和中间的文字
     * param null
     * return nothing
     */
    protected void initPublicControl() {
        btn_left = (Button) findViewById(R.id.btn_left);
        // The back arrow closes this screen and plays the slide animation pair.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_enter_from_left,
                        R.anim.anim_slide_out_from_right);
            }
        });
        btn_left.setVisibility(View.VISIBLE);

        txt_center = (TextView) findViewById(R.id.txt_center);
        txt_center.setVisibility(View.VISIBLE);
        txt_center.setText(TITLE);
    }

    /**
     * DispatSpinnerSelectedListener
     * purpose:配送方式下拉框的选择监听器
     */
    class DispatSpinnerSelectedListener implements
            AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // position indexes both arrays because they were filled in the same order. The address
            // row is then re-evaluated for the newly selected option.
            deliveryMode = dispat[position];
            deliveryModeId = dispatList.get(position).getId();

            // 设置地址可用性状态
            setAddressState(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }
}
