/*
 * Receives payment results from the WeChat SDK and sends the user on to the next screen. Both
 * onCreate and onNewIntent pass the incoming intent to the IWXAPI handle, which calls back onResp;
 * onReq does nothing. When a payment succeeds, the last stored payment record and static order
 * fields are bundled for PayActivity. When the user cancels, the order package screen opens. Each
 * of these two paths then closes this activity through AppManager.
 */
package com.evrovan.maritime.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.thirdmvp.orderpackage.OrderPackageActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.pay.PayActivity;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.wificallingmidlibrary.dao.PayInfo;
import com.evrovan.wificallingmidlibrary.tools.PayDbUtils;
import com.evrovan.wificallingmidlibrary.tools.ShortCut;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private static final String TAG = "WXPayEntryActivity";
	private String paymentid;
	/**
	 * Registered with AppManager in onCreate; the same reference is later passed to
	 * AppManager.finishActivity to close this screen.
	 */
	private WeakReference<Activity> activityWeakReference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityWeakReference = new WeakReference<Activity>(this);
		AppManager.addActivity(activityWeakReference);
		api = WXAPIFactory.createWXAPI(this, "");
		// Hands the intent to the SDK, which calls onResp here when the intent carries a payment
		// response.
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the latest delivery when this
		// existing instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override

	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "onPayFinish errCode = " + resp.errCode);

		// Only responses to a pay command are handled; any other response type is ignored and the
		// activity stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			JLog.i(TAG,"resp.errCode:"+resp.errCode);
			if (resp.errCode == 0) {
				Log.i(TAG, "0==resp.errCode");//回调成功
				//查询最后一条交易号
				PayInfo payInfolast = new PayDbUtils(WXPayEntryActivity.this).queryLastonePay();
				// With no stored payment to query there is nothing to show, so the screen closes
				// without opening PayActivity.
				if (payInfolast == null) {
					AppManager.finishActivity(activityWeakReference);
					return;
				}
				paymentid = payInfolast.getPayment_id();
				Log.i(TAG, "paymentid =" + paymentid);

				JSONObject jsonObject = new JSONObject();

				try {
					// The result query is keyed by the locally stored payment id; trade_no is sent
					// empty.
					jsonObject.put("out_trade_no", payInfolast.getPayment_id());
					jsonObject.put("trade_no", "");
					JLog.i(TAG, "jsonObject =" + jsonObject);
					Bundle bundle = new Bundle();
					bundle.putString("queryJsonParams", jsonObject.toString());
					bundle.putString("Orderid", ShortCut.orderid);
					bundle.putString("Activetime", ShortCut.Activetime);
					bundle.putString("Userchoseactive", ShortCut.Userchoseactive);
					bundle.putString("pkgname",ShortCut.pkgname);
					// The package detail comes from the app-side ShortCut, while the order fields
					// above come from the library's ShortCut.
					bundle.putSerializable("package", com.evrovan.maritime.uitl.ShortCut.packagedetail);
					JLog.d(TAG,"jumpToPayResultWXPayEntryActivityPackageMessage:"+com.evrovan.maritime.uitl.ShortCut.packagedetail.toString());

					PayActivity.toThisActivity(WXPayEntryActivity.this, bundle);
					AppManager.finishActivity(activityWeakReference);
				} catch (Exception e) {
					e.printStackTrace();

				}
				Log.i(TAG, "jsonObject2 =" + jsonObject);
			} else if (-1 == resp.errCode) {//错误
				Log.i(TAG, "-1==resp.errCode");
				JLog.e(TAG, "错误 可能的原因：未打正式包，签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等");

			} else if (-2 == resp.errCode) {//用户取消
				Log.i(TAG, "-2==resp.errCode  用户取消 无需处理。发生场景：用户不支付了，点击取消，返回APP订购套餐界面");
				// On cancel, the user goes back to the package order screen with no extras.
				OrderPackageActivity.toThisActivity(WXPayEntryActivity.this,null);
				AppManager.finishActivity(activityWeakReference);
			} else {
				Log.i(TAG, "未知错误" + " resp.errCode:" + resp.errCode);
			}
		}
	}

}
