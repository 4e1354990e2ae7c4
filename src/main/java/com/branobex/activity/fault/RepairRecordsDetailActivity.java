/*
 * Lets a user evaluate a work order by fetching its evaluation questions, listing them and posting
 * the answers back. initData reads the work order id and the saved city code, then calls loadData.
 * RepairRecordsDetailCtr sends the request and reports results to updateViews, which wraps yes/no
 * and rating questions as FeedbackQuestion items for RepairRecordsDetailAdapter. Button clicks and
 * rating changes come back through the adapter's callbacks and update the adapter's list in place.
 * The title button submits only when every question is finished, and createPostDatas builds
 * comma-separated id and answer strings for the request.
 */
package com.branobex.activity.fault;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branobex.activity.fault.entity.FeedbackQuestion;
import com.branobex.activity.fault.entity.RepairDetailSubmitRequsetEntity;
import com.branobex.activity.fault.entity.RepairRecordsDetailRequsetEntity;
import com.branobex.activity.fault.entity.RepairRecordsDetailResponseEntity;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.Constants;
import com.branobex.common.Constants.RepairRecords;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

public class RepairRecordsDetailActivity extends FKBaseActivity implements
		 View.OnClickListener, RepairRecordsDetailAdapter.OnItemChildClickListener,
		RepairRecordsDetailAdapter.OnItemChildRatingChangedListener {

	// header
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_title;

	private ListView mListView;
	private RepairRecordsDetailAdapter repairRecordsDetailAdapter;

	private RepairRecordsDetailCtr recordsDetailCtr;
	private String citycode; //城市信息


	/**
	 * Comma-separated ids and answers built by createPostDatas: the 2 fields hold yes/no questions
	 * and the 5 fields hold rating questions.
	 */
	private String m2Ids;
	private String m2Answers;
	private String m5Ids;
	private String m5Answers;

	private View mMainContent;
	private View mLoadingLayout;
	private ProgressBar mLoadingBar;
	private Button mRetryButton;


	/**
	 * -1 means no id was passed; initData closes the screen in that case.
	 */
	private int mWorkOrderId = -1;
	@Override
	public void dealLogicBeforeFindView() {
		// The layout is set here so findViews can look up its views.
		setContentView(R.layout.activity_repair_recoeds_detail);
	}

	@Override
	public void findViews() {
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		btn_title = (Button) this.findViewById(R.id.btn_title);

		mListView = (ListView) findViewById(R.id.feedback_question_list);

		mMainContent = findViewById(R.id.main_content);
		mLoadingLayout = findViewById(R.id.loading_template_layout);

		mLoadingBar = (ProgressBar) findViewById(R.id.progress_bar);
		mRetryButton = (Button) findViewById(R.id.btn_null);
	}

	@Override
	public void initData() {

	    repairRecordsDetailAdapter=new RepairRecordsDetailAdapter(this);
		recordsDetailCtr=new RepairRecordsDetailCtr(this);
		// Falls back to an empty city code when none has been saved.
		citycode=new FKSharedPreferences(RepairRecordsDetailActivity.this, "user_config").getString("citycode","");
		Intent intent = getIntent();
		if(intent != null){
			int maybe_id = intent.getIntExtra("work_order_id", -1);
			// A missing extra yields -1, so the screen finishes and returns before any request is
			// made.
			if(maybe_id == -1){
				finish();
				return;
			}else{
				mWorkOrderId = maybe_id;
			}
		}
		loadData();
	}

	@Override
	public void setListeners() {

		tv_title.setText("用户评价");
		btn_title.setText("提交");
		iv_back.setVisibility(View.VISIBLE);
		btn_title.setVisibility(View.VISIBLE);
		// Routes the controller's results to updateViews.
		recordsDetailCtr.setFKViewUpdateListener(this);
		btn_title.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		mListView.setAdapter(repairRecordsDetailAdapter);
	}

	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		// These URL strings must match the paths RepairRecordsDetailCtr passes to addRequest, or
		// the response is ignored.
		if(url.equals("/workOrder_getEvaluateQuestions.action")){
			RepairRecordsDetailResponseEntity repairRecordsDetailResponseEntity = (RepairRecordsDetailResponseEntity)fkResponseBaseEntity;
			ArrayList<FeedbackQuestion> list = new ArrayList<FeedbackQuestion>();
			if(repairRecordsDetailResponseEntity.question_info_2_list != null){
				// Yes/no questions are added before rating questions, which sets both the
				// on-screen numbering and the order of the posted ids.
				list.addAll(convertYesOrNoQuestions(repairRecordsDetailResponseEntity.question_info_2_list));
			}
			if(repairRecordsDetailResponseEntity.question_info_5_list != null){
				list.addAll(convertRatingQuestions(repairRecordsDetailResponseEntity.question_info_5_list));
			}
			// With no questions, onLoadSucceed is skipped, so the loading layout stays visible and
			// the main content is not shown.
			if(mListView == null || list.size() == 0){
				return ;
			}
			repairRecordsDetailAdapter.setList(list);
			repairRecordsDetailAdapter.setOnItemChildClickListener(this);
			repairRecordsDetailAdapter.setOnItemChildRatingChangedListener(this);
			onLoadSucceed();
		}else if(url.equals("/workOrder_addEvaluate.action")){
			// Only code 100 leads to RESULT_OK and closing the screen. Any other code shows the
			// server's message and keeps the answers on screen for another try.
			if(fkResponseBaseEntity.message_info.getCode() == 100){
				setResult(RESULT_OK);
				finish();
				ToastUtils.ToastShowLong(RepairRecordsDetailActivity.this, "已提交，感谢您的评价");
			}else{
				ToastUtils.ToastShowLong(RepairRecordsDetailActivity.this, fkResponseBaseEntity.message_info.getContent());
			}

		}

	}

	/**
	 * Wraps each raw question as a yes/no item with no answer yet; convertRatingQuestions differs
	 * only in the type it sets.
	 */
	private List<FeedbackQuestion> convertYesOrNoQuestions(List<RepairRecordsDetailResponseEntity.QuestionInfo> rawYesOrNoQuestions){
		List<FeedbackQuestion> yesOrNoQuestions = new ArrayList<FeedbackQuestion>();
		int size = rawYesOrNoQuestions.size();
		for (int i = 0; i < size; i++) {
			FeedbackQuestion q = new FeedbackQuestion();
			q.setType(RepairRecords.TYPE_YES_OR_NO);
			q.setQuestionInfo(rawYesOrNoQuestions.get(i));
			q.setCheckStatus(RepairRecords.STATUS_UNKNOWN);
			yesOrNoQuestions.add(q);
		}
		return yesOrNoQuestions;
	}

	private List<FeedbackQuestion> convertRatingQuestions(List<RepairRecordsDetailResponseEntity.QuestionInfo> rawRatingQuestions){
		List<FeedbackQuestion> ratingQuestions = new ArrayList<FeedbackQuestion>();
		int size = rawRatingQuestions.size();
		for (int i = 0; i < size; i++) {
			FeedbackQuestion q = new FeedbackQuestion();
			q.setType(RepairRecords.TYPE_RATING);
			q.setQuestionInfo(rawRatingQuestions.get(i));
			q.setCheckStatus(RepairRecords.STATUS_UNKNOWN);
			ratingQuestions.add(q);
		}
		return ratingQuestions;
	}

	/**
	 * Swaps the loading template for the main content; it is called only after questions have
	 * loaded.
	 */
	public void onLoadSucceed() {
		mMainContent.setVisibility(View.VISIBLE);
		mLoadingLayout.setVisibility(View.GONE);

		mLoadingBar.setVisibility(View.GONE);
		mRetryButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_title:
			prepareForPost();
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化数据
	 */
	private void loadData() {
		//请求参数的实体
		RepairRecordsDetailRequsetEntity repairDetailRequsetEntity=new RepairRecordsDetailRequsetEntity();
		repairDetailRequsetEntity.cityCode=citycode;
		repairDetailRequsetEntity.workOrderId = mWorkOrderId + "";
		//发送网络接口请求
		recordsDetailCtr.queryEvaluateQuestions(repairDetailRequsetEntity);

	}
	@Override
	public void onItemChildRatingChange(int position, RatingBar ratingBar,
                                        float rating, boolean fromUser) {
		// Programmatic setRating calls, such as when the adapter binds a recycled row, arrive with
		// fromUser false and are ignored, so only real touches are stored.
		if(fromUser){
			ArrayList<FeedbackQuestion>list= repairRecordsDetailAdapter.getData();
			FeedbackQuestion q=list.get(position);
			q.setRating(rating);
			// Puts the same object back at its position and resets the list, which makes the
			// adapter redraw.
			list.remove(position);
			list.add(position,q);
			repairRecordsDetailAdapter.setList(list);
		}
	}
	private void createPostDatas() {
		ArrayList<FeedbackQuestion> questions = repairRecordsDetailAdapter.getData();
		int size = questions.size();
		StringBuilder sb2Ids = new StringBuilder();
		StringBuilder sb2Answers = new StringBuilder();
		StringBuilder sb5Ids = new StringBuilder();
		StringBuilder sb5Answers = new StringBuilder();
		FeedbackQuestion q=null;
		for (int i = 0; i < size; i++) {
			q = questions.get(i);
			if (q.getType() == RepairRecords.TYPE_YES_OR_NO) {
				sb2Ids.append(q.getQuestionInfo().question_id).append(",");
				sb2Answers.append(q.getCheckStatus()).append(",");
			} else if (q.getType() == RepairRecords.TYPE_RATING) {
				sb5Ids.append(q.getQuestionInfo().question_id).append(",");
				// Ratings are rounded up to whole numbers, so 3.5 is posted as 4 and 3.0 as 3.
				sb5Answers.append((int)Math.ceil(q.getRating())).append(",");
			}
		}

		// strip the trailing comma, if any
		if (sb2Ids.length() > 0) {
			// Removes the final comma, so ids 11 and 12 go from "11,12," to "11,12"; empty
			// builders are left unchanged.
			sb2Ids = sb2Ids.replace(sb2Ids.length() - 1, sb2Ids.length(), "");
		}
		if (sb2Answers.length() > 0) {
			sb2Answers = sb2Answers.replace(sb2Answers.length() - 1,
					sb2Answers.length(), "");
		}
		if (sb5Ids.length() > 0) {
			sb5Ids = sb5Ids.replace(sb5Ids.length() - 1, sb5Ids.length(), "");
		}
		if (sb5Answers.length() > 0) {
			sb5Answers = sb5Answers.replace(sb5Answers.length() - 1,
					sb5Answers.length(), "");
		}

		m2Ids = sb2Ids.toString().trim();
		m2Answers = sb2Answers.toString().trim();
		m5Ids = sb5Ids.toString().trim();
		m5Answers = sb5Answers.toString().trim();

		RepairDetailSubmitRequsetEntity repairDetailSubmitRequsetEntity=new RepairDetailSubmitRequsetEntity();
		repairDetailSubmitRequsetEntity.cityCode=citycode;
		repairDetailSubmitRequsetEntity.evaluate2Ids = m2Ids;
		repairDetailSubmitRequsetEntity.evaluate2Answers = m2Answers;
		repairDetailSubmitRequsetEntity.evaluate5Ids = m5Ids;
		repairDetailSubmitRequsetEntity.evaluate5Answers = m5Answers;
		repairDetailSubmitRequsetEntity.workOrderId = mWorkOrderId + "";
		repairDetailSubmitRequsetEntity.loginType = Constants.LoginType.loginType;
		//发送网络接口请求
		recordsDetailCtr.submitEvaluation(repairDetailSubmitRequsetEntity);
	}

	// 问题全部回答后，才可提交。
	private void prepareForPost() {
		// Whether a question counts as answered is decided by its own isFinished.
		if (isAllQuestionFinished()) {
			createPostDatas();
		} else {
			Toast.makeText(getApplicationContext(), "请完成所有的题目", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isAllQuestionFinished() {
        ArrayList<FeedbackQuestion> questions = repairRecordsDetailAdapter.getData();
		int size = questions.size();
		FeedbackQuestion q = null;
		for (int i = 0; i < size; i++) {
			q = questions.get(i);
			// Stops at the first unfinished question; an empty list counts as all finished.
			if (!q.isFinished()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onItemChildClick(int position, View view) {
		ArrayList<FeedbackQuestion> list= repairRecordsDetailAdapter.getData();
		FeedbackQuestion q=list.get(position);
		switch (view.getId()) {
		case R.id.button_yes:
			// Pressing the answer that is already selected returns early, so no redraw happens.
			if (q.getCheckStatus() == RepairRecords.STATUS_YES) {
				return;
			}
			q.setCheckStatus(RepairRecords.STATUS_YES);
			break;
		case R.id.button_no:
			if (q.getCheckStatus() == RepairRecords.STATUS_NO) {
				return;
			}
			q.setCheckStatus(RepairRecords.STATUS_NO);
			break;
		default:
			break;
		}
		// A click on any other view id reaches here with the status unchanged and still refreshes
		// the list.
		list.remove(position);
		list.add(position,q);
		repairRecordsDetailAdapter.setList(list);

	}
}
