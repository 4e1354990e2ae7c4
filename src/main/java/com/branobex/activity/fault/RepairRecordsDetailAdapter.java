/*
 * Displays evaluation questions as list rows, each showing either a yes/no button pair or a rating
 * bar, and passes user input back to the screen through two callback interfaces. The question list
 * lives in datalist: the activity reads it with getData and hands it back with setList after each
 * change. setList triggers a redraw, and getView repaints each row only from the question's type,
 * check status and rating.
 */
package com.branobex.activity.fault;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.branobex.activity.fault.entity.FeedbackQuestion;
import com.branobex.base.adapter.FKBaseAdapter;
import com.branobex.common.Constants.RepairRecords;
import com.obvirio.epaper.fangkuan.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class RepairRecordsDetailAdapter extends FKBaseAdapter<FeedbackQuestion>{

    private Context mContext;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildRatingChangedListener mOnItemChildRatingChangedListener;

    public RepairRecordsDetailAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // Starts with an empty list so getData does not return null before setList is first
        // called.
        datalist = new ArrayList<FeedbackQuestion>();
    }

    public void setList(List<FeedbackQuestion> list) {
        // Stores the caller's list itself, not a copy; the activity edits that same list and
        // passes it back.
        datalist = list;
        notifyDataSetChanged();
    }

    public ArrayList<FeedbackQuestion> getData(){
        // The cast relies on the lists given to setList being ArrayLists, which holds for the
        // lists the activity passes.
        return (ArrayList<FeedbackQuestion>)datalist;
    }

    @Override
    public FeedbackQuestion getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return (position < getCount() && position >= 0) ? datalist.get(position) : null;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Button yesButton;
        Button noButton;
        // New rows inflate the layout and cache their child views in a ViewHolder tag; recycled
        // rows reuse those cached views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_repair_record_detail, null);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            yesButton = (Button) convertView.findViewById(R.id.button_yes);
            noButton = (Button) convertView.findViewById(R.id.button_no);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.yesButton = yesButton;
            holder.noButton = noButton;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            yesButton = holder.yesButton;
            noButton = holder.noButton;
        }
        FeedbackQuestion question = datalist.get(position);
        if(question != null){
            // Numbers rows from 1, so position 0 shows "1." before the question name.
            holder.titleTv.setText((position + 1) + "." + question.getQuestionInfo().question_name);
            //判断做什么样的View的初始化
            if(question.getType() == RepairRecords.TYPE_YES_OR_NO){
                yesButton.setVisibility(View.VISIBLE);
                noButton.setVisibility(View.VISIBLE);
                holder.ratingBar.setVisibility(View.GONE);
            }else if(question.getType() == RepairRecords.TYPE_RATING){
                yesButton.setVisibility(View.GONE);
                noButton.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.VISIBLE);
            }
            //判断状态
            if(question.getCheckStatus() == RepairRecords.STATUS_UNKNOWN){
                // Every status branch sets both buttons because a recycled row may still carry
                // another row's colours; the colours are applied even on rating rows, where the
                // buttons are hidden.
                yesButton.setBackgroundResource(R.drawable.ic_work_order_service_envaluation_normal);
                yesButton.setTextColor(mContext.getResources().getColor(R.color.fangkuan_orange));
                noButton.setBackgroundResource(R.drawable.ic_work_order_service_envaluation_normal);
                noButton.setTextColor(mContext.getResources().getColor(R.color.fangkuan_orange));
            }else if(question.getCheckStatus() == RepairRecords.STATUS_YES){
                yesButton.setBackgroundResource(R.drawable.ic_work_order_service_envaluation_pressed);
                yesButton.setTextColor(mContext.getResources().getColor(com.branobex.common.R.color.white));
                noButton.setBackgroundResource(R.drawable.ic_work_order_service_envaluation_normal);
                noButton.setTextColor(mContext.getResources().getColor(R.color.fangkuan_orange));
            }else if(question.getCheckStatus() == RepairRecords.STATUS_NO){
                yesButton.setBackgroundResource(R.drawable.ic_work_order_service_envaluation_normal);
                yesButton.setTextColor(mContext.getResources().getColor(R.color.fangkuan_orange));
                noButton.setBackgroundResource(R.drawable.ic_work_order_service_envaluation_pressed);
                noButton.setTextColor(mContext.getResources().getColor(com.branobex.common.R.color.white));
            }

            // Listeners are attached again on every bind so a recycled row reports its current
            // position, not the one it was created for.
            yesButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnItemChildClickListener != null) {
                        mOnItemChildClickListener.onItemChildClick(position,yesButton);
                    }
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnItemChildClickListener != null) {
                        mOnItemChildClickListener.onItemChildClick(position,noButton);
                    }
                }
            });
            // setRating runs before the new listener is attached, so the previous row's listener
            // may fire with its old position; it passes fromUser false, which the activity
            // ignores.
            holder.ratingBar.setRating(question.getRating());
            holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating,
                                            boolean fromUser) {
                    if (mOnItemChildRatingChangedListener != null) {
                        mOnItemChildRatingChangedListener.onItemChildRatingChange(position,
                                ratingBar, rating, fromUser);
                    }
                }
            });

        }
        return convertView;
    }
    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        public TextView titleTv;
        public Button yesButton;
        public Button noButton;
        public RatingBar ratingBar;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /**
     * Implemented by the activity to react to the yes or no button of the row at position.
     */
    public interface OnItemChildClickListener {
        public void onItemChildClick(int position, View view);
    }

    public void setOnItemChildRatingChangedListener(OnItemChildRatingChangedListener listener) {
        mOnItemChildRatingChangedListener = listener;
    }

    /**
     * Forwards every rating change, whether made by the user or by code, together with the
     * RatingBar's fromUser flag.
     */
    public interface OnItemChildRatingChangedListener {
        public void onItemChildRatingChange(int position, RatingBar ratingBar,
                                            float rating, boolean fromUser);
    }
}
