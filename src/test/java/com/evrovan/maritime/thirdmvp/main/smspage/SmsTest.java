/*
 * Tests the SMS tab of the main screen. It covers a message from another account being fetched
 * into the list, the conversation screen, a reply that the other account then receives, system
 * messages being marked read and deleted, and when the send button is enabled. setUp only logs in;
 * each test opens MainActivity itself, so data the screen must load at start is added before that.
 * Received is an empty callback for getMissSms, because the reply test polls the local SMS store
 * instead.
 */
package com.evrovan.maritime.thirdmvp.main.smspage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.main.MainScreens;
import com.evrovan.maritime.thirdmvp.main.smspage.expandsysmsg.ExpandSysMsgActivity;
import com.evrovan.maritime.thirdmvp.main.smspage.smsdetail.SmsDetailActivity;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.dao.MessageInfo;
import com.evrovan.wificallingmidlibrary.process.SmsProcess;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SysMsgDbUtils;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {
    private String me;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        me = MainScreens.login();
    }

    private static String text(RecyclerView list, int position, int id) {
        // The row at this position must already be laid out, or findViewHolderForAdapterPosition
        // returns null and this throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void smsListConversationAndAReplyThatReachesTheOtherAccount() {
        // A second registered account to exchange messages with.
        String friend = MainScreens.otherAccount();
        main = MainScreens.open();
        // The friend's phone sends an SMS while this app is open; opening the SMS page fetches it.
        MessageInfo sms = new MessageInfo();
        // The message is written from the friend's side: the friend is msg_mynumber, the sender,
        // and this account is the peer.
        sms.setMsg_mynumber(friend);
        sms.setMsg_peernumber(me);
        sms.setMsg_content("see you at the port");
        sms.setMsg_time(System.currentTimeMillis());
        sms.setMsg_isme(SmsProcess.SMS_TYPE_ME);
        new SmsProcess(MainScreens.app).sendSms(MainScreens.app, sms, null);
        // sendSms sets msg_type on this same object when it finishes. The tab is opened only after
        // SEND_OK, so the fetch can find the message.
        StandIns.await(() -> Integer.valueOf(SmsProcess.SEND_OK).equals(sms.getMsg_type()));
        main.findViewById(R.id.radio_sms).performClick();
        RecyclerView list = main.findViewById(R.id.sms_list);
        // The tab fetches the friend's message asynchronously; one row means it has arrived.
        StandIns.await(() -> list.getAdapter().getItemCount() == 1);
        MainScreens.settle();
        assertEquals(friend, text(list, 0, R.id.third_sms_item_name));
        assertEquals("see you at the port", text(list, 0, R.id.third_sms_item_content));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.third_sms_item_ll).performClick();
        SmsDetailActivity chat = MainScreens.next(main, SmsDetailActivity.class);
        RecyclerView messages = chat.findViewById(R.id.smsdetail_list);
        assertEquals("see you at the port", text(messages, 0, R.id.third_sms_chat_content));
        ((TextView) chat.findViewById(R.id.sms_input_content)).setText("on my way");
        chat.findViewById(R.id.sms_send_tv).performClick();
        // The first send only shows the charge notice; sending again sends.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        // This second tap actually sends. The conversation then holds the received message at 0
        // and the reply at 1.
        chat.findViewById(R.id.sms_send_tv).performClick();
        StandIns.await(() -> messages.getAdapter().getItemCount() == 2);
        MainScreens.settle();
        assertEquals("on my way", text(messages, 1, R.id.third_sms_chat_content));

        // Storing the friend's login makes getMissSms fetch as the friend. The reply should then
        // be saved locally under the friend's number with this account as peer.
        UserInfoManager.saveUserLoginInfo(MainScreens.app, friend, StandIns.password(MainScreens.app));
        new SmsProcess(MainScreens.app).getMissSms(new Received());
        SmsDbUtils store = new SmsDbUtils(MainScreens.app);
        // Two rows are expected: the friend's own message and the reply. The reply is the last
        // one, which is checked below.
        StandIns.await(() -> store.querySMSByPeerNum(friend, me).size() == 2);
        List<MessageInfo> got = store.querySMSByPeerNum(friend, me);
        assertEquals("on my way", got.get(got.size() - 1).getMsg_content());
    }

    @Test
    public void systemMessagesAreListedAndCleared() {
        // Added before MainActivity opens, so the SMS page shows an unread system-message count of
        // 1.
        Backend.addSysMsg(me, "Port notice", "Calls are free in port");
        main = MainScreens.open();
        main.findViewById(R.id.radio_sms).performClick();
        TextView count = main.findViewById(R.id.tv_sys_count);
        StandIns.await(() -> "1".contentEquals(count.getText()));

        main.findViewById(R.id.rl_sys_msg).performClick();
        ExpandSysMsgActivity sys = MainScreens.next(main, ExpandSysMsgActivity.class);
        RecyclerView list = sys.findViewById(R.id.rv_sysmsg);
        assertEquals("Port notice", text(list, 0, R.id.third_sysmsg_item_title));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.third_sysmsg_item_unread).getVisibility());

        // right_text opens a two-button dialog. After its right button, the unread dot on the row
        // is expected to become INVISIBLE.
        sys.findViewById(R.id.right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        MainScreens.settle();
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.third_sysmsg_item_unread).getVisibility());
        // Deleting the only message leaves the empty-state view showing and no system messages
        // stored for this account.
        list.getChildAt(0).findViewById(R.id.third_sysmsg_item_delete).performClick();
        MainScreens.settle();
        assertEquals(View.VISIBLE, sys.findViewById(R.id.sysmsg_no_data_rl).getVisibility());
        assertEquals(0, new SysMsgDbUtils(MainScreens.app).querySMSByMyNum(me).size());
    }

    @Test
    public void anEmptySmsCannotBeSentAndANewOneNeedsANumber() {
        main = MainScreens.open();
        main.findViewById(R.id.radio_sms).performClick();
        // The add button opens SmsDetailActivity for a new message, with no peer number yet.
        MainScreens.page(main, SmsFragment.class).findViewById(R.id.contactpage_add_btn_iv).performClick();
        SmsDetailActivity write = MainScreens.next(main, SmsDetailActivity.class);
        View send = write.findViewById(R.id.sms_send_tv);
        TextView content = write.findViewById(R.id.sms_input_content);
        content.setText("hello");
        // Send is enabled as soon as the content is non-empty, even without a number. The number
        // is checked only on tap, which shows a toast instead of sending.
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
        content.setText("");
        // Clearing the content disables send again.
        assertFalse(send.isEnabled());
    }

    /**
     * All callbacks are ignored.
     */
    private static class Received implements SmsProcess.ReceiveSmsCallback {
        @Override
        public void receiveSmsResult(List<MessageInfo> messageInfos) {
        }

        @Override
        public void receiveSmsResultWithoutRead() {
        }

        @Override
        public void receiveSmsResultWithoutReadNumber(int num) {
        }
    }
}
