/*
 * Drives the home screen, which has a banner carousel, a sign-in-for-points button, a rush-to-buy
 * button and a two-tab pager of discount lists. initData builds both controllers and sends the
 * banner request; setListeners registers this fragment with both controllers, and their replies
 * come back through the three updateViews overloads, keyed by request URL. Signing in takes two
 * requests: a status query, then, only after a tap, the add-score call, which reuses the same
 * request entity kept in a field. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroy. A "loging" TopPicEventBus message makes it reload the banner.
 */
package com.branobex.activity.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.branobex.activity.autopay.AutoPayActivity;
import com.branobex.activity.index.DiscountListInfoFragment;
import com.branobex.activity.index.IndexInfoDetailActivity;
import com.branobex.activity.index.MainFragmentCtr;
import com.branobex.activity.index.RollViewPager;
import com.branobex.activity.index.TitleIndicatorFragmentAdapter;
import com.branobex.activity.index.entity.IndexDiscountInfoRequestEntity;
import com.branobex.activity.index.entity.IndexDiscountResponseEntity;
import com.branobex.activity.index.entity.SignForScoreRequestEntity;
import com.branobex.activity.index.entity.SignForScoreResponseEntity;
import com.branobex.activity.login.LoginActivity;
import com.branobex.activity.main.TopPicEventBus;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.base.fragment.FKBaseFragment;
import com.branobex.common.FounderUrl;
import com.branobex.common.SPConstans;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.branobex.widget.tabpage.MyTabPageIndicator;
import com.obvirio.epaper.fangkuan.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/****
 *App首页
 *
 ****/
@SuppressLint("InflateParams") public class MainFragment extends FKBaseFragment implements View.OnClickListener,RollViewPager.CallBack{

    private ViewPager pager;
    private MyTabPageIndicator indicator;
    private TitleIndicatorFragmentAdapter mAdapter;
    private List<Fragment> list_Frag;

    private LinearLayout container;
    private ProgressBar ll_loading_sign;
    /**
     * This list runs parallel to topDiscountList: index i in both refers to the same banner entry,
     * and carousel tap positions index them.
     */
    private List<String> topPictureUrlList;// 大幅图片地址
    private List<View> dotLists;// 轮播图指示点
    private RollViewPager rollViewPager;

    // 分页数据
    private int pageSize = 5;
    /**
     * pageSize and pageNum are sent as strings in every banner request, and this class never
     * changes them.
     */
    private int pageNum = 1;
    /**
     * Only entries whose topFlag equals this value and whose top_pic is non-null become carousel
     * slides.
     */
    private String topFlag = "1";

    /**
     * Tells a user tap apart from the background status check that onResume runs; it decides
     * whether a SIGNFORSCORE success goes on to add the score.
     */
    private boolean isSignInClick = false;
    private boolean isLogin = true;

    private MainFragmentCtr mainFragmentCtr;
    private FKSharedPreferences sharedPreferences;
    private String accountId = "";
    private String citycode = "";
    private MyFragmentCtr myFragmentCtr;

    // 优惠信息实体类
    private IndexDiscountResponseEntity indexDiscountResponseEntity;
    private List<IndexDiscountResponseEntity.DiscountInfo> discountList;
    private List<IndexDiscountResponseEntity.DiscountInfo> topDiscountList = new ArrayList<IndexDiscountResponseEntity.DiscountInfo>();// 轮播图对应的优惠信息
    private IndexDiscountInfoRequestEntity indexDiscountInfoRequestEntity;
    private SignForScoreRequestEntity signForScoreRequestEntity;
    private SignForScoreResponseEntity signForScoreResponseEntity;

    // 控件定义
    private RelativeLayout ll_viewflow;
    private ImageView iv_sign_for_score; // 签到按钮
    private ImageView iv_rush_to_buy; // 抢购找单按钮
    private Button btn_datanull_top;// 缺省按钮
    private LinearLayout ll_pager_index;// 显示图片下的圈

