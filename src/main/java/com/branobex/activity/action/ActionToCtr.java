/*
 * Sends the points-mall activity requests (timed rush sales, lucky draw, real and virtual gifts,
 * their details, exchanges, delivery addresses and province/city/district lists) through the
 * shared xutilsManager with this controller as the callback. Each request method pairs a fixed
 * path with a response class. When a task finishes, onTaskSuccess matches the same path to cast
 * the result to that class and passes it to fkViewUpdateListener. onTaskException sends every
 * failure to the listener as a single code 0.
 */
package com.branobex.activity.action;

import com.branobex.common.FounderUrl;

import android.app.Activity;

import com.branobex.activity.action.entity.AddDeliveryAddress;
import com.branobex.activity.action.entity.DeliveryAddressEntity;
import com.branobex.activity.action.entity.ExchangeActivityEntity;
import com.branobex.activity.action.entity.ExchangeActivityReqEntity;
import com.branobex.activity.action.entity.GetAddressRequestEntity;
import com.branobex.activity.action.entity.LuckDraw;
import com.branobex.activity.action.entity.ProvinceEntity;
import com.branobex.activity.action.entity.RealGift;
import com.branobex.activity.action.entity.RealGiftDetailEntity;
import com.branobex.activity.action.entity.TimeToRobDetailEntity;
import com.branobex.activity.action.entity.TimeToRobDetailRequestEntity;
import com.branobex.activity.action.entity.TimeToRobRequestEntity;
import com.branobex.activity.action.entity.TimedToRobListEntity;
import com.branobex.activity.action.entity.UpdateDeliveryAddress;
import com.branobex.activity.action.entity.VirtualGift;
import com.branobex.activity.action.entity.VirtualGiftDetailEntity;
import com.branobex.activity.splash.entity.UpdateRequestEntity;
import com.branobex.base.entity.FKBaseCtr;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.common.FKContants;

/**
 * Description  活动接口
 */
public class ActionToCtr extends FKBaseCtr {

    /**
     * The Activity goes only to FKBaseCtr; this class keeps no fields of its own and relies on the
     * inherited xutilsManager and fkViewUpdateListener.
     */
    public ActionToCtr(Activity context){super(context);}

    /**
     * Does nothing, since every request is started explicitly by one of the methods below.
     */
    @Override
    public void ctrInit(Object object) {

    }

