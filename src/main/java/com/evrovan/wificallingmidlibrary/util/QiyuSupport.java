package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evrovan.wificallingmidlibrary.R;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.json.JSONObject;

public class QiyuSupport {

    private static final String TAG = "o";

    /** 打开客服对话 */
    public static void openFeedbackChat(Context context, String UserMobile, String UserEmail, String UserId, String UserCursor) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = UserMobile+context.getResources().getString(R.string.COMPANY_DOMAIN);

        userInfo.data = "[\n" +
                "    {\"key\":\"mobile_phone\", \"value\":" + JSONObject.quote(UserMobile) + "},\n" +
                "    {\"key\":\"email\", \"value\":" + JSONObject.quote(" "+UserEmail+"; "+UserCursor) + "}\n" +
                "]";
        Unicorn.setUserInfo(userInfo);
        /** 设置访客来源
         * @param sourceUrl 访客来源页面的 url
         * @param sourceTitle 访客来源页面的 title
         * @param customizedInfo 自定义访客来源信息
         */
        ConsultSource consultSource = new ConsultSource("www.vendor.example", "问题反馈",
                "custom information string， appname:qiyutestapp");
        if (Unicorn.isServiceAvailable()) {
            Unicorn.openServiceActivity(context, "客服", consultSource);
        }
    }

    public static void init(Context context) {
        UnicornImageLoader unicornImageLoader = new UnicornImageLoader() {
            @Override
            @Nullable
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
            }
        };
        Unicorn.init(context, context.getResources().getString(R.string.QIYU_Appkey), buildOptions(), unicornImageLoader);
    }

    private static YSFOptions buildOptions() {
        YSFOptions options = new YSFOptions();

        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance = ServiceMessageActivity.class; // 消息列表界面
        return options;
    }

    public static void logout() {
        Unicorn.logout();
    }

    public static int getUnreadCount(Context context) {
        Log.i(TAG, "qiyu_count :" + Unicorn.getUnreadCount());
        return Unicorn.getUnreadCount();
    }
}