    // 常量定义
    private static final int SUBORDER_REQUEST_CODE = 40;
    /**
     * Each request code tags the login screen started for one button; onActivityResult acts only
     * on SUBORDER_REQUEST_CODE.
     */
    private static final int SIGN_FOR_SCORE_REQUEST_CODE = 50;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView=inflater.inflate(R.layout.fragment_index, null);
        // Registering here is paired with unregistering in onDestroy, which lets the
        // onEventMainThread handlers receive posts in between.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void findViews() {
        iv_sign_for_score =(ImageView)contentView.findViewById(R.id.iv_sign_for_score);
        iv_rush_to_buy =(ImageView) contentView.findViewById(R.id.iv_rush_to_buy);
        btn_datanull_top =(Button) contentView.findViewById(R.id.btn_datanull_top);
        ll_loading_sign =(ProgressBar)contentView.findViewById(R.id.ll_loading_sign);
        ll_viewflow =(RelativeLayout) contentView.findViewById(R.id.viewflow_layout);
        ll_pager_index =(LinearLayout) contentView.findViewById(R.id.ll_pager_index);
        container =(LinearLayout) getActivity().findViewById(R.id.template_container);
        pager = (ViewPager) contentView.findViewById(R.id.layout_pager_pager);
        indicator = (MyTabPageIndicator) contentView.findViewById(R.id.layout_pager_indicator);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        sharedPreferences = new FKSharedPreferences(getActivity(), SPConstans.SP_USER_FILE_NAME);
        citycode = sharedPreferences.getString(SPConstans.SP_CITY_CODE, "");

        // Both controllers must exist before updateTopView, which calls
        // mainFragmentCtr.requestUserInfo.
        mainFragmentCtr = new MainFragmentCtr(getActivity());
        mainFragmentCtr.ctrInit(null);
        myFragmentCtr = new MyFragmentCtr(getActivity());
        myFragmentCtr.ctrInit(null);
        updateTopView();
        topPictureUrlList = new ArrayList<String>();

