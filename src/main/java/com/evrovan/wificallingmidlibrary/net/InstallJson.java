/*
 * Turns request beans into UTF-8 JSON HTTP bodies and builds a matching auth header string. Each
 * body is serialized with Gson with HTML escaping turned off, so characters such as < and & stay
 * literal. The noBody variants send the bean unchanged and log the last URL path segment with the
 * JSON. installJsonEntity first stamps the appkey, a timestamp in seconds and a sign from Api onto
 * the bean. GetHeader puts the same three values into a WIFICALLINGAUTH header.
 */
package com.evrovan.wificallingmidlibrary.net;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean.BaseNet;
import com.evrovan.wificallingmidlibrary.bean2.base.BaseRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

public class InstallJson {
	private static final String TAG = InstallJson.class.toString();

	public static HttpEntity installJsonEntitynoBody(String url, BaseNet request) {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String json = gson.toJson(request);
		// Keeps only the text after the last slash, e.g. ".../user/login" gives "login"; with no
		// slash lastIndexOf is -1, so the whole URL is kept.
		String urlLast = url.substring(url.lastIndexOf("/") + 1, url.length());

		JLog.i(TAG, "* rqandrp *" + urlLast + "参数 startTime: " + System.currentTimeMillis() + "：\n" + json);
		StringEntity localStringEntity = null;
		try {
			localStringEntity = new StringEntity(json, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null if building the entity threw, so callers may receive null.
		return localStringEntity;
	}

	public static HttpEntity installJsonEntitynoBody(String url, BaseRequest request) {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String json = gson.toJson(request);

		String urlLast = url.substring(url.lastIndexOf("/") + 1, url.length());

		JLog.i(TAG, "* rqandrp *" + urlLast + "参数 startTime: " + System.currentTimeMillis() + "：\n" + json);
		StringEntity localStringEntity = null;
		try {
			localStringEntity = new StringEntity(json, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localStringEntity;

	}

	public static HttpEntity installJsonEntity(BaseNet request) {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();

		request.setAppkey(Api.appkey);

		// One reading feeds both values: the timestamp gets seconds (12345678 ms gives "12345")
		// while getSign receives the full milliseconds.
		Long t = System.currentTimeMillis();
		request.setTimestamp(String.valueOf(t / 1000));
		request.setSign(Api.getSign(t));

		String json = gson.toJson(request);

		JLog.d(TAG, "* rqandrp *" + "BaseNet" + json);

		StringEntity localStringEntity = null;
		try {
			localStringEntity = new StringEntity(json, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localStringEntity;
	}

	public static String GetHeader() {
		Long t = System.currentTimeMillis();
		return " WIFICALLINGAUTH appkey=" + Api.appkey + ",timestamp=" + String.valueOf(t / 1000) + ",sign=" + Api.getSign(t);

	}

	// A timestamp of 0 means "use the current time"
	public static String GetHeader(Long timestamp) {
		// The Long is unboxed for the comparison, so a null argument throws NullPointerException
		// rather than falling back to the current time.
		Long t = timestamp != 0 ? timestamp : System.currentTimeMillis();
		return " WIFICALLINGAUTH appkey=" + Api.appkey + ",timestamp=" + String.valueOf(t / 1000) + ",sign=" + Api.getSign(t);

	}

}
