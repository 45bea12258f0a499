/*
 * Runs messaging flows between two registered numbers on one device. An SMS is sent, then
 * SmsProcess fetches the missed messages with FRIEND saved as the logged-in number and stores them
 * in SmsDbUtils. The class is its own SmsProcess and SysMsgProcess callback, and it records in
 * events the results it waits on. The second test covers missed calls fetched into RecordDbUtils,
 * the call log from the back end, and system messages stored in SysMsgDbUtils with an unread
 * count.
 */
package com.evrovan.wificallingmidlibrary.process;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.bean.Normal;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;
import com.evrovan.wificallingmidlibrary.tools.RecordDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SysMsgDbUtils;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest implements SmsProcess.SendSmsCallback, SmsProcess.ReceiveSmsCallback, SysMsgProcess.ReceiveSysMsgCallback {
    private static final String ME = "13800138003";
    private static final String FRIEND = "13800138004";
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StandIns.start();
        StandIns.register(app, ME);
    }

    @Test
    public void smsFromAnAccountIsFetchedAndStoredByTheOther() {
        StandIns.register(app, FRIEND);
        // The message carries ME as its own number and FRIEND as the peer, in the same argument
        // order as SmsDbUtilsTest's sms helper.
        MessageInfo sms = new MessageInfo(null, FRIEND, "", ME, "hello from the ship", 1000L, 0, 0, 0, "", "", "");
        new SmsProcess(app).sendSms(app, sms, this);
        // Waits for a send result whose last message has type SmsProcess.SEND_OK. Any other result
        // is recorded but keeps the wait going until the 15-second limit.
        StandIns.await(() -> events.contains("sent " + SmsProcess.SEND_OK));

        UserInfoManager.saveUserLoginInfo(app, FRIEND, StandIns.password(app));
        // getMissSms is asked with FRIEND saved as the logged-in number, and its receive callback
        // ends the wait.
        new SmsProcess(app).getMissSms(this);
        StandIns.await(() -> events.contains("received"));
        // The lookup uses FRIEND as own number and ME as peer. The stored message is marked
        // SMS_TYPE_FRI in msg_isme.
        MessageInfo got = new SmsDbUtils(app).querySMSByPeerNum(FRIEND, ME).get(0);
        assertEquals("hello from the ship", got.getMsg_content());
        assertEquals(SmsProcess.SMS_TYPE_FRI, got.getMsg_isme());
    }

    @Test
    public void missedCallsCallLogAndSystemMessagesOfTheAccount() throws Exception {
        // A missed call from 13900139000 to ME is put on the back end. getMissRecords stores it
        // locally, where GetCallByNumber finds it as MISSED_TYPE and the missed-contact count
        // reads 1.
        Backend.missedCall("13900139000", ME);
        StandIns.Got<Object> missed = new StandIns.Got<>();
        new CallRecordsProcess(app).getMissRecords(missed.observer());
        missed.get();
        List<RecordInfo> calls = CallRecordsProcess.GetCallByNumber(app, "13900139000", new RecordDbUtils(app));
        assertEquals(CallRecordsProcess.MISSED_TYPE, (int) calls.get(0).getType());
        assertEquals(1, CallRecordsProcess.getMissContactCounts(app));

        // A 125-second call to 10086 then comes first in the call log requested with "0", "1",
        // "50".
        Backend.call(ME, "10086", 125);
        StandIns.Reply log = new StandIns.Reply();
        CallRecordsProcess.getCallRecordsList(app, ME, StandIns.password(app), "0", "1", "50", log);
        JSONObject call = log.await("success").json.getJSONArray("calllog_list").getJSONObject(0);
        assertEquals("10086", call.getString("calllog_number"));
        assertEquals(125, call.getInt("calllog_callingduration"));

        // One system message for ME leads getSysMsgList to report one unread through
        // receiveSysMsgResultWithoutReadNumber, and to store the message under ME.
        Backend.addSysMsg(ME, "Port notice", "Calls are free in port");
        Normal normal = new Normal();
        normal.setBindnumber(ME);
        SysMsgProcess.getSysMsgList(app, ME, StandIns.password(app), normal, new SysMsgDbUtils(app), this);
        StandIns.await(() -> events.contains("sysmsg 1"));
        List<SysMsg> stored = new SysMsgDbUtils(app).querySMSByMyNum(ME);
        assertEquals("Port notice", stored.get(0).getTitle());
    }

    @Override
    public void sendSmsResult(List<MessageInfo> messageInfoList, String resultStr) {
        // Records the type of the last message in the list, which is the one the wait checks.
        events.add("sent " + messageInfoList.get(messageInfoList.size() - 1).getMsg_type());
    }

    /**
     * The remaining callbacks are not needed by these tests and stay empty.
     */
    @Override
    public void updateDb(MessageInfo messageInfo, SmsDbUtils smsDbUtils) {
    }

    @Override
    public void receiveSmsResult(List<MessageInfo> messageInfos) {
        events.add("received");
    }

    @Override
    public void receiveSmsResultWithoutRead() {
    }

    @Override
    public void receiveSmsResultWithoutReadNumber(int num) {
    }

    @Override
    public void receiveSysMsgResult(List<SysMsg> sysMessage) {
    }

    @Override
    public void receiveSysMsgResultWithoutRead() {
    }

    @Override
    public void receiveSysMsgResultWithoutReadNumber(int num) {
        events.add("sysmsg " + num);
    }
}
