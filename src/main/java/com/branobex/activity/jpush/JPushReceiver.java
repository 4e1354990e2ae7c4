/*
 * Acts only on the notification-opened broadcast. It parses the JSON in the extra payload and
 * routes to one screen by which keys are present. The whole original bundle travels with the
 * intent so the target can read the same payload.
 */
package com.branobex.activity.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.branobex.activity.exchangehistory.ExchangeHistoryDetailActivity;
import com.branobex.activity.uerinformation.UserInformationDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户打开推送通知时，按附加字段(EXTRA_EXTRA)打开对应界面
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) || bundle == null) {
			return;
		}
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		if (TextUtils.isEmpty(extra)) {
			return;
		}
		Intent i;
		try {
			JSONObject json = new JSONObject(extra);
			// A missing or JSON-null type becomes "", so the equals calls below never run on null.
			String type = json.isNull("type") ? "" : json.getString("type");
			// Checked in order: the three listed type codes win over exchangeId, which wins over
			// id with a type. A payload matching none of these opens nothing.
			if (type.equals("LD1") || type.equals("BA") || type.equals("LDR")) {
				// 中奖、账户等事件
				i = new Intent(context, PushEventActivity.class).putExtras(bundle);
				i.putExtra("type", type);
			} else if (!json.isNull("exchangeId")) {
				// 兑换详情
				i = new Intent(context, ExchangeHistoryDetailActivity.class).putExtras(bundle);
			} else if (!json.isNull("id") && !TextUtils.isEmpty(type)) {
				// 个人消息详情
				i = new Intent(context, UserInformationDetailActivity.class).putExtras(bundle);
			} else {
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
