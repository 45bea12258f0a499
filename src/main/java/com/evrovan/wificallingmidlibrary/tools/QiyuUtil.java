/*
 * Wraps the Unicorn customer-service SDK: init configures it with the app key from resources,
 * notification options and an image loader, setQiyuUserInfo sends the user's number and device
 * details and then opens the service screen, and logout ends the SDK session. init configures the
 * SDK that the other methods then call.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.R;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.json.JSONObject;

public class QiyuUtil {
    private static final String TAG = QiyuUtil.class.getSimpleName();

    public static void init(Context context) {
        // 第二个参数是Appkey
        Unicorn.init(context, context.getResources().getString(R.string.QIYU_Appkey), options(), new UnicornImageLoader() {
            @Override
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {

            }
        });
    }

    // 注意这个会影响到消息通知的显示
    private static YSFOptions options() {
        YSFOptions options = new YSFOptions();
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // Sets the activity used as the entrance when the SDK's status-bar notification is tapped.
        config.notificationEntrance = ServiceMessageActivity.class;
        options.statusBarNotificationConfig = config;
        return options;
    }

    public static void setQiyuUserInfo(Context context, String mdn, String deviceName, String androidVersion, String appVersion, String imei){
        /*
        * 下面是设置用户的信息收集的json串
        * */
        YSFUserInfo userInfo = new YSFUserInfo();
        // The user id is the phone number with the resource string appended, so "5551234" becomes
        // "5551234" followed by that suffix.
        userInfo.userId = mdn + context.getResources().getString(R.string.COMPANY_DOMAIN);
        // A JSON array written as a string. JSONObject.quote adds the surrounding quotes and
        // escapes characters such as quotes, so a device name containing a quote still gives valid
        // JSON. The email entry holds a leading space, then device name, app version, Android
        // version and IMEI joined by "; ".
        userInfo.data = "[\n" +
                "    {\"key\":\"mobile_phone\", \"value\":" + JSONObject.quote(mdn) + "},\n" +
                "    {\"key\":\"email\", \"value\":" + JSONObject.quote(" " + deviceName + "; " + appVersion + "; " + androidVersion + "; " + imei) + "}\n" +
                "]";
        Unicorn.setUserInfo(userInfo);
        ConsultSource source = new ConsultSource("www.vendor.example", "问题反馈", "custom information string， appname:com.evrovan.maritime");

        // User info is set in either case, but the service screen opens only when the SDK reports
        // the service available.
        if (Unicorn.isServiceAvailable()) {
            //注意context 一定要是 activity 的 context
            Unicorn.openServiceActivity(context, "客服", source);
        }

    }

    public static void logout() {
        JLog.i(TAG, "excute QiYu_logout()");
        Unicorn.logout();
        Unicorn.addUnreadCountChangeListener(new UnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int i) {

            }
        }, false);
    }

    public static void AddKfCounts(Context context, int addCount){
        // Passes addCount straight to SharedPrefUtil without reading any earlier count.
        SharedPrefUtil.setkfCount(addCount , context);
    }
    public static int getKfCounts(Context context){
        return 0;
    }
}
