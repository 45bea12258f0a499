package com.evrovan.maritime.thirdmvp.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.h5.VideoActivity;
import com.evrovan.maritime.thirdmvp.login.bind.FirstUseSimpleActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.thirdmvp.setting.FeedBack.FeedBackActivity;
import com.evrovan.maritime.thirdmvp.setting.about.AboutActivity;
import com.evrovan.maritime.thirdmvp.setting.invitefriend.InviteFriActivity;
import com.evrovan.maritime.thirdmvp.setting.moneySetting.MoneySettingActivity;
import com.evrovan.maritime.thirdmvp.setting.wxarticle.WxarticleActivity;
import com.evrovan.maritime.thirdmvp.setting.wxdetail.WxDetailActivity;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;
import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private static final String NUMBER = "13800138010";
    /**
     * Replaced in setUp before every test, so no test sees another test's application.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StandIns.start();
        StandIns.register(app, NUMBER);
    }

    /** Clicks a view of the dialog shown last. */
    static void tapDialog(int id) {
        // The latest dialog must hold a view with this id; otherwise findViewById returns null and
        // performClick throws.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The message of the one-button dialog shown last, once it is up. */
    static String dialogMessage(String before) {
        // Waits until the latest dialog has a content view whose text differs from before. Passing
        // the message already on screen keeps the wait from ending on the old dialog; for example,
        // after sending feedback the confirm text stays latest until the result dialog replaces
        // it.
        StandIns.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null
                && !before.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString()));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
    }

    private Intent nextStarted() {
        // Each call takes the next recorded start from the application, so successive calls return
        // started intents in order.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void logoutReturnsToFirstUseAndForgetsTheLogin() {
        Activity screen = Robolectric.setupActivity(SettingActivity.class);
        screen.findViewById(R.id.quit_rl).performClick();
        tapDialog(R.id.currentAcount_exit);
        // The account is cleared asynchronously; once it is empty, logout has finished and the
        // started screen can be checked.
        StandIns.await(() -> UserInfoManager.readAccount(app).isEmpty());
        assertEquals(FirstUseSimpleActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theLogUploadAndLogShowSwitchesAreKeptApart() {
        Activity screen = Robolectric.setupActivity(SettingActivity.class);
        screen.findViewById(R.id.logcat_submit_tb).performClick();
        // Switching log upload on leaves the log display flag off; the two settings are stored
        // separately.
        assertTrue(SharedPrefUtil.getLogcatSubmitFlag(app));
        assertFalse(SharedPrefUtil.getLogcatShowFlag(app));
    }

    @Test
    public void theInformationListsAndTheVideoPageOpenAtTheServersOfTheSetting() {
        Activity screen = Robolectric.setupActivity(SettingActivity.class);
        screen.findViewById(R.id.set_collect_userinfo_list_layout).performClick();
        // The information list opens AgreementActivity, whose WebView loads the settings server
        // address plus the path.
        AgreementActivity list = Robolectric.buildActivity(AgreementActivity.class, nextStarted()).setup().get();
        assertEquals(System.getProperty(Servers.SETTING) + "/jswxpro/PersonalInformation",
                shadowOf((WebView) list.findViewById(R.id.myWebView)).getLastLoadedUrl());
        screen.findViewById(R.id.set_thirdinfo_list_layout).performClick();
        // The third-party list passes its address as the "url" extra instead, so it is checked on
        // the intent without opening the screen.
        assertEquals(System.getProperty(Servers.SETTING) + "/jswxpro/ThirdInformation", nextStarted().getStringExtra("url"));
        VideoActivity video = Robolectric.setupActivity(VideoActivity.class);
        assertEquals(System.getProperty(Servers.SETTING) + "/",
                shadowOf((WebView) video.findViewById(R.id.video_wb)).getLastLoadedUrl());
    }

    @Test
    public void closingTheAccountEndsItAtTheOperator() {
        Activity screen = Robolectric.setupActivity(SettingActivity.class);
        screen.findViewById(R.id.soldout_rl).performClick();
        // The right button confirms closing the account.
        tapDialog(R.id.dialog_right_btn);
        StandIns.await(() -> UserInfoManager.readAccount(app).isEmpty());
        assertEquals(FirstUseSimpleActivity.class.getName(), nextStarted().getComponent().getClassName());
        StandIns.Reply info = new StandIns.Reply();
        // Asks the operator for the closed account's info with the old password; Reply.await
        // blocks until the answer matches this failure text.
        OtherProcess.netUserinfo(app, NUMBER, StandIns.password(app), info);
        info.await("failure 20000013");
    }

    /**
     * Opens a new feedback screen, enters the text, sends it, and confirms in the dialog; the
     * upload runs after the confirm, and its result dialog replaces the confirm dialog.
     */
    private void sendFeedback(String text) {
        Activity screen = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) screen.findViewById(R.id.feed_context)).setText(text);
        screen.findViewById(R.id.feedback_btn).performClick();
        tapDialog(R.id.dialog_right_btn);
    }

    @Test
    public void feedbackUploadsTheLogFile() {
        sendFeedback("calls drop at sea");
        assertEquals("提交日志成功", dialogMessage("是否提交反馈？"));
        // The backend records each upload it receives; the first record holds the content and file
        // sent here.
        Backend.Upload sent = Backend.uploads().get(0);
        assertEquals("calls drop at sea", sent.content);
        // The uploaded file name ends with the platform and the registered number, as a zip.
        assertTrue(sent.fileName.endsWith("_android_" + NUMBER + ".zip"));
        assertTrue(sent.size > 0);
    }

    @Test
    public void feedbackTellsWhenTheUploadFails() throws Exception {
        // Starting on port 0 returns an address with a free port, and stopping leaves nothing
        // listening, so the upload cannot connect. The finally block restarts on the same port,
        // parsed after the last colon (an address ending ":41234" gives 41234), so later tests
        // find the servers where the setting points.
        String address = Servers.start(0);
        Servers.stop();
        try {
            sendFeedback("no signal");
            // The screen shows the error's message and code: no connection, 10000004.
            assertEquals("10000004", dialogMessage("是否提交反馈？"));
        } finally {
            Servers.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        }
        // A failed upload leaves no record at the backend.
        assertTrue(Backend.uploads().isEmpty());
    }

    @Test
    public void aboutOffersOnlyAVersionNewerThanTheInstalledOne() {
        Backend.publishVersion("1.0.0.6", false, "http://127.0.0.1/app.apk", "an older version");
        Activity screen = Robolectric.setupActivity(AboutActivity.class);
        screen.findViewById(R.id.version_update_ll).performClick();
        assertEquals("当前已是最新版本", dialogMessage(""));
        tapDialog(R.id.dialog_btn);

        Backend.publishVersion("1.0.0.8", false, "http://127.0.0.1/app.apk", "new calls screen");
        screen.findViewById(R.id.version_update_ll).performClick();
        // The update dialog shows the published notes; the previous message is passed so the wait
        // ends on the new dialog.
        assertEquals("new calls screen", dialogMessage("当前已是最新版本"));
        tapDialog(R.id.dialog_btn);
        // The dialog's button opens the download address as a VIEW intent.
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("http://127.0.0.1/app.apk", market.getDataString());
    }

    /**
     * Waits until the adapter holds count items, then measures and lays out the list at 1000 by
     * 2000. A RecyclerView creates its child views only during layout, so getChildAt would return
     * null without this step.
     */
    private static RecyclerView listed(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.recycle);
        StandIns.await(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void currencyIsSetAtTheOperatorAndPricesShowInIt() {
        Activity screen = Robolectric.setupActivity(MoneySettingActivity.class);
        listed(screen, 3).getChildAt(1).performClick(); // the operator's RMB, USD (7.2 yuan), EUR
        screen.findViewById(R.id.tv_moneysetting_confirm).performClick();
        assertEquals(app.getString(R.string.money_setting_success), dialogMessage(""));
        // The stored exchange is the code of the row clicked, index 1.
        assertEquals("USD", SharedPrefUtil.getUserExchange(app));
        tapDialog(R.id.dialog_btn);
        // The success dialog's button opens the order screen, which the test then builds from that
        // intent.
        Intent order = nextStarted();
        assertEquals(OrderPackageActivity.class.getName(), order.getComponent().getClassName());
        // The hot package's 120 yuan in dollars.
        Activity shop = Robolectric.buildActivity(OrderPackageActivity.class, order).setup().get();
        TextView price = shop.findViewById(R.id.exchange_price);
        // At 7.2 yuan per dollar, 120 / 7.2 = 16.666…, shown to two decimals as 16.67.
        StandIns.await(() -> "约合16.67美元".contentEquals(price.getText()));
    }

    @Test
    public void articlesAreListedAndOpen() {
        // Adds exactly one article, so the list waits for a count of 1.
        Backend.addAd("1", "Port weather", "Storm warning for the strait");
        Activity screen = Robolectric.setupActivity(WxarticleActivity.class);
        RecyclerView list = listed(screen, 1);
        assertEquals("Port weather", ((TextView) list.getChildAt(0).findViewById(R.id.wxarticle_item_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent open = nextStarted();
        WxDetailActivity detail = Robolectric.buildActivity(WxDetailActivity.class, open).setup().get();
        String url = shadowOf((WebView) detail.findViewById(R.id.wxdetail_webview)).getLastLoadedUrl();
        // The URL is passed as the message, so a failing check shows the address that was actually
        // loaded.
        assertTrue(url, url.startsWith(System.getProperty(Servers.SETTING) + "/h5/ad/"));
    }

    @Test
    public void inviteFriendsShowsTheOperatorsSharePage() {
        // shareList is static and outlives a test, so it is cleared to keep a list from an earlier
        // test from being used.
        ShortCut.shareList = null;
        InviteFriActivity screen = Robolectric.setupActivity(InviteFriActivity.class);
        WebView page = screen.findViewById(R.id.myWebView);
        // The share page loads asynchronously, so the test polls until a URL has been loaded.
        StandIns.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(System.getProperty(Servers.SETTING) + "/h5/invite.html?code="));
    }

    @Test
    public void sharingBeforeTheSharePageIsKnownDoesNothing() throws Exception {
        // Same stop-and-restart pattern as the feedback test. With the servers down the share list
        // is never fetched, so pressing share leaves it null.
        String address = Servers.start(0);
        Servers.stop();
        try {
            ShortCut.shareList = null;
            InviteFriActivity screen = Robolectric.setupActivity(InviteFriActivity.class);
            screen.findViewById(R.id.right_icon).performClick();
            assertNull(ShortCut.shareList);
        } finally {
            Servers.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        }
    }
}
