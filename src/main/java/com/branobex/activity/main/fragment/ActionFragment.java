/*
 * Shows the activity tab: it sets the visible title to 活动 and sends each of four buttons to its
 * own screen. Before starting that screen, onClick stores the button's index (0 to 3) in the
 * shared static Constants.ActivityResource.activityResource. setListeners relies on findViews
 * having already filled the button fields, or it would dereference null.
 */
package com.branobex.activity.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branobex.activity.action.LuckDrawActivity;
import com.branobex.activity.action.RealGiftActivity;
import com.branobex.activity.action.TimedToRobActivity;
import com.branobex.activity.action.VirtualGiftActivity;
import com.branobex.base.fragment.FKBaseFragment;
import com.branobex.common.Constants;
import com.obvirio.epaper.fangkuan.R;

public class ActionFragment extends FKBaseFragment implements View.OnClickListener {

    public TextView tv_title;
    private View contentView ;
    private Button mBtnTimedToRob;
    private Button mBtnScoreLottery;
    private Button mBtnAwardCash;
    private Button mBtnVirtualGift;

    @SuppressLint("InflateParams") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout parameters are not resolved
        // against a container.
        contentView = inflater.inflate(R.layout.fragment_action, null);
        return contentView;
    }

    @Override
    public void findViews() {
        // All five views are looked up through context.findViewById rather than in contentView, so
        // they come from whatever view hierarchy context searches.
        tv_title =(TextView) context.findViewById(R.id.tv_title);
        mBtnTimedToRob = (Button) context.findViewById(R.id.btn_timed_to_rob);
        mBtnScoreLottery = (Button) context.findViewById(R.id.btn_score_lottery);
        mBtnAwardCash = (Button) context.findViewById(R.id.btn_award_cash);
        mBtnVirtualGift = (Button) context.findViewById(R.id.btn_virtual_gift);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // onResume sets the same title again, so coming back to this tab restores it if another
        // screen changed it.
        tv_title.setText("活动");
        tv_title.setVisibility(View.VISIBLE);
        Log.i("=====", "initData");
    }


    @Override
    public void setListeners() {
        mBtnTimedToRob.setOnClickListener(this);
        mBtnScoreLottery.setOnClickListener(this);
        mBtnAwardCash.setOnClickListener(this);
        mBtnVirtualGift.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Each case writes its own index before the activity starts, so the opened screen can read
        // which button led to it: timed rush 0, score lottery 1, cash award 2, virtual gift 3.
        case R.id.btn_timed_to_rob:
            Constants.ActivityResource.activityResource = 0;
            startActivity(new Intent(getActivity(),TimedToRobActivity.class));
            break;
        case R.id.btn_score_lottery:
            Constants.ActivityResource.activityResource = 1;
            startActivity(new Intent(getActivity(),LuckDrawActivity.class));
            break;
        case R.id.btn_award_cash:
            Constants.ActivityResource.activityResource = 2;
            startActivity(new Intent(getActivity(),RealGiftActivity.class));
            break;
        case R.id.btn_virtual_gift:
            Constants.ActivityResource.activityResource = 3;
            startActivity(new Intent(getActivity(),VirtualGiftActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tv_title.setText("活动");
        Log.i("=====", "onResume");

    }

}
