/*
 * Initialises the middleware in a fixed order: the shared tools first, then the auth SDK and the
 * call SDK, whose states are logged, and QiyuUtil last. The two states are multiplied into the
 * return value.
 */
package com.evrovan.wificallingmidlibrary.process;

import android.content.Context;

import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebjar.EbDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.tools.MiddleTools;
import com.evrovan.wificallingmidlibrary.tools.QiyuUtil;

/**
 * 中间件初始化：工具(日志、图片、推送、数据库、设备信息)、鉴权SDK、通话SDK、七鱼客服
 */
public class InitProcess {
    private static String TAG = InitProcess.class.getSimpleName();

    /**
     * @param cls the incoming-call screen the call SDK opens
     * @return the auth SDK's init state times the call SDK's: 1 when both are initialised
     */
    public static int init(Context context, Class<?> cls) {
        MiddleTools.init(context);
        final int ebAuthInitState = EbAuthDelegate.init(context);
        final int ebjarInitState = EbDelegate.init(context, cls);
        JLog.d(TAG, "authInitstate = " + ebAuthInitState + ", ebjarInitstate = " + ebjarInitState);
        QiyuUtil.init(context);
        // A 0 from either SDK makes the result 0; for example, states 1 and 0 give 0.
        return ebAuthInitState * ebjarInitState;
    }
}
