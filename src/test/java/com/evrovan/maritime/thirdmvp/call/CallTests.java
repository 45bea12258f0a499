/*
 * Helpers shared by the call-screen tests, each building one step of a user's path so that a test
 * can chain them. start prepares the application, the bound services and ME's engine login.
 * buyPackage drives the order, payment, payment query and activation in turn, and userInfo waits
 * for the stored call state. ring and dial open the incoming and outgoing call screens from the
 * intents the app fires. Every waiting step polls through StandIns.await until its condition
 * holds, so a helper returns only once the asynchronous work it started has finished; start must
 * come first in each test, since the others rely on ME's registration and the services.
 */
package com.evrovan.maritime.thirdmvp.call;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvabex.cloud.lemon.MtcApi;
import com.cyvabex.cloud.lemon.MtcCall;
import com.cyvabex.cloud.lemon.MtcCli;
import com.evrovan.maritime.service.thirdFloatingViewService;
import com.evrovan.maritime.thirdmvp.call.called.CalledActivity;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.thirdmvp.myaccount.MyAccontPresenter;
import com.evrovan.maritime.uitl.NotificationService;
import com.evrovan.maritime.uitl.NotificationServiceForCalled;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.bean.PaymentQueryResponse;
import com.evrovan.wificallingmidlibrary.bean.PrePayList;
import com.evrovan.wificallingmidlibrary.bean.PrePayRequest;
import com.evrovan.wificallingmidlibrary.bean.PrePay_package_list;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.EbPayProcess;
import com.evrovan.wificallingmidlibrary.process.InitProcess;
import com.evrovan.wificallingmidlibrary.process.LoginProcess2;
import com.evrovan.wificallingmidlibrary.process.PackageProcess;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.PayDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;

/** The call screens' test support: a registered user on a device, the package a real user buys, and dialling. */
final class CallTests {
    /**
     * The test user's number; every helper registers, logs in, bills and queries under it.
     */
    static final String ME = "13800138088";

    private CallTests() {
    }

