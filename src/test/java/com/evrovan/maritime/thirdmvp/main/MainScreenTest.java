/*
 * Exercises the main screen after a scripted login. It covers the version prompt, the no-package
 * prompt on dialling, and a paid package carrying a call through to the end-of-call dialog and the
 * account page. It also covers the emergency list and published popups and ads. Each test logs in
 * a new account with MainScreens, seeds the backend, opens the main screen and drives it through
 * views and dialogs. dial reaches the dial pad from the records tab.
 */
package com.evrovan.maritime.thirdmvp.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.thirdmvp.main.recordspage.emergencycall.EmergencyCallActivity;
import com.evrovan.maritime.thirdmvp.myaccount.MyAccontActivity;
import com.evrovan.maritime.thirdmvp.news.addetail.AdDetailActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.Shop;
import com.evrovan.maritime.thirdmvp.orderpackage.pay.PayActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.thirdCallDropPopupDialog;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.bean.Ad_list;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Reads the text of a TextView below root. A missing id or a view of another type throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the number on the records page's dial pad and presses call. */
    private static void dial(MainActivity main, String number) {
        main.findViewById(R.id.radio_records).performClick();
        main.findViewById(R.id.recordspage__dial_fb).performClick();
        View pad = main.findViewById(R.id.recordspage_dail_view);
        for (char digit : number.toCharArray()) {
            // Each key of the pad carries its digit as its tag.
            pad.findViewWithTag(String.valueOf(digit)).performClick();
        }
        // The call key is found by its label, and the click lets the screen settle.
        MainScreens.click(pad, main.getString(R.string.dialview_call));
    }

    @After
    public void forgetPayments() {
        Shop.forgetPayments();
    }

    @Test
    public void theMainScreenKeepsTheSessionAndOffersANewVersion() throws Exception {
        MainScreens.login();
        Backend.publishVersion("1.0.0.8", false, "market://details?id=com.evrovan.maritime", "New calling rates");
        MainActivity main = MainScreens.open();
        // The user info upload succeeded: the presenter bound the re-authentication service.
        StandIns.await(() -> shadowOf(main.getApplication()).getBoundServiceConnections().size() == 1);
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null);
        // The newest dialog must show the release notes published above.
        assertEquals("New calling rates", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
    }

    @Test
    public void anAccountWithoutAPackageIsPromptedWhenItDialsAndTheOrderButtonOpensThePackages() throws Exception {
        MainScreens.login();
        MainActivity main = MainScreens.open();
        dial(main, "13900139003");
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Dialling without a package raises the prompt at once. Its right button leads to the
        // package list.
        assertEquals(main.getString(R.string.nomocallingtime_hint), text(prompt.getWindow().getDecorView(), R.id.dialog_content));
        prompt.findViewById(R.id.dialog_right_btn).performClick();
        assertEquals(OrderPackageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAnActivatedPackageACallRingsAndEndsWithTheEndOfCallDialog() throws Exception {
        String me = MainScreens.login();
        Shop.orderFirst(Shop.open(MainScreens.app));
        Backend.markPaid(Backend.lastOrder(me));
        // The order is marked paid on the backend before the payment result screen is built. The
        // progress dialog going away marks activation as done.
        PayActivity paid = Shop.result(Shop.paidInWeChat(MainScreens.app));
        paid.findViewById(R.id.pay_package_activite).performClick();
        StandIns.await(() -> MProgressDialog.getmProgressDialog() == null);

        MainActivity main = MainScreens.open();
        dial(main, "13900139000");
        CallingActivity call = MainScreens.next(main, CallingActivity.class);
        // Before the call connects, the duration field shows the calling text. The test then waits
        // until two seconds have been counted.
        assertEquals("正在呼叫", text(call.getWindow().getDecorView(), R.id.calling_duration));
        StandIns.await(() -> "00:02".equals(text(call.getWindow().getDecorView(), R.id.calling_duration)));
        call.findViewById(R.id.calling_dropped).performClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof thirdCallDropPopupDialog);
        // After hanging up, the end-of-call dialog reports 99 minutes left.
        assertEquals("剩余通话时长：99分钟", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.calldrop_remain_tv));

        paid.findViewById(R.id.return_mywallet).performClick();
        MyAccontActivity account = MainScreens.next(paid, MyAccontActivity.class);
        // The account page, reached from the payment result screen, must show 100 unused and a
        // deadline 30 days from now. The L suffix keeps 30 × 86400000 = 2,592,000,000 ms from
        // overflowing int.
        StandIns.await(() -> "100".equals(text(account.getWindow().getDecorView(), R.id.tv_my_account_unuse_time)));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L)),
                text(account.getWindow().getDecorView(), R.id.tv_main_account_deadline));
    }

    @Test
    public void theEmergencyScreenListsTheWhiteListAndCallsTheTappedNumber() throws Exception {
        MainScreens.login();
        MainActivity main = MainScreens.open();
        main.findViewById(R.id.radio_records).performClick();
        main.findViewById(R.id.recordspage__dial_fb).performClick();
        MainScreens.click(main.findViewById(R.id.recordspage_dail_view), main.getString(R.string.emergency_call));
        EmergencyCallActivity emergency = MainScreens.next(main, EmergencyCallActivity.class);
        RecyclerView list = emergency.findViewById(R.id.emergent_call_list);
        // Four entries are expected, the fourth (index 3) being the number tapped below.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("12395", text(list.getChildAt(3), R.id.third_em_item_number));
        list.getChildAt(3).performClick();
        // This user has no package: the call goes on through the entitlement prompt's "continue".
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
        Intent started = shadowOf(emergency).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), started.getComponent().getClassName());
        // The calling screen receives the tapped number as the peernumber extra.
        assertEquals("12395", started.getStringExtra("peernumber"));
    }

    @Test
    public void aPublishedPopupMessageAndAdShowAndTheAdOpensItsPage() throws Exception {
        String me = MainScreens.login();
        Backend.addPopup(me, "Port call", "Calls are free in port today");
        Backend.addAd("1", "Crew offer", "Half-price minutes");
        MainActivity main = MainScreens.open();
        // The popup is the latest dialog once the main screen opens. Its button is found by its
        // label text.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Port call", text(popup, R.id.pop_title_tv));
        assertEquals("Calls are free in port today", text(popup, R.id.pop_content_tv));
        MainScreens.click(popup, main.getString(R.string.i_know));

        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_addetail_main).getVisibility());
        main.findViewById(R.id.iv_ad_background).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), started.getComponent().getClassName());
        // The ad detail screen gets the ad itself as a serializable extra, checked here by its
        // title.
        assertEquals("Crew offer", ((Ad_list) started.getSerializableExtra("data")).getAd_title());
    }
}
