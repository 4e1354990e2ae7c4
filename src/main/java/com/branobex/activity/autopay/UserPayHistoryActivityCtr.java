/*
 * Sends the bill-history request and relays its outcome to the registered view listener.
 * getPayBill queues the request with this controller as the callback. On success the response
 * entity goes to updateViews(String, entity); on failure only the task mark goes to
 * updateViews(Object). The listener must be set through setFKViewUpdateListener before a reply
 * arrives, otherwise the result is dropped.
 */
package com.branobex.activity.autopay;

import com.branobex.common.FounderUrl;

import android.app.Activity;
import android.content.Context;

import com.branobex.activity.autopay.entity.GetPayBillRequestEntity;
import com.branobex.activity.autopay.entity.GetPayBillResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

public class UserPayHistoryActivityCtr extends FKBaseCtr {
    Context context;

    public UserPayHistoryActivityCtr(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void ctrInit(Object object) {

    }

    /**
     * 获取缴费历史记录
     * @param mRequestEntity
     */
    public void getPayBill(GetPayBillRequestEntity mRequestEntity) {
        // The path is also the task mark, so it must match the case labels in both callbacks below
        // and in UserPayHistoryActivity.
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userInfo_getPayBill.action", mRequestEntity, GetPayBillResponseEntity.class, this);
    }
    @Override
    public void onTaskSuccess(String taskMark, FKResponseBaseEntity result) {
        super.onTaskSuccess(taskMark, result);
        switch (taskMark) {
            case "/userInfo_getPayBill.action":
                if (fkViewUpdateListener != null) {
                    fkViewUpdateListener.updateViews("/userInfo_getPayBill.action",result);
                }
                break;
        default:
            break;
        }
    }

    @Override
    public void onTaskException(FKContants.EXCEPTIONCODE exception, String taskMark, FKResponseBaseEntity fkResponseBaseEntity) {
        // The superclass handler runs first, then the view switches to its network-failure state.
        super.onTaskException(exception, taskMark, fkResponseBaseEntity);
        switch (taskMark){
            case "/userInfo_getPayBill.action":
                if (fkViewUpdateListener != null) {
                    fkViewUpdateListener.updateViews("/userInfo_getPayBill.action");
                }
                break;
        default:
            break;
        }
    }
}
