package com.evrovan.ebmsgpush.push;

import android.content.Intent;

import com.evrovan.ebmsgpush.callback.IntentDataCallBack;
import com.evrovan.ebmsgpush.callback.RegisterIdCallBack;

/**
 * 华为、小米、oppo、vivo和极光厂商接口
 */
public interface IEbPush {

    /**
     * 注册id，以及获取极光推送消息
     */
    void getRegisterId(RegisterIdCallBack callBack);

    /**
     * 获取bundle消息，选择支持的渠道
     * @param intent    获取的数据
     * @param typeName  渠道名称
     */
    void getPushMessage(Intent intent, String[] typeName, IntentDataCallBack callBack);


}