    //限时抢购请求
    public void getTimedToRob(TimeToRobRequestEntity timeToRobRequestEntity){
        // Every request method follows this pattern: base URL, relative path, request entity and
        // the class the reply is parsed into, with this as the callback. The path string must stay
        // identical to the literal tested in onTaskSuccess, and the class must match the cast
        // there, or the result is dropped or a ClassCastException is thrown.
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryPanicActivity.action", timeToRobRequestEntity,
                TimedToRobListEntity.class, this);
    }

    //大转盘请求
    public void getLuckDraw(TimeToRobRequestEntity timeToRobRequestEntity){
        // Reuses TimeToRobRequestEntity as the request body, as do the real and virtual gift list
        // requests below.
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryLuckDraw.action", timeToRobRequestEntity,
                LuckDraw.class, this);
    }

    //实物抢购请求
    public void getRealGift(TimeToRobRequestEntity timeToRobRequestEntity){
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryRealGift.action", timeToRobRequestEntity,
                RealGift.class, this);
    }

    //虚拟商品抢购请求
    public void getVirtualGift(TimeToRobRequestEntity timeToRobRequestEntity){
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryVirtualGift.action", timeToRobRequestEntity,
                VirtualGift.class, this);
    }

    //限时抢购详情
    public void getTimedToRobDetail(TimeToRobDetailRequestEntity timeToRobDetailRequestEntity){
        // The three detail requests share TimeToRobDetailRequestEntity and differ only in path and
        // response class.
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryPanicActivityDetail.action",
                timeToRobDetailRequestEntity, TimeToRobDetailEntity.class, this);
    }

    //实物抢购详情
    public void getRealGiftDetail(TimeToRobDetailRequestEntity timeToRobDetailRequestEntity){
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryRealGiftDetail.action",
                timeToRobDetailRequestEntity, RealGiftDetailEntity.class, this);
    }

    //虚拟商品抢购详情
    public void getVirtualGiftDetail(TimeToRobDetailRequestEntity timeToRobDetailRequestEntity){
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryVirtualGiftDetail.action",
                timeToRobDetailRequestEntity, VirtualGiftDetailEntity.class, this);
    }

    //换购虚拟商品
    public void addExchangeActivity(ExchangeActivityReqEntity exchangeActivityReqEntity){
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_addExchangeActivity.action",
                exchangeActivityReqEntity, ExchangeActivityEntity.class, this);
    }

    //获取收货地址列表
    public void getAddress(GetAddressRequestEntity getAddressRequestEntity){
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryDeliveryAddress.action",
                getAddressRequestEntity, DeliveryAddressEntity.class, this);
    }

    //删除收货地址
    public void deleteAddress(GetAddressRequestEntity deleteRequest){
        // Deleting takes the same entity type as listing addresses. Its reply is parsed as the
        // plain FKResponseBaseEntity because the success branch forwards no payload.
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_delDeliveryAddress.action",
                deleteRequest, FKResponseBaseEntity.class, this);
    }

    //添加收货地址
    public void addAddress(AddDeliveryAddress addDeliveryAddress){
        // Add and update replies are also parsed only as FKResponseBaseEntity, and the listener
        // gets just the path.
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_addDeliveryAddress.action",
                addDeliveryAddress, FKResponseBaseEntity.class, this);
    }

    //修改收货地址
    public void updateAddress(UpdateDeliveryAddress updateDeliveryAddress){
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_updateDeliveryAddress.action",
                updateDeliveryAddress, FKResponseBaseEntity.class, this);
    }

    //获取省份
    public void getProvince(UpdateRequestEntity updateRequestEntity){
        // Province, city and district lookups all send UpdateRequestEntity and all parse into
        // ProvinceEntity. The listener can tell the three levels apart only by the url argument.
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryProvince.action",
                updateRequestEntity, ProvinceEntity.class, this);
    }

    //获取城市
    public void getProvinceCity(UpdateRequestEntity updateRequestEntity){
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryCity.action",
                updateRequestEntity, ProvinceEntity.class, this);
    }

    //获取地区
    public void getCityDistrict(UpdateRequestEntity updateRequestEntity){
        xutilsManager.addRequest(FounderUrl.COMMENNET, "/userScore_queryDistrict.action",
                updateRequestEntity, ProvinceEntity.class, this);
    }

    @Override
    public void onTaskSuccess(String url, FKResponseBaseEntity result) {
        // The base handler runs before the wait dialog is dismissed and before any branch below.
        super.onTaskSuccess(url, result);
        dismissWaitDialog();
        // The branch is chosen with == on String references, so a path matches only when the
        // callback returns the same String object. That holds for the interned literal passed to
        // addRequest, but a path rebuilt at runtime would match no branch, and the result would
        // then be silently ignored.
        if(url == "/userScore_queryPanicActivity.action"){
            // The four list branches do not null-check the cast result, so the listener may
            // receive null and must handle it.
            TimedToRobListEntity timedToRobListEntity = (TimedToRobListEntity)result;
            if(fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,timedToRobListEntity);
            }
        }else if(url == "/userScore_queryLuckDraw.action"){
            LuckDraw luckDraw = (LuckDraw)result;
            if(fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,luckDraw);
            }
        }else if(url == "/userScore_queryVirtualGift.action"){
            VirtualGift virtualGift = (VirtualGift)result;
            if(fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,virtualGift);
            }
        }else if(url == "/userScore_queryRealGift.action"){
            RealGift realGift = (RealGift)result;
            if(fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,realGift);
            }
        }else if(url == "/userScore_queryPanicActivityDetail.action"){
            TimeToRobDetailEntity timeToRobDetailEntity = (TimeToRobDetailEntity)result;
            // The detail branches forward only non-null results. A null detail reaches the
            // listener neither here nor through onTaskException.
            if(timeToRobDetailEntity != null && fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,timeToRobDetailEntity);
            }
        }else if(url == "/userScore_queryRealGiftDetail.action"){
            RealGiftDetailEntity realGiftDetailEntity = (RealGiftDetailEntity)result;
            if(realGiftDetailEntity != null && fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,realGiftDetailEntity);
            }
        }else if(url == "/userScore_queryVirtualGiftDetail.action"){
            VirtualGiftDetailEntity virtualGiftDetailEntity = (VirtualGiftDetailEntity)result;
            if(virtualGiftDetailEntity != null && fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,virtualGiftDetailEntity);
            }
        }else if(url == "/userScore_addExchangeActivity.action"){
            ExchangeActivityEntity exchangeActivityEntity = (ExchangeActivityEntity)result;
            // Both arms call updateViews with the same arguments, so the listener is notified
            // whenever it exists, and it receives null when the exchange reply is null.
            if(exchangeActivityEntity!=null && fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,exchangeActivityEntity);
            }else if(exchangeActivityEntity == null && fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,exchangeActivityEntity);
            }
        }else if(url == "/userScore_queryDeliveryAddress.action"){
            DeliveryAddressEntity deliveryAddressEntity = (DeliveryAddressEntity)result;
            // A null address list is not forwarded, so the listener keeps whatever it showed
            // before.
            if(deliveryAddressEntity!=null && fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,deliveryAddressEntity);
            }
        }else if(url == "/userScore_delDeliveryAddress.action"){
            // Delete, add and update success is signalled with the path alone. The caller is
            // expected to request the address list again to see the change.
            if(fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url);

            }
        }else if(url == "/userScore_addDeliveryAddress.action"){
            if(fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url);

            }
        }else if(url == "/userScore_updateDeliveryAddress.action"){
            if(fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url);

            }
        }else if(url == "/userScore_queryProvince.action"){
            // The province, city and district branches are identical apart from the path; each
            // forwards a non-null ProvinceEntity.
            ProvinceEntity provinceEntity = (ProvinceEntity)result;
            if(provinceEntity != null && fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,provinceEntity);
            }
        }else if(url == "/userScore_queryCity.action"){
            ProvinceEntity cityEntity = (ProvinceEntity)result;
            if(cityEntity != null && fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,cityEntity);
            }
        }else if(url == "/userScore_queryDistrict.action"){
            ProvinceEntity districtEntity = (ProvinceEntity)result;
            if(districtEntity != null && fkViewUpdateListener != null){
                fkViewUpdateListener.updateViews(url,districtEntity);
            }
        }

    }

    @Override
    public void onTaskException(FKContants.EXCEPTIONCODE exceptionCode, String url, FKResponseBaseEntity responseBaseEntity) {
        // The base handler runs first, and then the listener is told about the failure.
        super.onTaskException(exceptionCode, url, responseBaseEntity);
        if(fkViewUpdateListener != null){
            // The exception code and the error response are not passed on; every failure arrives
            // as updateView with the path and 0. For example, a timed-out queryCity call gives
            // updateView("/userScore_queryCity.action", 0).
            fkViewUpdateListener.updateView(url,0);
        }
    }
}
