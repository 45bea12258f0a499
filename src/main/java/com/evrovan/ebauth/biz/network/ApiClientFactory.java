package com.evrovan.ebauth.biz.network;

import android.content.Context;

import c.b0;
import c.t;
import c.w;
import c.z;

import com.evrovan.ebauth.biz.json.SignHelper;
import com.evrovan.ebauth.biz.util.SdkInitPrefs;

import e.q;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClientFactory {

	public static AuthApi createAuthApiV2(Context context) {
		q.b_2 builderTemp = new q.b_2();
		builderTemp.a("https://203.0.113.1:18443/wfc/sdk/v2/");
		builderTemp.a(NoBodyConverterFactory.create());
		builderTemp.a(e.t.a.a_2.b());
		builderTemp.a(createSignedClient(context));
		q retrofit = builderTemp.a();
		AuthApi authApi = retrofit.a(AuthApi.class);
		return authApi;
	}

	public static AuthApi createAuthApiV1(Context context) {
		q.b_2 builderTemp = new q.b_2();
		builderTemp.a("https://203.0.113.1:18443/wfc/sdk/v1/");
		builderTemp.a(NoBodyConverterFactory.create());
		builderTemp.a(e.t.a.a_2.b());
		builderTemp.a(createSignedClient(context));
		q retrofit = builderTemp.a();
		AuthApi authApi = retrofit.a(AuthApi.class);
		return authApi;
	}

	public static AuthApi createLegacyAuthApi(Context context) {
		q.b_2 builderTemp = new q.b_2();
		builderTemp.a("http://203.0.113.2:8080/");
		builderTemp.a(NoBodyConverterFactory.create());
		builderTemp.a(e.t.a.a_2.b());
		builderTemp.a(createJsonClient(context));
		q retrofit = builderTemp.a();
		AuthApi authApi = retrofit.a(AuthApi.class);
		return authApi;
	}

	// Adds the signed WIFICALLINGAUTH header to every request
	public static w createSignedClient(final Context context) {
		w.b_2 builderTemp = new w.b_2();
		builderTemp.a(new t() {
			@Override
			public b0 intercept(t.a_2 chain) throws IOException {
				Long timestamp = System.currentTimeMillis();
				z.b_2 builderTemp = chain.a().f();
				builderTemp.a("Authorization", " WIFICALLINGAUTH appkey=" + SdkInitPrefs.getAppKey(context) + ",timestamp=" + String.valueOf(timestamp / 1000) + ",sign=" + SignHelper.truncateSign(context, timestamp));
				builderTemp.a("connection", "close");
				return chain.a(builderTemp.a());
			}
		});
		builderTemp.a(60, TimeUnit.SECONDS);
		builderTemp.b(60, TimeUnit.SECONDS);
		return builderTemp.a();
	}

	public static w createJsonClient(final Context context) {
		w.b_2 builderTemp = new w.b_2();
		builderTemp.a(new t() {
			@Override
			public b0 intercept(t.a_2 chain) throws IOException {
				System.currentTimeMillis();
				z.b_2 builderTemp = chain.a().f();
				builderTemp.a("Content-Type", "application/json; charset=utf-8");
				builderTemp.a("connection", "close");
				return chain.a(builderTemp.a());
			}
		});
		builderTemp.a(60, TimeUnit.SECONDS);
		builderTemp.b(60, TimeUnit.SECONDS);
		return builderTemp.a();
	}
}
