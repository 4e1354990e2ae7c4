/*
 * Lists the points rules for the user's city. initData sends a query through ScoreRuleCtr, and its
 * reply comes back to updateViews, which fills a ScoreRuleAdapter. If no rules arrive, the list is
 * hidden and an empty-data button is shown; tapping that button repeats the query. The city code
 * comes from the user_config preferences.
 */
package com.branobex.activity.uerscore;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.activity.uerscore.entity.ScoreRuleRequestEntity;
import com.branobex.activity.uerscore.entity.ScoreRuleResponseEntity;
import com.branobex.activity.uerscore.entity.scoreRule;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.utils.FKSharedPreferences;
import com.obvirio.epaper.fangkuan.R;

import java.util.List;

/**
 * 积分规则界面
 */
public class ScoreRuleActivity extends FKBaseActivity implements View.OnClickListener {
	
	private ListView listview;
	private ImageView iv_back;
	private TextView tv_title;
	private ScoreRuleCtr scoreRuleCtr;
	/**
	 * Stays null until a reply carries a non-null rule list, and otherwise keeps the last list
	 * received.
	 */
	private List<scoreRule> listscore;
	private ScoreRuleAdapter adapter;
	private Button btn_datanull;

	@Override
	public void dealLogicBeforeFindView() {
		setContentView(R.layout.activity_scorerule);
		scoreRuleCtr=new ScoreRuleCtr(this);
	}

	@Override
	public void findViews() {
		listview=(ListView)findViewById(R.id.lv_scorerule);
		btn_datanull = (Button)findViewById(R.id.btn_null);
		 iv_back = (ImageView)findViewById(R.id.iv_back);
		 tv_title =(TextView)findViewById(R.id.tv_title);
	}

	@Override
	public void initData() {
		visitNetWork();
	}

	@Override
	public void setListeners() {
		btn_datanull.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_title.setText("积分规则");
		iv_back.setVisibility(View.VISIBLE);
		
		// Lets the controller deliver the query reply to updateViews.
		scoreRuleCtr.setFKViewUpdateListener(this);
	}
	
	/**
	 * 网络访问
	 */
	private void visitNetWork() {
		FKSharedPreferences fkSharedPreferences = new FKSharedPreferences(
				this, "user_config");
		String citycode = fkSharedPreferences.getString("citycode", "");
		ScoreRuleRequestEntity scoreRequestEntity = new ScoreRuleRequestEntity();
		scoreRequestEntity.cityCode = citycode;
		// loginType is always "1" for this query.
		scoreRequestEntity.loginType="1";
		scoreRuleCtr.requestScoreList(scoreRequestEntity);
	}
	
	@Override
	public void updateViews(String url,
			FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		ScoreRuleResponseEntity scoreRuleResponseEntity=(ScoreRuleResponseEntity)fkResponseBaseEntity;
		// A reply without rules keeps whatever list was shown before; on the first reply that is
		// null, and the adapter then reports zero rows.
		if(scoreRuleResponseEntity.scoreRule!=null){
			listscore = scoreRuleResponseEntity.scoreRule;
		}
		adapter=new ScoreRuleAdapter(this, listscore);
		listview.setAdapter(adapter);
		// Zero rows, from either a null or an empty list, swap the list for the retry button.
		if(adapter.getCount()==0){
			btn_datanull.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}else{
			btn_datanull.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_null://点击数据为空按钮
			// Repeats the query; its reply builds a fresh adapter.
			visitNetWork();
			break;
		default:
			break;
		}
	}
}
