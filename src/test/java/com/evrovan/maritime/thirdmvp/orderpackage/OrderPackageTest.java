package com.evrovan.maritime.thirdmvp.orderpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.myaccount.MyAccontActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.pay.PayActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.PayDialog;
import com.evrovan.wificallingmidlibrary.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import standin.Backend;
import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class OrderPackageTest {
    private static final String NUMBER = "13800138009";

    private static Application user() throws Exception {
        Application app = StandIns.start();
        StandIns.register(app, NUMBER);
        return app;
    }

    /**
     * The cast needs the id to name a TextView under root; a wrong type throws ClassCastException,
     * and an id that is not found throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs after every test, passed or failed, because the app's payment store outlives a single
     * test.
     */
    @After
    public void forgetPayments() {
        Shop.forgetPayments();
    }

    @Test
    public void catalogueShowsTheStandInsPackages() throws Exception {
        OrderPackageActivity screen = Shop.open(user());
        GridView grid = screen.findViewById(R.id.package_all_gv);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("300分钟120元", text(screen.getWindow().getDecorView(), R.id.package_hot_name));
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("30分钟尝鲜卡", text(cell, R.id.package_item_name));
        assertEquals("10元", text(cell, R.id.package_item_price));
    }

    @Test
    public void orderQueriesUnpaidUntilPaidThenActivatesAndTheAccountShowsIt() throws Exception {
        Application app = user();
        Shop.orderFirst(Shop.open(app));
        String order = Backend.lastOrder(NUMBER);
        Intent result = Shop.paidInWeChat(app);
        // Before markPaid the backend still reports the order as unpaid, so the success panel
        // stays hidden once the query has finished.
        assertEquals(View.GONE, Shop.result(result).findViewById(R.id.pay_success_rl).getVisibility());

        // Flips the order to paid at the backend; a fresh PayActivity built from the same intent
        // then queries again and finds it paid.
        assertTrue(Backend.markPaid(order));
        PayActivity paid = Shop.result(result);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.pay_success_rl).getVisibility());
        paid.findViewById(R.id.pay_package_activite).performClick();
        // Activation runs behind a progress dialog; once that dialog is cleared, the answer dialog
        // is the latest one and can be read.
        StandIns.await(() -> MProgressDialog.getmProgressDialog() == null);
        assertEquals("套餐激活成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content));
        paid.findViewById(R.id.return_mywallet).performClick();
        // The return button starts the account screen; its recorded intent is taken from the pay
        // screen's shadow and built into a real activity.
        MyAccontActivity account = Robolectric.buildActivity(MyAccontActivity.class,
                shadowOf(paid).getNextStartedActivity()).setup().get();
        // The account reads its balance asynchronously, so the test polls the field until it shows
        // 100 rather than reading it once.
        StandIns.await(() -> "100".equals(text(account.getWindow().getDecorView(), R.id.tv_my_account_unuse_time)));
    }

    @Test
    public void orderWithNoPackageChosenOpensNoPayment() throws Exception {
        OrderPackageActivity screen = Shop.open(user());
        screen.findViewById(R.id.btn_order).performClick();
        // With no package chosen, the order button must neither open the pay dialog nor create an
        // order at the backend.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertNull(Backend.lastOrder(NUMBER));
    }

    @Test
    public void payQueryWithoutAnswerShowsTheTimeout() throws Exception {
        Application app = user();
        Shop.orderFirst(Shop.open(app));
        Intent result = Shop.paidInWeChat(app);
        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so the
        // pay query pointed at it cannot connect. The property is set after ordering, so only the
        // result screen's query is affected.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(Servers.SETTING, "http://127.0.0.1:" + closed.getLocalPort());
        }
        PayActivity screen = Shop.result(result);
        assertEquals(View.GONE, screen.findViewById(R.id.pay_success_rl).getVisibility());
        // The timeout appears in the framework's message view of an alert dialog, not in the app's
        // own dialog_content layout.
        assertEquals(app.getString(R.string.pay_server_timeout),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }
}
