/*
 * Sends the pay-info request for AutoPayActivity and relays its outcome back through the view
 * update listener. getUserPayInfo queues the request with xutilsManager under the path
 * "/payInfo_getUserPayInfo.action", and that path comes back as the tag in both callbacks. On
 * success the response entity is passed to updateViews with the path; on failure only the path is
 * passed. Either callback does nothing when no listener has been set.
 */
package com.branobex.activity.autopay;

import com.branobex.common.FounderUrl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.branobex.activity.autopay.entity.UserPayInfoRequestEntity;
import com.branobex.activity.autopay.entity.UserPayInfoResponseEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

public class AutoPayActivityCtr extends FKBaseCtr{
    Context context;
    public AutoPayActivityCtr(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void ctrInit(Object initObj) {

    }

    public void getUserPayInfo(UserPayInfoRequestEntity userPayInfoRequestEntity){
        // The response class given here decides what type the success callback receives, which
        // AutoPayActivity casts back to UserPayInfoResponseEntity.
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/payInfo_getUserPayInfo.action",userPayInfoRequestEntity,UserPayInfoResponseEntity.class,this);
        Log.i("-----",userPayInfoRequestEntity.accountId);
    }

    /**
     * 任务执行失败回调函数
     * @param exceptionCode 错误码
     * @param tag
     * @param responseBaseEntity
     */
    @Override
    public void onTaskException(FKContants.EXCEPTIONCODE exceptionCode, String tag,
            FKResponseBaseEntity responseBaseEntity) {
        // The base handling runs first, before the listener is told about the failure.
        super.onTaskException(exceptionCode, tag, responseBaseEntity);
        switch (tag)
        {
            case "/payInfo_getUserPayInfo.action":
                if(fkViewUpdateListener != null)
                {
                    fkViewUpdateListener.updateViews("/payInfo_getUserPayInfo.action");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 任务执行成功回调函数
     * @param tag 回调接口
     * @param fkResponseBaseEntity 回调接口返回实体
     */
    @Override
    public void onTaskSuccess(String tag,
            FKResponseBaseEntity fkResponseBaseEntity)
    {
        // The base handling runs first; the listener then gets the response entity unchanged.
        super.onTaskSuccess(tag, fkResponseBaseEntity);
        switch (tag)
        {
            case "/payInfo_getUserPayInfo.action":
                if (fkViewUpdateListener != null)
                {
                    fkViewUpdateListener.updateViews("/payInfo_getUserPayInfo.action",fkResponseBaseEntity);
                }
                break;
            default:
                break;
        }
    }
}
