/*
 * Drives the purchase path for the order tests. open loads the order screen and waits for its
 * catalogue; orderFirst picks the first package and pays with the WeChat option. paidInWeChat
 * replays the WeChat app's answer into WXPayEntryActivity and returns the intent of the result
 * screen it opens, and result opens that screen and waits for its pay query. Callers use them in
 * that order. forgetPayments clears the stored payments between tests.
 */
package com.evrovan.maritime.thirdmvp.orderpackage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.orderpackage.pay.PayActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.wxapi.WXPayEntryActivity;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.dao.PayInfo;
import com.evrovan.wificallingmidlibrary.tools.PayDbUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test support: buying on the order screen, and the WeChat app's answer to the app's pay request. */
public final class Shop {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private Shop() {
    }

    /** The order screen as its callers open it, its catalogue loaded. */
    public static OrderPackageActivity open(Application app) {
        // setup runs create, start and resume, so the screen sends its catalogue request at once.
        OrderPackageActivity screen = Robolectric.buildActivity(OrderPackageActivity.class,
                new Intent(app, OrderPackageActivity.class)).setup().get();
        GridView grid = screen.findViewById(R.id.package_all_gv);
        // The adapter fills asynchronously; waiting for a non-empty count keeps the later click on
        // item 0 from landing on an empty grid.
        StandIns.await(() -> grid.getAdapter().getCount() > 0);
        return screen;
    }

    /** Chooses the grid's first package (100分钟套餐) and orders it with WeChat Pay in the pay dialog. */
    public static void orderFirst(OrderPackageActivity screen) {
        ((GridView) screen.findViewById(R.id.package_all_gv)).performItemClick(null, 0, 0);
        // The order button opens the pay dialog, which then becomes the latest dialog read on the
        // next line.
        screen.findViewById(R.id.btn_order).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.rl_wechat).performClick();
        pay.findViewById(R.id.dialog_confirm).performClick();
        // The confirm sends the order behind a progress dialog; once it is cleared, the backend
        // has recorded the order that Backend.lastOrder returns.
        StandIns.await(() -> MProgressDialog.getmProgressDialog() == null);
    }

    /** WeChat reports the payment made (errCode 0) to WXPayEntryActivity; the intent of the result screen it opens. */
    public static Intent paidInWeChat(Application app) {
        Bundle answer = new Bundle();
        // A new PayResp keeps the int default 0 as its errCode, which is the paid answer; toBundle
        // writes its fields into the bundle.
        new PayResp().toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = answer;
        // Robolectric records the started activity instead of launching it, so the entry activity
        // is built by hand from the application shadow's next started intent.
        MMessageActV2.send(app, args);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // On a paid answer the entry activity starts the result screen; that intent is what
        // result() expects.
        return shadowOf(entry).getNextStartedActivity();
    }

    /** The pay result screen opened with the intent, once its pay query is answered. */
    public static PayActivity result(Intent intent) {
        // Each call builds a new PayActivity, so every call makes a fresh query to the backend.
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The wait ends when the query's progress dialog is gone, that is, once the backend has
        // answered or the query has failed.
        StandIns.await(() -> MProgressDialog.getmProgressDialog() == null);
        return screen;
    }

    /** Drops the payments the app keeps for querying: its store (a static session) outlives a test. */
    public static void forgetPayments() {
        // Reads every stored payment and deletes each one, which leaves the store empty for the
        // next test.
        PayDbUtils store = new PayDbUtils(RuntimeEnvironment.getApplication());
        for (PayInfo payment : store.queryAllPAY()) {
            store.deletePAY(payment);
        }
    }
}
