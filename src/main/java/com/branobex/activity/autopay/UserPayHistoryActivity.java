/*
 * Shows the bill history for the account stored in the "user_config" preferences as a
 * pull-to-refresh list. initData reads the city code and account ID, wires
 * UserPayHistoryActivityCtr to this activity and sends the first request while the loading layout
 * is visible. The controller answers through one of two updateViews overloads, matched on the same
 * request path. With data, the list is bound through a lazily created PayHistoryAdapter. Otherwise
 * the loading layout keeps a retry button whose background shows either no data or no network.
 * Every reply ends in onLoad, which stops the list's refresh animation.
 */
package com.branobex.activity.autopay;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branobex.activity.autopay.entity.GetPayBillRequestEntity;
import com.branobex.activity.autopay.entity.GetPayBillResponseEntity;
import com.branobex.activity.index.entity.UserInfoResponseEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.branobex.utils.FounderUtils;
import com.branobex.widget.xlistview.library.XListView;
import com.obvirio.epaper.fangkuan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 缴费历史页面
 */
public class UserPayHistoryActivity extends FKBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private Button btn_left;
    private TextView txt_center;

    private LinearLayout mMainContent, mLoadingLayout;

    private XListView mListView;

    private Button mRetryButton;

    private UserPayHistoryActivityCtr userPayHistoryActivityCtr;

    //标题
    public static final String TITLE = "历史账单";

    private GetPayBillRequestEntity getPayBillRequestEntity;
    private GetPayBillResponseEntity getPayBillResponseEntity;

    private List<UserInfoResponseEntity.User.PayBill> billList;
    private PayHistoryAdapter mAdapter;

    private FKSharedPreferences sharedPreferences;

    private ProgressBar mLoadingBar;

    /**
     * Read once in initData; retry and refresh reuse these values rather than reading the
     * preferences again.
     */
    private String accountId = "";
    private String cityCode = "";

    @Override
    public void dealLogicBeforeFindView() {
        setContentView(R.layout.user_pay_histroy_window);
    }

    private static final String TAG_PH = "pay_bill";
    @Override
    public void findViews() {
        mListView = (XListView) findViewById(R.id.pay_history_list);
        txt_center = (TextView) findViewById(R.id.txt_center);
        btn_left = (Button) findViewById(R.id.btn_left);

        mMainContent = (LinearLayout) findViewById(R.id.main_content);
        mLoadingLayout = (LinearLayout) findViewById(R.id.loading_template_layout);
        mLoadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        mRetryButton = (Button) findViewById(R.id.btn_null);
    }

    @Override
    public void initData() {
        sharedPreferences = new FKSharedPreferences(this,"user_config");
        cityCode = sharedPreferences.getString("citycode", "");
        accountId = sharedPreferences.getString("accountId","");
        userPayHistoryActivityCtr = new UserPayHistoryActivityCtr(this);
        // The listener is registered after construction but before getPayBill below, so the first
        // reply reaches updateViews.
        userPayHistoryActivityCtr.ctrInit(null);
        userPayHistoryActivityCtr.setFKViewUpdateListener(this);

        // Loading more is turned off, which matches the empty onLoadMore; only pull-to-refresh
        // stays active.
        mListView.setPullLoadEnable(false);
        mListView.mIsFooterReady = true;

        btn_left.setVisibility(View.VISIBLE);
        txt_center.setVisibility(View.VISIBLE);
        txt_center.setText(TITLE);

        // Initial state: content hidden, spinner shown and retry hidden until a reply decides
        // which of them to show.
        mMainContent.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(LinearLayout.VISIBLE);
        mLoadingBar.setVisibility(View.VISIBLE);
        mRetryButton.setVisibility(View.GONE);

        userPayHistoryActivityCtr.getPayBill(getRequestEntity());
    }

    /**
     * Builds a new request on every call, so the first load, retry and refresh each send the
     * current accountId and cityCode.
     */
    private GetPayBillRequestEntity getRequestEntity(){
        getPayBillRequestEntity =  new GetPayBillRequestEntity();
        getPayBillRequestEntity.accountId =  accountId;
        getPayBillRequestEntity.cityCode = cityCode;
        return getPayBillRequestEntity;
    }

    @Override
    public void setListeners() {
        btn_left.setOnClickListener(this);
        mRetryButton.setOnClickListener(this);
        mListView.setXListViewListener(this);
    }

    /**
     * 根据返回值进行界面刷新
     *
     * @param taskMark
     * @param fkResponseBaseEntity
     */
    @Override
    public void updateViews(String taskMark, FKResponseBaseEntity fkResponseBaseEntity) {
        super.updateViews(taskMark, fkResponseBaseEntity);
        switch (taskMark) {
            case "/userInfo_getPayBill.action":
                mLoadingBar.setVisibility(View.GONE);
                getPayBillResponseEntity = (GetPayBillResponseEntity) fkResponseBaseEntity;
                billList = getPayBillResponseEntity.pay_bill_list;
                // Both branches start from the loading layout, and only a non-empty list switches
                // to the content view. For example, 3 bills show the content and bind it. With 0
                // bills or a null list, the spinner is hidden and the retry button appears with
                // the no-data background.
                mMainContent.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                if(billList!= null){
                    if( billList.size() == 0){
                        mRetryButton.setVisibility(View.VISIBLE);
                        mRetryButton.setBackgroundResource(R.drawable.datanull_selector);
                    }else {
                        mMainContent.setVisibility(View.VISIBLE);
                        mLoadingLayout.setVisibility(View.GONE);
                        renderView(billList);
                    }
                }else {
                    mRetryButton.setVisibility(View.VISIBLE);
                    mRetryButton.setBackgroundResource(R.drawable.datanull_selector);
                }
                // Runs for every outcome, so the pull-to-refresh header always stops.
                onLoad();
                break;
        }
    }

    /**
     * 绑定缴费历史列表数据到ListView中
     * @param billlist
     */
    private void renderView(List<UserInfoResponseEntity.User.PayBill> billlist){
        // Reloads the adapter and reattaches it on every render, so after onRefresh has cleared
        // mAdapter the list is bound to the newly created instance.
        billList = billlist;
        getAdapter().loadData(billList);
        mListView.setAdapter(getAdapter());
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 获取pay history adapter
     */
    private PayHistoryAdapter getAdapter() {
        // Created on first use, and again after onRefresh has set mAdapter to null.
        if (mAdapter == null) {
            mAdapter = new PayHistoryAdapter(this);
        }
        Log.d(TAG_PH, "getAdapter() mAdapter = " + mAdapter);
        return mAdapter;
    }

    /**
     * 当访问无活动返回值时，进行界面切换
     *
     * @param taskMark
     */
    @Override
    public void updateViews(Object taskMark) {
        super.updateViews(taskMark);
        switch ((String) taskMark) {
            case "/userInfo_getPayBill.action":
                // Failure path: same layout as the empty case but with the network-failure
                // background, so tapping retry repeats the request.
                mMainContent.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingBar.setVisibility(View.GONE);
                mRetryButton.setVisibility(View.VISIBLE);
                mRetryButton.setBackgroundResource(R.drawable.net_no_selector);
                onLoad();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resends the request without changing any visibility; the layout stays as it is until
            // the reply's updateViews runs.
            case R.id.btn_null:
                userPayHistoryActivityCtr.getPayBill(getRequestEntity());
                break;
            case R.id.btn_left:
                finish();
                // The slide animation is set right after finish so the screen leaves towards the
                // right.
                overridePendingTransition(R.anim.anim_slide_enter_from_left, R.anim.anim_slide_out_from_right);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // With a network, cached state is cleared and a request is sent. Without one, a toast is
        // shown and onLoad stops the refresh at once, since no reply will arrive.
        if (FounderUtils.checkNetWorkState(UserPayHistoryActivity.this)){
            try {
                // Clearing mAdapter makes getAdapter build a new adapter when the reply is
                // rendered.
                billList = new ArrayList<>();
                mAdapter = null;
                userPayHistoryActivityCtr.getPayBill(getRequestEntity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            ToastUtils.ToastShowLong(UserPayHistoryActivity.this, getString(R.string.net_fail));
            onLoad();
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 获取系统时间的方法
     */
    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        {
            Log.i("refresh","onLoad");
            // Stops both the refresh and load-more states and stamps the list header with the
            // current local time in yyyy-MM-dd HH:mm:ss form.
            if(mListView != null){
                mListView.stopRefresh();
                mListView.stopLoadMore();
                Date dt = new Date();
                SimpleDateFormat matter  =   new SimpleDateFormat   ( "yyyy-MM-dd HH:mm:ss" );
                String nowTime = matter.format(dt);
                mListView.setRefreshTime(nowTime);
            }
        }
    }
}
