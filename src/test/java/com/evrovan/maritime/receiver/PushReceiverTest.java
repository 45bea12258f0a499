/*
 * Tests the app's push receivers end to end. Messages are built the way the push SDKs build them
 * and handed to MJpushReceiver. The test then waits on the local database, the preferences, the
 * screens started or the server's records. Each test starts a fresh application with ME registered
 * and a deadline far ahead. PushUtils and EbPushDelegate are reset by clearing their static
 * instance field, and the engine is logged out afterwards.
 */
package com.evrovan.maritime.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

import com.evrovan.ebjar.EbLoginDelegate;
import com.evrovan.ebmsgpush.EbPushDelegate;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.BundleKey;
import com.evrovan.maritime.service.AuthService;
import com.evrovan.maritime.thirdmvp.login.bind.FirstUseSimpleActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.main.MainScreens;
import com.evrovan.maritime.thirdmvp.main.smspage.smsdetail.SmsDetailActivity;
import com.evrovan.maritime.thirdmvp.news.NewsDetailActivity;
import com.evrovan.maritime.uitl.PushUtils;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.bean2.response.BindRp;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;
import com.evrovan.wificallingmidlibrary.process.LoginProcess2;
import com.evrovan.wificallingmidlibrary.process.SmsProcess;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Backend;
import standin.Servers;

