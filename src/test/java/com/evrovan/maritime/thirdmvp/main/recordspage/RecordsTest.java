/*
 * Exercises the records tab of the main screen. It covers history that merges a locally stored
 * outgoing call with a missed call fetched from the backend, the record detail screen, dialing
 * from the pad, emergency calls gated on the microphone permission, and the no-network notice.
 * setUp logs in, stores one call, queues one missed call, opens MainActivity and waits until the
 * missed-call count is 1, so every test starts with both records present. The row and text helpers
 * read views by adapter position, so the list must be laid out first.
 */
package com.evrovan.maritime.thirdmvp.main.recordspage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.main.MainScreens;
import com.evrovan.maritime.thirdmvp.main.recordspage.emergencycall.EmergencyCallActivity;
import com.evrovan.maritime.thirdmvp.main.smspage.SmsFragment;
import com.evrovan.maritime.thirdmvp.main.recordspage.recorddetail.RecordsDetailActivity;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private String me;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        me = MainScreens.login();
        // A call the calling screen stored a minute ago, and a call to this account missed while offline.
        RecordInfo call = new RecordInfo();
        call.setArg2(me);
        call.setNumber("13900139001");
        // The call is dated one minute back, older than the missed call queued next. The tests
        // expect the missed call at position 0 and this call at position 1.
        call.setDate(new Date(System.currentTimeMillis() - 60000));
        call.setType(CallRecordsProcess.OUTING_TYPE);
        call.setDuration("42");
        // AddCall stores the record through RecordDbUtils, the same path the calling screen uses,
        // rather than going through the backend.
        CallRecordsProcess.AddCall(MainScreens.app, call, new RecordDbUtils(MainScreens.app));
        Backend.missedCall("13900139002", me);
        main = MainScreens.open();
        // The missed call is fetched only after the screen opens. Waiting for a count of 1
        // guarantees the badge and the list have it before any test reads them.
        StandIns.await(() -> CallRecordsProcess.getMissContactCounts(main) == 1);
        MainScreens.settle();
    }

    private View row(int position, int id) {
        RecyclerView list = main.findViewById(R.id.records_list);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers must settle the list before calling this.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    @Test
    public void recordsShowTheStoredCallAndTheFetchedMissedCall() {
        // Before the tab is opened, its badge counts the one unseen missed call.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_records_notice)).getText().toString());
        main.findViewById(R.id.radio_records).performClick();
        MainScreens.settle();
        // Opening the tab hides the badge but keeps its space, because the view becomes INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_records_notice).getVisibility());
        assertEquals("13900139002", text(0, R.id.third_record_item_name));
        assertEquals(main.getString(R.string.call_miss), text(0, R.id.third_record_item_type));
        assertEquals("13900139001", text(1, R.id.third_record_item_name));
        assertEquals(main.getString(R.string.callout), text(1, R.id.third_record_item_type));
    }

    @Test
    public void aRecordsDetailShowsItsCalls() {
        main.findViewById(R.id.radio_records).performClick();
        MainScreens.settle();
        // Row 1 is the outgoing call to 13900139001. Its detail button opens that number's detail
        // screen, which lists its single call.
        row(1, R.id.third_record_item_detail).performClick();
        RecordsDetailActivity detail = MainScreens.next(main, RecordsDetailActivity.class);
        assertEquals("13900139001", ((TextView) detail.findViewById(R.id.recorddetail_name)).getText().toString());
        RecyclerView calls = detail.findViewById(R.id.recorddetail_list);
        assertEquals(1, calls.getAdapter().getItemCount());
    }

    @Test
    public void dialingFromThePadOpensTheCallingScreen() {
        main.findViewById(R.id.radio_records).performClick();
        main.findViewById(R.id.recordspage__dial_fb).performClick();
        View pad = main.findViewById(R.id.recordspage_dail_view);
        // Pad keys are looked up by their tag, which is the digit character as a string.
        for (char digit : "13900139003".toCharArray()) {
            pad.findViewWithTag(String.valueOf(digit)).performClick();
        }
        // MainScreens.click finds the call button by its label text, not by an id.
        MainScreens.click(pad, main.getString(R.string.dialview_call));
        // This user has no package: the call goes on through the entitlement prompt's "continue".
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13900139003", started.getStringExtra("peernumber"));
    }

    @Test
    public void anEmergencyNumberIsCalledOnceTheMicrophoneIsGranted() {
        main.findViewById(R.id.radio_records).performClick();
        main.findViewById(R.id.recordspage__dial_fb).performClick();
        MainScreens.click(main.findViewById(R.id.recordspage_dail_view), main.getString(R.string.emergency_call));
        EmergencyCallActivity emergency = MainScreens.next(main, EmergencyCallActivity.class);
        RecyclerView list = emergency.findViewById(R.id.emergent_call_list);
        // Denying the permission first makes the tap request it with code 1009. The test then
        // grants it and delivers a granted result to onRequestPermissionsResult, as the system
        // would after a prompt.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Child 1 of the emergency list is expected to dial 119, the number the started call
        // carries.
        list.getChildAt(1).performClick();
        assertEquals(1009, shadowOf(emergency).getLastRequestedPermission().requestCode);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        emergency.onRequestPermissionsResult(1009, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        // This user has no package: the call goes on through the entitlement prompt's "continue".
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
        Intent started = shadowOf(emergency).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("119", started.getStringExtra("peernumber"));
    }

    @Test
    public void withoutNetworkCallsAndNewSmsAreRefusedWithTheNetworkNotice() {
        // A null active network, followed by the CONNECTIVITY_ACTION broadcast, puts the app into
        // its offline state.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainScreens.settle();
        main.findViewById(R.id.radio_records).performClick();
        MainScreens.settle();
        // Row 0 is the missed call. Tapping its row offline shows the nonet dialog instead of
        // starting a call.
        row(0, R.id.third_record_item_ll).performClick();
        assertEquals(main.getString(R.string.nonet), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        // Dismissing this dialog makes the next getLatestDialog read the one opened by the SMS add
        // button.
        ShadowDialog.getLatestDialog().dismiss();
        MainScreens.page(main, SmsFragment.class).findViewById(R.id.contactpage_add_btn_iv).performClick();
        assertEquals(main.getString(R.string.nonet), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        // Neither tap may have started an activity while offline.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
