/*
 * Reply for one message's detail.
 */
package com.branobex.activity.uerinformation.entity;

import com.branobex.base.entity.FKResponseBaseEntity;

import java.io.Serializable;

/**
 * 新消息详情-返回实体类
 */
public class UserInformationDetailResponseEntity extends FKResponseBaseEntity {
    public PushInfo pushInfo; // 消息详情

    public class PushInfo implements Serializable {
        public int id; // 消息id
        public String title;// 消息主题
        public String type; // 消息类型
        /**
         * Passed to WebView.loadUrl by the detail activity, so it holds the address of the page to
         * show.
         */
        public String content; //消息内容
    }
}