/** JPush (and vivo) messages handed to the app's receivers as the push SDKs hand them. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private static final String ME = "13800138021";
    private static final String FRIEND = "13800138022";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StandIns.start();
        // PushUtils keeps the context it was first made with, and EbPushDelegate the channel of the phone it first
        // ran on; each test runs a new application.
        forget(PushUtils.class);
        forget(EbPushDelegate.class);
        StandIns.register(app, ME);
        // A deadline far in the future keeps any check against it from failing during the test.
        SharedPrefUtil.setDeadline(ME, "20991231235959", app);
    }

    @After
    public void tearDown() throws Exception {
        // The main screen logs the call engine in; the engine's state outlives the test.
        EbLoginDelegate.logout();
        shadowOf(Looper.getMainLooper()).idle();
        forget(EbPushDelegate.class);
    }

    private static void forget(Class<?> singleton) throws Exception {
        // Both singletons keep their object in a static field named instance; setting it to null
        // drops the object made for an earlier application.
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void notification(String extras, boolean tapped) {
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "push";
        message.notificationExtras = extras;
        // A tapped notification goes to onNotifyMessageOpened and one that only arrived goes to
        // onNotifyMessageArrived, each with the extras string as given.
        if (tapped) {
            new MJpushReceiver().onNotifyMessageOpened(app, message);
        } else {
            new MJpushReceiver().onNotifyMessageArrived(app, message);
        }
    }

    /** The main screen of the logged-in user, once it has reported the session and its push ids to both servers. */
    private MainActivity startMain() {
        // Robolectric does not bind services on its own, so binding AuthService is made to return
        // the binder of a service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AuthService.class),
                Robolectric.setupService(AuthService.class).onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.await(() -> Backend.pushRegistration("app", ME) != null && Backend.pushRegistration("safe", ME) != null);
        return main;
    }

    @Test
    public void smsPushFetchesTheMissedSms() {
        StandIns.register(app, FRIEND);
        List<String> sent = new ArrayList<>();
        MessageInfo sms = new MessageInfo(null, ME, "", FRIEND, "meet at the pier", 1000L, 0, 0, 0, "", "", "");
        new SmsProcess(app).sendSms(app, sms, new SmsProcess.SendSmsCallback() {
            @Override
            public void sendSmsResult(List<MessageInfo> list, String result) {
                // Keeps the type of the last message in the list, so the wait below ends once that
                // message reports SEND_OK.
                sent.add("" + list.get(list.size() - 1).getMsg_type());
            }

            @Override
            public void updateDb(MessageInfo messageInfo, SmsDbUtils smsDbUtils) {
            }
        });
        StandIns.await(() -> sent.contains("" + SmsProcess.SEND_OK));
        // ME's login is saved before the push, so the fetch the push starts has an account and
        // password to use.
        UserInfoManager.saveUserLoginInfo(app, ME, StandIns.password(app));

        // A type 2 notification with FRIEND as callingnumber, arrived but not tapped, must bring
        // the SMS into the local table and set the missed-SMS count to 1.
        notification("{\"notify_type\":\"2\",\"callingnumber\":\"" + FRIEND + "\"}", false);
        StandIns.await(() -> !new SmsDbUtils(app).querySMSByPeerNum(ME, FRIEND).isEmpty());
        assertEquals("meet at the pier", new SmsDbUtils(app).querySMSByPeerNum(ME, FRIEND).get(0).getMsg_content());
        StandIns.await(() -> SharedPrefUtil.getMissSmsCount(app) == 1);
    }

    @Test
    public void missedCallPushFetchesTheMissedCallsAndListsEachOnce() {
        // A fresh process: no records listed yet.
        CallRecordsProcess.cleanRecordDateCache();
        Backend.missedCall("13900139021", ME);
        CustomMessage message = new CustomMessage();
        message.message = "missed call";
        message.extra = "{\"message_type\":\"3\",\"callingnumber\":\"13900139021\"}";
        // The custom message carries message_type 3 in its extra. The missed call must be fetched
        // and counted once.
        new MJpushReceiver().onMessage(app, message);
        StandIns.await(() -> CallRecordsProcess.getMissContactCounts(app) == 1);
        List<List<RecordInfo>> listed = CallRecordsProcess.getRecordDate(app, new RecordDbUtils(app));
        // One group holding one record shows the call is listed once.
        assertEquals(1, listed.size());
        assertEquals(1, listed.get(0).size());
    }

    @Test
    public void kickedOffPushLogsOutToTheFirstUseScreen() {
        MainActivity main = startMain();
        // The number is bound on another phone.
        String imei = SharedPrefUtil.getImei(app);
        Backend.addSubscriber(ME, "service-pw", "portal-pw");
        SharedPrefUtil.setImei("another-phone", app);
        StandIns.Got<BindRp> bound = new StandIns.Got<>();
        new LoginProcess2(app).bind(ME, "0", "service-pw", "1", bound.observer());
        bound.get();
        SharedPrefUtil.setImei(imei, app);

        // A type 6 push clears the account before the dialog's button is pressed. Pressing the
        // button then starts the first-use screen from the main screen.
        notification("{\"notify_type\":\"6\"}", false);
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", UserInfoManager.readAccount(app));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        assertEquals(FirstUseSimpleActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappedSmsNotificationOpensTheConversation() {
        notification("{\"notify_type\":\"2\",\"callingnumber\":\"" + FRIEND + "\"}", true);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SmsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(FRIEND, opened.getStringExtra(BundleKey.NUMBER));
    }

    @Test
    public void systemMessagePushUpdatesTheSmsPagesSystemMessageCount() {
        MainActivity main = startMain();
        // Opening the SMS page and letting the screens settle first means the count view exists
        // when the type 8 push arrives.
        main.findViewById(R.id.radio_sms).performClick();
        MainScreens.settle();
        Backend.addSysMsg(ME, "Port notice", "Calls are free in port");
        notification("{\"notify_type\":\"8\"}", false);
        TextView count = main.findViewById(R.id.tv_sys_count);
        StandIns.await(() -> "1".contentEquals(count.getText()));
    }

    @Test
    public void tappedNewsNotificationOpensTheNewsPage() {
        MainActivity main = startMain();
        String page = System.getProperty(Servers.SETTING) + "/h5/ad/port-rules";
        // A tapped type 11 push makes the main screen start the news page with the url and title;
        // building that activity from the started intent shows both.
        notification("{\"notify_type\":\"11\",\"h5url\":\"" + page + "\",\"title\":\"Port rules\"}", true);
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Port rules", ((TextView) news.findViewById(R.id.main_title)).getText().toString());
        assertEquals(page, shadowOf((WebView) news.findViewById(R.id.myWebView)).getLastLoadedUrl());
    }

    @Test
    public void registrationIdIsSavedAndSentToBothServers() {
        // Turning on vivo push and idling the looper gives the registration id, which is saved at
        // once. The main screen then sends it to both servers with device type VIVO.
        PushClient.getInstance(app).turnOnPush();
        shadowOf(Looper.getMainLooper()).idle();
        String regId = PushClient.getInstance(app).getRegId();
        assertEquals(regId, SharedPrefUtil.getMHVOPushId(app));

        startMain();
        for (String server : new String[]{"app", "safe"}) {
            Map<String, String> registration = Backend.pushRegistration(server, ME);
            assertEquals(regId, registration.get("regid"));
            assertEquals("VIVO", registration.get("device_type"));
        }
    }

    @Test
    public void onAnOppoPhoneTheHeytapRegisterIdIsSentToBothServers() {
        // With the brand set to OPPO, the id sent is a non-empty OPPO one, with device type OPPO.
        ShadowBuild.setBrand("OPPO");
        startMain();
        for (String server : new String[]{"app", "safe"}) {
            Map<String, String> registration = Backend.pushRegistration(server, ME);
            assertFalse(registration.get("regid").isEmpty());
            assertEquals("OPPO", registration.get("device_type"));
        }
    }

    @Test
    public void theMainScreensEngineLoginStartsTheEnginesVendorPush() {
        startMain();
        // The engine's login on the main screen must lead to a MiPush registration id.
        StandIns.await(() -> !MiPushClient.getRegId(app).isEmpty());
    }

    @Test
    public void malformedMessageIsDropped() {
        // The JSON is cut off, so the tapped notification opens nothing and ME stays logged in.
        notification("{\"notify_type\":\"2\",\"callingnumber\":", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(ME, UserInfoManager.readAccount(app));
    }
}
