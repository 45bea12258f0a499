/*
 * Tests the outgoing call screen from dialling to billing, and the prompts that stop a call. The
 * call state that CallTests.userInfo stores decides whether dialling opens CallingActivity or
 * shows a prompt, so each test sets up the package and waits for that state before it dials. The
 * billing test then follows the call onto the account screen and its call records.
 */
package com.evrovan.maritime.thirdmvp.call;

import static com.evrovan.maritime.thirdmvp.call.CallTests.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.thirdmvp.myaccount.MyAccontActivity;
import com.evrovan.maritime.thirdmvp.myaccount.callrecords.CallRecordsActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.ui.thirdCallDropPopupDialog;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class CallingActivityTest {
    private static final String PEER = "13900139000";

    private static String text(CallingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void outgoingCallRingsTalksTakesDtmfHangsUpLeavesARecordAndIsBilled() throws Exception {
        Application app = CallTests.start();
        // The package is bought before userInfo, so the stored state 0 reflects the active
        // package.
        CallTests.buyPackage(app);
        CallTests.userInfo(app, 0);
        CallingActivity screen = CallTests.dial(CallTests.host(), PEER);
        assertEquals(PEER, text(screen, R.id.calling_name));
        assertEquals("正在呼叫", text(screen, R.id.calling_duration));
        // The duration text changes from the calling text to a timer once the peer answers;
        // reaching 00:02 shows two seconds of talk.
        StandIns.await(() -> "00:02".equals(text(screen, R.id.calling_duration)));

        screen.findViewById(R.id.calling_keymap).performClick();
        ViewGroup pad = screen.findViewById(R.id.recordspage_dail_view);
        ((ViewGroup) pad.getChildAt(1)).getChildAt(1).performClick();
        // On this side the pressed key appears in calling_input_tv.
        assertEquals("5", text(screen, R.id.calling_input_tv));

        screen.findViewById(R.id.calling_dropped).performClick();
        // Hanging up shows the drop dialog; by then the call is saved for ME with PEER's number
        // and type 3.
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof thirdCallDropPopupDialog);
        RecordInfo record = new RecordDbUtils(app).QueryAllRecordInfo(ME).get(0);
        assertEquals(PEER, record.getNumber());
        assertEquals(3, (int) record.getType());
        TextView remain = ShadowDialog.getLatestDialog().findViewById(R.id.calldrop_remain_tv);
        // The package holds 100 minutes, as the exhausting 100 * 60 second call below shows; this
        // short call is billed one, leaving 99.
        assertEquals("剩余通话时长：99分钟", remain.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.calldrop_close_btn).performClick();
        assertTrue(screen.isFinishing());

        // The operator billed the talked call: a package minute, and a record of it on the account.
        MyAccontActivity account = Robolectric.setupActivity(MyAccontActivity.class);
        TextView minutes = account.findViewById(R.id.tv_my_account_unuse_time);
        // The account screen loads its minutes asynchronously, so the test waits for 99 instead of
        // reading them at once.
        StandIns.await(() -> "99".contentEquals(minutes.getText()));
        // The order-record button opens CallRecordsActivity, whose list shows the billed call
        // first.
        account.findViewById(R.id.myaccount_orderrecord_btn_rl).performClick();
        Intent opened = shadowOf(account).getNextStartedActivity();
        CallRecordsActivity records = Robolectric.buildActivity(CallRecordsActivity.class, opened).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_detail);
        StandIns.await(() -> list.getChildCount() > 0);
        assertEquals(PEER, ((TextView) list.getChildAt(0).findViewById(R.id.record_item_number)).getText().toString());
    }

    @Test
    public void callWithTheAuthDeadlinePassedReauthorisesAndGoesOn() throws Exception {
        Application app = CallTests.start();
        CallTests.buyPackage(app);
        CallTests.userInfo(app, 0);
        // A deadline in the past makes checkIslate false before dialling; its turning true shows
        // dialling renewed the authorisation, and the timer reaching 00:01 shows the call went on.
        SharedPrefUtil.setDeadline(ME, "20200101000000", app);
        assertFalse(ShortCut.checkIslate(app));

        CallingActivity screen = CallTests.dial(CallTests.host(), PEER);
        StandIns.await(() -> ShortCut.checkIslate(app));
        StandIns.await(() -> "00:01".equals(text(screen, R.id.calling_duration)));
    }

    @Test
    public void noPackageOrNoMinutesLeftStopsTheCallWithItsPrompt() throws Exception {
        Application app = CallTests.start();
        // State 1 means no package: dialling shows a prompt instead of the call screen, and its
        // right button leads to ordering a package.
        CallTests.userInfo(app, 1);
        Activity host = CallTests.host();
        assertNull(CallTests.dial(host, PEER));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.nomocallingtime_hint), ((TextView) prompt.findViewById(R.id.dialog_content)).getText().toString());
        prompt.findViewById(R.id.dialog_right_btn).performClick();
        assertEquals(OrderPackageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        CallTests.buyPackage(app);
        // A call of 100 * 60 seconds uses up the package's minutes, so the next user-info request
        // stores state 2.
        Backend.call(ME, "13700137000", 100 * 60);
        CallTests.userInfo(app, 2);
        assertNull(CallTests.dial(host, PEER));
        // With no minutes left, the prompt's left button still starts CallingActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
        assertEquals(CallingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