        mAdapter = new TitleIndicatorFragmentAdapter(getActivity().getSupportFragmentManager());
        list_Frag = new ArrayList<Fragment>();
        loadFragments();
        initFragment();


    }

    /**
     * Produces one of three states. If the user is logged out, it clears the dots and carousel and
     * shows the default picture. If logged in and online, it requests banner data. If logged in
     * and offline, it hides the banner area and shows the retry button.
     */
    private void updateTopView(){
        ll_viewflow.setVisibility(View.VISIBLE);
        btn_datanull_top.setVisibility(View.GONE);
        if(FounderUtils.isLogin(getActivity())){
            // Resource 0 clears the default background, so the carousel added later is not drawn
            // over the placeholder.
            ll_viewflow.setBackgroundResource(0);
            if(FounderUtils.checkNetWorkState(getContext())) {
                btn_datanull_top.setVisibility(View.GONE);
                ll_viewflow.setVisibility(View.VISIBLE);
                mainFragmentCtr.requestUserInfo(getIndexDiscountInfoRequestEntity());
            }else {
                btn_datanull_top.setVisibility(View.VISIBLE);
                ll_viewflow.setVisibility(View.GONE);
            }

        }else {
            if(rollViewPager!=null){
                ll_pager_index.removeAllViews();
                rollViewPager.gotoRemoveAllViews();
            }
            ll_viewflow.setBackgroundResource(R.drawable.main_big_image_defalt);
        }
    }

    private IndexDiscountInfoRequestEntity getIndexDiscountInfoRequestEntity() {
        // A new entity is built on every call. For example, with no city stored it sends cityCode
        // "", pageSize "5" and pageNum "1".
        indexDiscountInfoRequestEntity = new IndexDiscountInfoRequestEntity();
        indexDiscountInfoRequestEntity.cityCode = citycode;
        indexDiscountInfoRequestEntity.pageSize = pageSize + "";
        indexDiscountInfoRequestEntity.pageNum = pageNum + "";
        return indexDiscountInfoRequestEntity;
    }

    @Override
    public void setListeners() {
        mainFragmentCtr.setFKViewUpdateListener(this);
        myFragmentCtr.setFKViewUpdateListener(this);
        iv_sign_for_score.setOnClickListener(this);
        iv_rush_to_buy.setOnClickListener(this);
        btn_datanull_top.setOnClickListener(this);
        ll_viewflow.setOnClickListener(this);
    }

    @Override
    public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
        super.updateViews(url, fkResponseBaseEntity);
        if (url.equals(FounderUrl.DISCOUNTLISTINFO)) {
            indexDiscountResponseEntity = (IndexDiscountResponseEntity) fkResponseBaseEntity;
            discountList = indexDiscountResponseEntity.discountList;
            setRollViewPagerData(discountList);
            btn_datanull_top.setVisibility(View.GONE);
            ll_viewflow.setVisibility(View.VISIBLE);
        } else if (url.equals(FounderUrl.SIGNFORSCORE)) {
            // After a tap, the entity stored by getCurrentDateSignInfo is sent on with loginType
            // "1". Without a tap, a successful status query only makes the button clickable again.
            if (isSignInClick) {
                signForScoreRequestEntity.loginType = "1";
                mainFragmentCtr.addSignInScore(signForScoreRequestEntity);
            } else {
                iv_sign_for_score.setImageResource(R.drawable.sign_for_score);
                iv_sign_for_score.setFocusable(true);
                iv_sign_for_score.setEnabled(true);
            }
        } else if (url.equals(FounderUrl.ADD_SIGN_SCORE)) {
            // This local variable shadows the field of the same name, so the field is not updated
            // here.
            SignForScoreResponseEntity signForScoreResponseEntity = (SignForScoreResponseEntity) fkResponseBaseEntity;
            ll_loading_sign.setVisibility(View.GONE);
            iv_sign_for_score.setImageResource(R.drawable.sign_for_score_pressed);
            iv_sign_for_score.setFocusable(false);
            iv_sign_for_score.setEnabled(false);
            ToastUtils.ToastShowLong(getActivity(), signForScoreResponseEntity.message_info.getContent());
            // The plain string is posted to every subscriber; this class's own Object handler
            // receives it but only reacts to "TopFlag".
            EventBus.getDefault().post("sign_ok");
        }
    }
    @Override
    public void updateViews(Object obj) {
        super.updateViews(obj);
        if(obj.equals(FounderUrl.SIGNFORSCORE)){
            ll_loading_sign.setVisibility(View.GONE);
        }else if (obj.equals(FounderUrl.ADD_SIGN_SCORE)) {
            ll_loading_sign.setVisibility(View.GONE);
        }else if (obj.equals(FounderUrl.DISCOUNTLISTINFO)) {
            btn_datanull_top.setVisibility(View.VISIBLE);
            ll_viewflow.setVisibility(View.GONE);
        }
    }
    @Override
    public void updateViews(String url, Object obj) {
        super.updateViews(url, obj);
        if (url.equals(FounderUrl.SIGNFORSCORE)) {
            ll_loading_sign.setVisibility(View.GONE);
            // 105：今日已签到
            if ((Integer) obj == 105) {

                iv_sign_for_score.setImageResource(R.drawable.sign_for_score_pressed);
                iv_sign_for_score.setFocusable(false);
                iv_sign_for_score.setEnabled(false);
            }
        } else if (url.equals(FounderUrl.ADD_SIGN_SCORE)) {
            ll_loading_sign.setVisibility(View.GONE);
        }else if (url.equals(FounderUrl.DISCOUNTLISTINFO)) {
            btn_datanull_top.setVisibility(View.VISIBLE);
            ll_viewflow.setVisibility(View.GONE);
        }
    }
