/*
 * Tests the account screens against the backend. It covers minutes and deadline from the user
 * info, activating a paid package from the bills list, paging call records, and an expired
 * package. bought registers NUMBER, orders the first shop package, marks it paid and optionally
 * activates it. Tests then open screens directly with open, or through the account page with
 * fromAccount. Shop.forgetPayments runs after every test, so payment state from one test never
 * reaches the next.
 */
package com.evrovan.maritime.thirdmvp.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.Adapter.thirdMyBillPackageRvAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.myaccount.callrecords.CallRecordsActivity;
import com.evrovan.maritime.thirdmvp.myaccount.mybill.MyBillActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.Shop;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.process.PackageProcess;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
    /**
     * Every test registers this same number on a freshly started application.
     */
    private static final String NUMBER = "13800138010";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    /** The user has bought the 100-minute package (30 days once active) and it is paid; activated if asked. */
    private static Application bought(boolean activate) throws Exception {
        Application app = StandIns.start();
        StandIns.register(app, NUMBER);
        Shop.orderFirst(Shop.open(app));
        // The backend marks the order just placed as paid, found by lastOrder for this number.
        Backend.markPaid(Backend.lastOrder(NUMBER));
        if (activate) {
            // Activation reports through reply. The helper waits for a success result, so callers
            // get an already active package.
            StandIns.Reply reply = new StandIns.Reply();
            PackageProcess.activeDataVoicePackage(app, NUMBER, StandIns.password(app), Backend.lastOrder(NUMBER), "APP", reply);
            reply.await("success");
        }
        return app;
    }

    private static <T extends Activity> T open(Application app, Class<T> screen) {
        // setup runs the activity through create, start and resume and makes it visible, so its
        // views exist when it is returned.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /** The account page's entry (my bills, call records) tapped: the screen it opens. */
    private static <T extends Activity> T fromAccount(Application app, int entry, Class<T> screen) {
        MyAccontActivity account = open(app, MyAccontActivity.class);
        account.findViewById(entry).performClick();
        // The entry starts its screen with an Intent. That Intent is taken from the shadow and
        // built into a real activity, so any extras the account page added are kept.
        return Robolectric.buildActivity(screen, shadowOf(account).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @After
    public void forgetPayments() {
        Shop.forgetPayments();
    }

    @Test
    public void accountShowsMinutesLeftAndDeadlineFromTheUserInfo() throws Exception {
        Application app = bought(true);
        // A 90-second call. The test expects 98 of the 100 minutes left, so this call costs 2
        // minutes.
        Backend.call(NUMBER, "13900000001", 90);
        MyAccontActivity account = open(app, MyAccontActivity.class);
        StandIns.await(() -> "98".equals(text(account, R.id.tv_my_account_unuse_time)));
        // The deadline is 30 days from activation, shown as yyyy-MM-dd. The expected date is
        // computed now, so a run that crosses midnight after activation would not match.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * DAY)),
                text(account, R.id.tv_main_account_deadline));
        assertEquals("30", text(account, R.id.tv_main_account_unuse));
        // The remaining minutes are also saved to shared preferences, with the same 98 the screen
        // shows.
        assertEquals(98, SharedPrefUtil.getAccountRemainCallingTime(app));
        // The flag is 0 with an active package and 1 after expiry, as the last test checks.
        assertEquals(0, SharedPrefUtil.getUserIsCallPhone(app));
    }

    @Test
    public void myPackagesListsAndActivates() throws Exception {
        MyBillActivity bills = fromAccount(bought(false), R.id.myaccount_bill_btn_rl, MyBillActivity.class);
        RecyclerView list = bills.findViewById(R.id.recycle);
        thirdMyBillPackageRvAdapter rows = (thirdMyBillPackageRvAdapter) list.getAdapter();
        // Rows fill asynchronously. Idling the main looper afterwards lets the list lay out the
        // row before getChildAt(0).
        StandIns.await(() -> rows.getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("激活", ((TextView) list.getChildAt(0).findViewById(R.id.mybill_item_status)).getText().toString());
        // Tapping an unactivated row opens a two-button confirm dialog. Its right button starts
        // activation, and a single-button dialog later reports the result.
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        // After activation the order in the adapter is refreshed and its package_status reads "2".
        StandIns.await(() -> "2".equals(rows.getOrderByPos(0).getPackage_status()));
    }

    @Test
    public void billedCallRecordsListAndPage() throws Exception {
        Application app = StandIns.start();
        StandIns.register(app, NUMBER);
        Backend.call(NUMBER, "13900000051", 30);
        Thread.sleep(1100); // the page cursor is a time to the second
        // These 50 calls are all made more than a second after the first call, so the first is
        // strictly older and falls onto the second page.
        for (int i = 0; i < 50; i++) {
            Backend.call(NUMBER, "13900000000", 60);
        }
        CallRecordsActivity records = fromAccount(app, R.id.myaccount_orderrecord_btn_rl, CallRecordsActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_detail);
        StandIns.await(() -> list.getAdapter() != null);
        assertEquals(51, list.getAdapter().getItemCount()); // 50 records and the load-more footer
        // Scrolling to the footer loads the next page. The count becomes 52: 51 records plus the
        // footer.
        list.scrollToPosition(50);
        StandIns.await(() -> list.getAdapter().getItemCount() == 52);
        // The test scrolls again after the new row arrives and idles the looper, so position 50 is
        // laid out before findViewByPosition, which returns null for views not shown.
        list.scrollToPosition(50);
        shadowOf(Looper.getMainLooper()).idle();
        View oldest = list.getLayoutManager().findViewByPosition(50);
        assertEquals("13900000051", ((TextView) oldest.findViewById(R.id.record_item_number)).getText().toString());
        assertEquals("呼出", ((TextView) oldest.findViewById(R.id.record_item_type)).getText().toString());
    }

    @Test
    public void expiredPackageLeavesNoMinutesAndCannotBeActivated() throws Exception {
        Application app = bought(true);
        // Moves the order 31 days into the past, one day beyond its 30-day term, so the package
        // counts as expired.
        Backend.ageOrder(Backend.lastOrder(NUMBER), 31 * DAY);
        MyAccontActivity account = open(app, MyAccontActivity.class);
        StandIns.await(() -> "暂无".equals(text(account, R.id.tv_main_account_deadline)));
        assertEquals("0", text(account, R.id.tv_my_account_unuse_time));
        // The flag turns to 1 once no minutes are left.
        assertEquals(1, SharedPrefUtil.getUserIsCallPhone(app));

        MyBillActivity bills = open(app, MyBillActivity.class);
        RecyclerView list = bills.findViewById(R.id.recycle);
        StandIns.await(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已失效", ((TextView) list.getChildAt(0).findViewById(R.id.mybill_item_status)).getText().toString());
        list.getChildAt(0).performClick();
        // Tapping an expired row must not open the two-button activation dialog. If no dialog was
        // ever shown, getLatestDialog is null and instanceof is false, so the check also passes.
        assertFalse(ShadowDialog.getLatestDialog() instanceof thirdMTwoBtnDialog);
    }
}
