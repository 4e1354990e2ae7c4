/*
 * Holds one evaluation question together with the user's answer, either a yes/no check status or a
 * rating. isFinished judges completion by mType: yes/no questions need a status other than
 * STATUS_UNKNOWN, and rating questions need a nonzero rating. Ratings are rounded to one decimal
 * when set.
 */
package com.branobex.activity.fault.entity;

import com.branobex.activity.fault.entity.RepairRecordsDetailResponseEntity.QuestionInfo;
import com.branobex.common.Constants.RepairRecords;

import java.math.BigDecimal;

public class FeedbackQuestion {
	public QuestionInfo questionInfo;
	public int type;
	public int status;

	// 17: yes/no question, 18: rating question
	private int mType = RepairRecords.TYPE_YES_OR_NO;
	/**
	 * Defaults to STATUS_UNKNOWN so a new yes/no question counts as unanswered.
	 */
	private int mStatus = RepairRecords.STATUS_UNKNOWN;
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
		// Rounds the float's exact binary value half-up to one decimal: 3.25f becomes 3.3, while
		// 2.04f, stored just below 2.04, becomes 2.0.
		mRating = new BigDecimal(rating).setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}

	public float getRating() {
		return mRating;
	}

	public boolean isFinished() {
		if (mType == RepairRecords.TYPE_YES_OR_NO) {
			return isYesOrNoQuestionFinished();
		} else if (mType == RepairRecords.TYPE_RATING) {
			return isRatingQuestionFinished();
		}

		// Any type other than the two known ones never counts as finished.
		return false;
	}

	private boolean isYesOrNoQuestionFinished() {
		return mStatus != RepairRecords.STATUS_UNKNOWN;
	}

	private boolean isRatingQuestionFinished() {
		// A rating that rounds to zero, such as 0.04, also counts as unanswered.
		return mRating != 0f;
	}
}
