/*
 * Follows a package purchase: the package list, an order through EbPayProcess, the payment query
 * before and after the back end marks the order paid, then activation and the subscribed list.
 * Both callbacks push event names into events, and next takes them out one at a time in arrival
 * order, so every event that fires must be consumed in that order. The payment id comes from
 * PayDbUtils, where the order is kept until a query reports paySuccess.
 */
package com.evrovan.wificallingmidlibrary.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryResponse;
import com.evrovan.wificallingmidlibrary.bean.PrePayList;
import com.evrovan.wificallingmidlibrary.bean.PrePayRequest;
import com.evrovan.wificallingmidlibrary.bean.PrePay_package_list;
import com.evrovan.wificallingmidlibrary.tools.PayDbUtils;
import com.evrovan.wificallingmidlibrary.tools.ShortCut;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class PackageTest {
    private static final String NUMBER = "13800138002";
    private final List<String> events = new ArrayList<>();

    private final EbPayProcess.PayCallback payCallback = new EbPayProcess.PayCallback() {
        public void prepayok() {
            events.add("prepayok");
        }

        public void prepayFail(String msg) {
            events.add("prepayFail");
        }

        public void recievePaySyncResponse(JSONObject resultJson, String orderId, String first) {
            events.add("paid");
        }

        public void timeOut() {
            events.add("timeOut");
        }

        public void payNoNet() {
            events.add("payNoNet");
        }
    };

    private final EbPayProcess.PayQueryCallback queryCallback = new EbPayProcess.PayQueryCallback() {
        public void queryOk(PaymentQueryResponse response) {
        }

        public void paySuccess() {
            events.add("paySuccess");
        }

        public void payFail() {
            events.add("payFail");
        }

        public void orderFail() {
            events.add("orderFail");
        }

        public void queryFail(int queryFail) {
            events.add("queryFail " + queryFail);
        }

        public void timeOut() {
            events.add("timeOut");
        }

        public void payNoNet() {
            events.add("payNoNet");
        }
    };

    /**
     * Waits until at least one event is queued, then removes the oldest. An unconsumed event would
     * shift every later comparison.
     */
    private String next() {
        StandIns.await(() -> !events.isEmpty());
        return events.remove(0);
    }

    private StandIns.Reply activate(Application app) {
        StandIns.Reply reply = new StandIns.Reply();
        // Passes ShortCut.orderid as it is at the moment of each call.
        PackageProcess.activeDataVoicePackage(app, NUMBER, StandIns.password(app), ShortCut.orderid, "APP", reply);
        return reply;
    }

    @Test
    public void orderedPackageIsActivatedOnlyOnceThePaymentIsConfirmed() throws Exception {
        Application app = StandIns.start();
        StandIns.register(app, NUMBER);
        StandIns.Reply list = new StandIns.Reply();
        PackageProcess.getMaritimePackageMessage(app, NUMBER, StandIns.password(app), "0", "1", "50", list);
        // The first package in the list is the one ordered.
        JSONObject pkg = list.await("success").json.getJSONArray("package_list").getJSONObject(0);

        PrePayRequest order = new PrePayRequest();
        PrePay_package_list wanted = new PrePay_package_list();
        wanted.setBindnumber(NUMBER);
        wanted.setPackage_code(pkg.getString("package_code"));
        order.setPackage_list(wanted);
        PrePayList pay = new PrePayList();
        pay.setPay_type("WXPAY");
        pay.setPay_channel("APP");
        pay.setSubject(pkg.getString("package_name"));
        // The price is narrowed to float before String.valueOf, so a package_payprice of 30.0 is
        // sent as "30.0".
        pay.setTotal_amount(String.valueOf((float) pkg.getDouble("package_payprice")));
        order.setPay_list(pay);
        new EbPayProcess(app, order).excutePayProcess(payCallback);
        // The order made by prepay is kept in PayDbUtils even though payment fails on the device,
        // and its first row supplies the payment id.
        assertEquals("prepayok", next());
        assertEquals("prepayFail", next()); // no WeChat on this device to pay with
        String paymentId = new PayDbUtils(app).queryAllPAY().get(0).getPayment_id();
        // The query body carries the payment id as out_trade_no, with an empty trade_no.
        JSONObject paid = new JSONObject().put("out_trade_no", paymentId).put("trade_no", "");

        // Before the back end has the order as paid, activation is refused with 20000138 and the
        // query reports payFail.
        activate(app).await("failure 20000138");
        new EbPayProcess(app, null).excutePayQurery(paid, queryCallback);
        assertEquals("payFail", next());

        // markPaid on the back end's last order for NUMBER must succeed. The same query then
        // reports paySuccess and empties PayDbUtils, and only after that does activation succeed.
        assertTrue(Backend.markPaid(Backend.lastOrder(NUMBER)));
        new EbPayProcess(app, null).excutePayQurery(paid, queryCallback);
        assertEquals("paySuccess", next());
        assertTrue(new PayDbUtils(app).queryAllPAY().isEmpty());
        activate(app).await("success");
        StandIns.Reply mine = new StandIns.Reply();
        // The subscribed list then shows the package with package_status "2".
        PackageProcess.getAllpPackageInfo(app, NUMBER, StandIns.password(app), "", "2", mine);
        assertEquals("2", mine.await("success").json.getJSONArray("subpackage_list").getJSONObject(0).getString("package_status"));
    }
}
