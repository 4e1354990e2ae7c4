/*
 * Sends the two requests of the message detail screen: fetching a message's detail and marking it
 * read. Replies are routed back by request path. Only the detail query's reply reaches the view
 * listener; the read-status reply is ignored.
 */
package com.branobex.activity.uerinformation;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.uerinformation.entity.UserInformationDetailRequestEntity;
import com.branobex.activity.uerinformation.entity.UserInformationDetailResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;

/**
 * 消息详情
 */
public class UserInformationDetailCtr extends FKBaseCtr {

    public UserInformationDetailCtr(Activity context) {
        super(context);
    }

    @Override
    public void ctrInit(Object object) {

    }

    /**
     * 查询推送消息详情
     */
    public void queryPushInfo(UserInformationDetailRequestEntity userInformationDetailRequestEntity) {
        // Sent to the FounderUrl.COMMENNET host under this path; onTaskSuccess matches replies by
        // the same path string, so the two must stay equal.
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/push_queryPushInfo.action", userInformationDetailRequestEntity,
                UserInformationDetailResponseEntity.class, this);
    }

    @Override
    public void onTaskSuccess(String url, FKResponseBaseEntity result) {
        super.onTaskSuccess(url, result);
        UserInformationDetailResponseEntity userInformationDetailResponseEntity = null;
        switch (url) {
            // 获取推送信息详情
            case "/push_queryPushInfo.action":
                // Forwarded only when a listener is set; the detail activity's updateViews casts
                // the reply to this type.
                userInformationDetailResponseEntity = (UserInformationDetailResponseEntity) result;
                if (fkViewUpdateListener != null) {
                    fkViewUpdateListener.updateViews(url, userInformationDetailResponseEntity);
                }
                break;
            // The read-status reply lands here and is dropped, so updateViews, which itself sends
            // updateReadStatus, is not run a second time.
            default:
                break;
        }
    }

    /**
     * 修改消息阅读状态
     */
    public void updateReadStatus(UserInformationDetailRequestEntity userInformationDetailRequestEntity) {
        // Parsed as the base response type only, since no fields are read from this reply.
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/push_updateReadStatus.action", userInformationDetailRequestEntity,
                FKResponseBaseEntity.class, this);
    }

}