/****
 * 方法作用 : 设置 轮播banner图
 * 参数 : @param bannerList
 ****/
    private void setRollViewPagerData(List<IndexDiscountResponseEntity.DiscountInfo> bannerList) {
        // Both lists are cleared first, so each reply replaces the previous banners instead of
        // adding to them.
        topPictureUrlList.clear();
        topDiscountList.clear();
        if (bannerList != null && bannerList.size() > 0) {
            for (int i = 0; i < bannerList.size(); i++) {
                // Example: three entries with topFlag "1", "0" and "1", all with pictures, give
                // two URLs and two dots and a rolling carousel. A single match shows one still
                // picture with no dots.
                if(bannerList.get(i).top_pic!=null && bannerList.get(i).topFlag.equals(topFlag)){
                    topPictureUrlList.add(bannerList.get(i).top_pic);
                    topDiscountList.add(bannerList.get(i));
                }
            }
            //上面循环处理后，若topPictureUrlList大于0，则加载数据，否则直接展示一张背景图
            if (topPictureUrlList.size() > 0) {
                initDotList(topPictureUrlList.size());
                // The carousel receives the same two drawables that initDotList uses, lunbo2 for
                // the current dot and lunbo1 for the others.
                rollViewPager=new RollViewPager(getActivity(), dotLists, R.drawable.lunbo2, R.drawable.lunbo1, this.myOnTouchClickCallBack);
                rollViewPager.setImageUrl(topPictureUrlList);
                if (topPictureUrlList.size() == 1) {
                    rollViewPager.onlyOnePic();
                } else {
                    rollViewPager.startRoll();
                }
                // Removing old children first makes a reload replace the previous carousel rather
                // than stack a second one.
                ll_viewflow.removeAllViews();
                ll_viewflow.addView(rollViewPager);
            }else{
                ll_viewflow.setBackgroundResource(R.drawable.main_big_image_defalt);
                return;
            }
        } else {
            ll_viewflow.setBackgroundResource(R.drawable.main_big_image_defalt);
        }
    }
    private void initDotList(int size) {
        // A new list is created each time, because the RollViewPager built afterwards is handed
        // this list.
        dotLists = new ArrayList<View>();
        ll_pager_index.removeAllViews();
        for (int j = 0; j < size; j++) {
            // The sizes are in pixels: 17 by 17 dots with 10-pixel margins on each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(17, 17);
            layoutParams.setMargins(10, 10, 10, 10);
            View dot = new View(getActivity());
            if (j == 0) {
                dot.setBackgroundResource(R.drawable.lunbo2);
            } else {
                dot.setBackgroundResource(R.drawable.lunbo1);
            }
            dot.setLayoutParams(layoutParams);
            dotLists.add(dot);
            // With one picture the dot is still created and kept in dotLists, but nothing is added
            // to the indicator row.
            if(size!=1) {
                ll_pager_index.addView(dot);
            }
        }
    }
    
    /**图片点击回调函数**/
    private final RollViewPager.MyOnTouchClickCallBack myOnTouchClickCallBack=new RollViewPager.MyOnTouchClickCallBack(){
        @Override
        public void onTouchClick(int position) {
            // Only NumberFormatException is caught, so any other exception from this tap handler
            // is thrown on.
            try {
                // position indexes topDiscountList (the banner entries); taps past its end are ignored.
                if (discountList.size() == 0) {
                    return;
                } else {
                    if (topDiscountList.size() > position) {
                        IndexDiscountResponseEntity.DiscountInfo discountInfo = topDiscountList.get(position);
                        Intent intent = new Intent(getActivity(), IndexInfoDetailActivity.class);
                        intent.putExtra(SPConstans.Extra.TOTAL_TITLE,discountInfo.title);
                        intent.putExtra(SPConstans.Extra.DISCOUNT_INFO, discountInfo);
                        getActivity().startActivity(intent);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_datanull_top:
            // Retry: the banner area is shown again, and updateTopView repeats the login and
            // network checks before requesting.
            ll_viewflow.setVisibility(View.VISIBLE);
            btn_datanull_top.setVisibility(View.GONE);
            updateTopView();
            break;
        case R.id.iv_sign_for_score:
            if (FounderUtils.isLogin(getActivity())) {
                // The flag must be set before the query, so the SIGNFORSCORE reply goes on to
                // addSignInScore.
                isSignInClick = true;
                getCurrentDateSignInfo();
            } else {
                // SIGN_FOR_SCORE_REQUEST_CODE has no case in onActivityResult, so signing in is not
                // resumed after login; onResume only refreshes the button state.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), SIGN_FOR_SCORE_REQUEST_CODE);
            }
            break;
        case R.id.iv_rush_to_buy:
            if (FounderUtils.isLogin(getActivity())) {
                startActivity(new Intent(getActivity(),AutoPayActivity.class));
            } else {
                // After the login screen returns RESULT_OK, onActivityResult opens the auto-pay
                // screen the user asked for.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), SUBORDER_REQUEST_CODE);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        
        case SUBORDER_REQUEST_CODE:
            // Any other result, such as a cancelled login, leaves the user on this screen.
            if (resultCode == Activity.RESULT_OK) {
                startActivity(new Intent(getActivity(), AutoPayActivity.class));
            }
            break;
        default:

            break;
        }
    }

    /**
     * 获取当前签到信息
     **/
    private void getCurrentDateSignInfo() {
        // The account id is read again on each call, so a login since the last call is picked up.
        accountId = sharedPreferences.getString(SPConstans.SP_ACCOUNTID, "");
        if (isSignInClick) {
            // The spinner appears only after a tap. The background check uses INVISIBLE, which
            // keeps the spinner's space in the layout without drawing it.
            ll_loading_sign.setVisibility(View.VISIBLE);
        } else {
            ll_loading_sign.setVisibility(View.INVISIBLE);
        }
        // Kept in a field because updateViews sends the same entity on to addSignInScore.
        signForScoreRequestEntity = new SignForScoreRequestEntity();
        signForScoreRequestEntity.accountId = accountId;
        signForScoreRequestEntity.cityCode = citycode;
        mainFragmentCtr.queryCurrentDateSignInfo(signForScoreRequestEntity);
    }
    //初始化标题的fragment
    private void initFragment() {
        // Must run after loadFragments, because the adapter's fragment list is filled there;
        // initData calls them in that order.
        pager.setAdapter(mAdapter);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * 标题的指示器内容加载的方法
     **/
    private void loadFragments() {
        // Both tabs use the same fragment class and differ only in the KEY_TYPE argument. Titles
        // are added in the same order as the fragments, so title i labels fragment i.
        DiscountListInfoFragment discountListInfoFragment = new DiscountListInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SPConstans.Extra.KEY_TYPE, SPConstans.Extra.VALUE_DISCOUNT);
        discountListInfoFragment.setArguments(bundle);
        mAdapter.addTitle(SPConstans.Extra.VALUE_DISCOUNT);
        
        DiscountListInfoFragment discountListInfoFragment1 = new DiscountListInfoFragment();
        bundle = new Bundle();
        bundle.putString(SPConstans.Extra.KEY_TYPE, SPConstans.Extra.VALUE_NOTICE);
        discountListInfoFragment1.setArguments(bundle);
        mAdapter.addTitle(SPConstans.Extra.VALUE_NOTICE);
        
        // Clearing first keeps the list at exactly two fragments if this method runs again.
        list_Frag.clear();
        list_Frag.add(discountListInfoFragment);
        list_Frag.add(discountListInfoFragment1);
        mAdapter.setFragmentList(list_Frag);
        mAdapter.notifyDataSetChanged();
    }
    /**
     *接收EventBus事件
     **/
	public void onEventMainThread(TopPicEventBus eventBus) {

        // A null event or empty message is ignored. Only "loging" reloads the banner, and it
        // rechecks the login state.
        if(eventBus!=null &&!TextUtils.isEmpty(eventBus.getMsg())){
            if(eventBus.getMsg().equals("loging")){
               updateTopView();
            }
        }
    }
	public void onEventMainThread(Object object) {

        // This handler receives any posted object, including "sign_ok", but it only logs for the
        // string "TopFlag".
        if(object!=null &&object.equals("TopFlag")){
            Log.i("---------", "EventBUs接收成功");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resetting the flag means the status check below only refreshes the button's state and
        // never adds a score.
        isSignInClick = false;
        if (FounderUtils.isLogin(getActivity())) {
            getCurrentDateSignInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters the registration made in onCreateView, so no event reaches this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void notifyTopPic() {
        // Switches the banner area to the retry button; a tap on it calls updateTopView again.
        ll_viewflow.setVisibility(View.GONE);
        btn_datanull_top.setVisibility(View.VISIBLE);
    }

}
