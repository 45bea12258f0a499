/*
 * Receives JPush notification and custom-message callbacks, flattens each payload's extras JSON
 * into a HashMap of strings, and hands it to PushUtils.doPushLogic. When a notification is tapped,
 * it also adds h5url and title and then calls doJPushJump. All three handlers parse the same way:
 * a key is read only if its name appears anywhere in the raw extras text. On a parse failure,
 * values read before it are kept, later ones stay empty strings, and the map is still dispatched.
 * SetOnBind stores a context and a callback, and the callback field is static, so the last bind
 * wins across instances.
 */
package com.evrovan.maritime.receiver;

import android.content.Context;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.uitl.PushUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MJpushReceiver extends JPushMessageReceiver {

	private static String OFFLINE = "mebofflinenotification";//离线消息

	private String peername;
	private LocalBroadcastManager broadcastManager;
	public static final String TAG = "MyJpushReceiver";

	private Context mContext;
	/**
	 * Static, so a value set through any instance is seen by every instance and by code that reads
	 * MJpushReceiver.mPushCallback directly.
	 */
	public static PushCallback mPushCallback;


	private static PushUtils pushUtils ;

	public interface PushCallback {
		void PushReceiveResult(String event_id, int type);
		void PushMessageResult(String event_id, int type,String message, String peername);
		void PushOpenDResult(String message,String peername,int type);
	}

	public MJpushReceiver() {
	}

	/**
	 * Writes the static callback through this, so binding on one instance replaces it everywhere,
	 * while mContext stays per instance.
	 */
	public void SetOnBind(Context context, PushCallback mPushCallback) {

		mContext = context;
		this.mPushCallback = mPushCallback;
		JLog.i(TAG,"SetOnBind:mPushCallback - "+this.mPushCallback);
	}


	@Override
	public void onNotifyMessageArrived(Context context,
			NotificationMessage message) {
		super.onNotifyMessageArrived(context, message);
		JLog.i(TAG, "onNotifyMessageArrived 收到了通知。通知内容是：" + message.toString());
		String extraString = message.notificationExtras;
		String extratitle = message.notificationTitle;
		HashMap<String,String> hashMap = new HashMap<>();
		String notify_type= "" ,callingnumber="",flagsysmsg="",msg_index="";


		try {
			JSONObject jsonObject = new JSONObject(extraString);
			// contains tests the raw text, not the JSON keys. If a name appears only inside a
			// value, get throws JSONException, and the reads after it are abandoned.
			if (extraString.contains("notify_type")) {
				// get(...).toString() accepts non-string values, so a numeric notify_type of 3
				// becomes "3".
				notify_type = jsonObject.get("notify_type").toString().trim();
			}
			//来电通知 或者 离线消息
			if (extraString.contains("callingnumber")) {
				callingnumber = jsonObject.getString("callingnumber").toString().trim();
			}
			//系统消息
			if (extraString.contains("flagsysmsg")) {
				flagsysmsg = jsonObject.getString("flagsysmsg").toString().trim();
			}
			if (extraString.contains("msg_index")){
				msg_index = jsonObject.getString("msg_index").toString().trim();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These puts sit after the try, so the map always carries all four keys, with an empty
		// string for any key that is missing or unparsed.
		hashMap.put("notify_type",notify_type);
		hashMap.put("callingnumber",callingnumber);
		hashMap.put("flagsysmsg",flagsysmsg);
		hashMap.put("msg_index",msg_index);
		// PushUtils is fetched through getInstance with the receiving context on each call.
		PushUtils.getInstance(context).doPushLogic(hashMap);
	}


	/**
	 * 用户点击打开通知时调用此方法
	 */
	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage message) {
		// Parsing is the same as on arrival, so the map has the same four keys, and the news page's
		// h5url and title that the jump reads.
		super.onNotifyMessageOpened(context, message);
		JLog.i(TAG, "onNotifyMessageOpened 用户点击打开了通知 - :" + message.toString());
		String extra = message.notificationExtras;
		String extratitle = message.notificationTitle;
        HashMap<String,String> hashMap = new HashMap<>();
		String notify_type = "" ,callingnumber="",flagsysmsg="",msg_index="";
		try {
			JSONObject jsonObject = new JSONObject(extra);
			if (extra.contains("notify_type")) {
				notify_type = jsonObject.get("notify_type").toString().trim();
			}
			//来电通知 或者 离线消息
			if (extra.contains("callingnumber")) {
					callingnumber = jsonObject.getString("callingnumber").toString().trim();
			}
			//系统消息
			if (extra.contains("flagsysmsg")) {
				flagsysmsg = jsonObject.getString("flagsysmsg").toString().trim();
			}
			if (extra.contains("msg_index")){
				msg_index = jsonObject.getString("msg_index").toString().trim();
			}
			// optString returns an empty string for an absent key and never throws. These lines
			// still sit after the getString calls, though, so an earlier failure skips them and
			// the map then lacks h5url and title.
			hashMap.put("h5url", jsonObject.optString("h5url").trim());
			hashMap.put("title", jsonObject.optString("title").trim());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		hashMap.put("notify_type",notify_type);
		hashMap.put("callingnumber",callingnumber);
		hashMap.put("flagsysmsg",flagsysmsg);
		hashMap.put("msg_index",msg_index);
		// doPushLogic runs first, and then doJPushJump is handed the same map.
		PushUtils.getInstance(context).doPushLogic(hashMap);
		PushUtils.getInstance(context).doJPushJump(hashMap);

	}


	/**
	 * 自定义消息就是消息推送里的“自定义信息”
	 */
	@Override
	public void onMessage(Context context, CustomMessage message) {
		super.onMessage(context, message);
		JLog.i(TAG, "onMessage-message 自定义消息- " + message.toString());
		Log.i(TAG, "thread:"+Thread.currentThread().getName());
		String content = message.message.trim();
		String extra = message.extra;
		String extratitle= message.title;
		HashMap<String,String> hashMap = new HashMap<>();
		String notify_type = "" ,callingnumber=""   ,flagsysmsg="",msg_index="";
		try {
			JSONObject jsonObject = new JSONObject(extra);
			// Custom messages carry their type under message_type. It is stored under the
			// notify_type map key, so doPushLogic sees a single key name for both message kinds.
			if (extra.contains("message_type")) {
				notify_type = jsonObject.getString("message_type").toString().trim() ;
			}
			//来电通知 或者 离线消息
			if (extra.contains("callingnumber")) {
				callingnumber = jsonObject.getString("callingnumber").toString().trim();
			}

			//系统消息
			if (extra.contains("flagsysmsg")) {
				flagsysmsg = jsonObject.getString("flagsysmsg").toString().trim();
			}
			if (extra.contains("msg_index")){
				msg_index = jsonObject.getString("msg_index").toString().trim();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JLog.i(TAG,"notify_type:" + notify_type);
		JLog.i(TAG,"callingnumber:" + callingnumber);
		JLog.i(TAG,"flagsysmsg:" + flagsysmsg);
		JLog.i(TAG,"msg_index:" + msg_index);
		hashMap.put("notify_type",notify_type);
		hashMap.put("callingnumber",callingnumber);
		hashMap.put("flagsysmsg",flagsysmsg);
		hashMap.put("msg_index",msg_index);
		PushUtils.getInstance(context).doPushLogic(hashMap);
	}

}
