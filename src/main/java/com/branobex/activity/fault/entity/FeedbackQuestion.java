package com.branobex.activity.fault.entity;

import com.branobex.activity.fault.entity.RepairRecordsDetailResponseEntity.QuestionInfo;

import java.math.BigDecimal;

public class FeedbackQuestion {
	public QuestionInfo questionInfo;
	public int type;
	public int status;

	// 17: yes/no question, 18: rating question
	private int mType = 17;
	private int mStatus = -1;
	private float mRating = 0f;

	public QuestionInfo getQuestionInfo() {
		return questionInfo;
	}

	public void setQuestionInfo(QuestionInfo q) {
		questionInfo = q;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	public void setCheckStatus(int status) {
		mStatus = status;
	}

	public int getCheckStatus() {
		return mStatus;
	}

	public void setRating(float rating) {
		mRating = new BigDecimal(rating).setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}

	public float getRating() {
		return mRating;
	}

	public boolean isFinished() {
		if (mType == 17) {
			return isYesOrNoQuestionFinished();
		} else if (mType == 18) {
			return isRatingQuesionFinished();
		}

		return false;
	}

	private boolean isYesOrNoQuestionFinished() {
		return mStatus != -1;
	}

	private boolean isRatingQuesionFinished() {
		return mRating != 0f;
	}
}
