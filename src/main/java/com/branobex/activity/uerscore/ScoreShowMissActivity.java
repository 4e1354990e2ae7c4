/*
 * Shows the explanation of one points rule, taken from the memo Intent extra. The screen closes
 * with a slide-out animation from either its confirm text or the back key. The title bar's back
 * arrow is hidden, so those are the only ways out.
 */
package com.branobex.activity.uerscore;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.base.activity.FKBaseActivity;
import com.obvirio.epaper.fangkuan.R;

import java.util.StringTokenizer;

/**
 * 积分规则详情界面
 */
public class ScoreShowMissActivity extends FKBaseActivity implements View.OnClickListener {
	
	private TextView tv_yes,tv_shuoming;
	private ImageView iv_back;
	private TextView tv_title;
	
	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_score_showmiss);
	}

	@Override
	public void findViews() {
		tv_yes=(TextView)findViewById(R.id.tv_yes);
		tv_shuoming=(TextView)findViewById(R.id.tv_shuoming);
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_title =(TextView)findViewById(R.id.tv_title);
	}

	@Override
	public void initData() {
		StringBuffer sb = new StringBuffer();
		String memo = getIntent().getStringExtra("memo");
		if(!TextUtils.isEmpty(memo)){
			// Each "|"-separated part becomes a line ending in a newline, so "a|b" shows as
			// "a\nb\n". StringTokenizer skips empty parts, so "a||b" gives the same. An empty or
			// missing memo leaves the text unchanged.
			StringTokenizer st = new StringTokenizer(memo, "|");
			while(st.hasMoreElements()){
				sb.append(st.nextToken());
				sb.append('\n');//换行
			}
			tv_shuoming.setText(sb.toString());
		}
	}

	@Override
	public void setListeners() {
		tv_yes.setOnClickListener(this);
		tv_title.setText("积分说明");
		iv_back.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yes://点击我知道了
			finish();
			// 动画
			overridePendingTransition(R.anim.anim_slide_enter_from_left, R.anim.anim_slide_out_from_right);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of a back press closes the screen, so a held key does not run
		// finish again.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
			overridePendingTransition(R.anim.anim_slide_enter_from_left, R.anim.anim_slide_out_from_right);
			// Returning false keeps the event from reaching super.dispatchKeyEvent, so the default
			// back handling does not also run.
			return false;
		}
		return super.dispatchKeyEvent(event);
	 }
}