    /**
     * Stand-ins up, the SDKs initialised with the incoming-call screen (as MyApplication does), ME registered, the
     * permissions the app holds and the call screens' services bindable.
     */
    static Application start() throws Exception {
        Application app = StandIns.start();
        // Naming CalledActivity here is what lets ring read the incoming-call screen as the next
        // activity the application starts.
        InitProcess.init(app, CalledActivity.class);
        StandIns.register(app, ME);
        // The engine's login outlives a test: ME logs in to it anew, so that the calls it bills are ME's.
        MtcApi.logout();
        // Runs the main-thread work the logout posted before online reads the engine state.
        shadowOf(Looper.getMainLooper()).idle();
        online(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.RECORD_AUDIO);
        // Each call-screen service is created once and registered on the shadow application, so a
        // bindService for that intent connects to this instance's binder.
        for (Class<? extends Service> type : Arrays.asList(NotificationService.class, NotificationServiceForCalled.class,
                thirdFloatingViewService.class)) {
            Intent intent = new Intent(app, type);
            Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                    service.onBind(intent));
        }
        return app;
    }

    /** ME orders the first package, the billing service confirms the payment, and ME activates it. */
    static void buyPackage(Application app) throws Exception {
        StandIns.Reply list = new StandIns.Reply();
        PackageProcess.getMaritimePackageMessage(app, ME, StandIns.password(app), "0", "1", "50", list);
        // The reply's await blocks until the listing reports success; only the first package of
        // the returned list is ordered.
        JSONObject pkg = list.await("success").json.getJSONArray("package_list").getJSONObject(0);
        PrePayRequest order = new PrePayRequest();
        PrePay_package_list wanted = new PrePay_package_list();
        wanted.setBindnumber(ME);
        wanted.setPackage_code(pkg.getString("package_code"));
        order.setPackage_list(wanted);
        PrePayList pay = new PrePayList();
        pay.setPay_type("WXPAY");
        pay.setPay_channel("APP");
        pay.setSubject(pkg.getString("package_name"));
        // The price is narrowed to float before String.valueOf, so the amount is written at float
        // precision; a price of 29.9 gives "29.9".
        pay.setTotal_amount(String.valueOf((float) pkg.getDouble("package_payprice")));
        order.setPay_list(pay);
        Pay payment = new Pay();
        // Placing the order ends in the callback's prepayok, and the payment row it stores locally
        // is read below.
        new EbPayProcess(app, order).excutePayProcess(payment);
        StandIns.await(() -> payment.events.contains("prepayok"));
        // The order is marked paid on the backend before the query, so the query that follows
        // reports success and fires paySuccess.
        Backend.markPaid(Backend.lastOrder(ME));
        // Reads the payment id from the first row of the local payment table, since the query
        // needs it as out_trade_no.
        String paymentId = new PayDbUtils(app).queryAllPAY().get(0).getPayment_id();
        new EbPayProcess(app, null).excutePayQurery(new JSONObject().put("out_trade_no", paymentId), payment);
        StandIns.await(() -> payment.events.contains("paySuccess"));
        StandIns.Reply active = new StandIns.Reply();
        // Activation uses the order the backend recorded last for ME, which is the one paid for
        // above.
        PackageProcess.activeDataVoicePackage(app, ME, StandIns.password(app), Backend.lastOrder(ME), "APP", active);
        active.await("success");
    }

    /** What the payment of an order tells the app. */
    private static final class Pay implements EbPayProcess.PayCallback, EbPayProcess.PayQueryCallback {
        final List<String> events = new ArrayList<>();

        public void prepayok() {
            events.add("prepayok");
        }

        public void paySuccess() {
            events.add("paySuccess");
        }

        public void prepayFail(String msg) {
        }

        public void recievePaySyncResponse(JSONObject resultJson, String orderId, String first) {
        }

        public void queryOk(PaymentQueryResponse response) {
        }

        public void payFail() {
        }

        public void orderFail() {
        }

        public void queryFail(int code) {
        }

        public void timeOut() {
        }

        public void payNoNet() {
        }
    }

    /** The account screen's user-info request, which stores the call state (0 may call, 1 no package, 2 no minutes). */
    static void userInfo(Application app, int callState) {
        // Resetting to -1, which none of the states uses, makes the wait below see the value
        // stored by this request; asking for 0 right after an earlier 0 would otherwise pass at
        // once.
        SharedPrefUtil.setUserIsCallPhone(-1, app);
        new MyAccontPresenter(app).getAccontMsg();
        StandIns.await(() -> SharedPrefUtil.getUserIsCallPhone(app) == callState);
    }

    /** ME is online (the main screen's engine login), a call from number comes in; the screen EbCallDelegate opens. */
    static CalledActivity ring(Application app, String number) {
        online(app);
        // The 500 ms of main-looper time lets the incoming call reach the app and start
        // CalledActivity before the started intent is read.
        MtcCall.incomingCall(number);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The intent carries the call's extras, such as call_id, which the tests read back.
        return Robolectric.buildActivity(CalledActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** ME logs in to the call engine as the main screen does, unless it is logged in. */
    private static void online(Application app) {
        // Skipping when already logged in keeps ring from logging in again after start has.
        if (MtcCli.Mtc_CliGetState() != MtcCli.LOGGED_IN) {
            List<Object> online = new ArrayList<>();
            // The call SDK holds the login listener weakly: as the main screen keeps its LoginProcess2, so does this.
            LoginProcess2 login = new LoginProcess2(app);
            login.justLogin(new SubscriberOnNextListener<Object>() {
                public void onNext(Object o) {
                    online.add(o);
                }

                public void onError(ApiException e) {
                }
            });
            // Only onNext ends the wait; onError does nothing, so a failed login leaves the wait
            // unsatisfied.
            StandIns.await(() -> !online.isEmpty());
            login.clearJustCallback();
        }
    }

    /** A screen of the app the user dials from. */
    static Activity host() {
        // A bare AppCompatActivity is enough to start screens from and to host any prompt dial
        // shows.
        return Robolectric.setupActivity(AppCompatActivity.class);
    }

    /** Dials as the records page does; the call screen it starts, or null when none was started. */
    static CallingActivity dial(Activity from, String number) {
        // These are the extras the records page passes; come names the page the call was placed
        // from.
        Bundle bundle = new Bundle();
        bundle.putString("peernumber", number);
        bundle.putString("come", "RecordFragment");
        CallingActivity.toThisActivity(from, bundle);
        // Instead of starting the call screen, dialling may only show a prompt, as for a user with
        // no package or no minutes, which is why a missing intent yields null.
        Intent started = shadowOf(from).getNextStartedActivity();
        return started == null ? null : Robolectric.buildActivity(CallingActivity.class, started).setup().get();
    }
}
