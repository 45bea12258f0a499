/*
 * Builds Retrofit AuthApi instances for three server bases, each on its own OkHttpClient. The v1
 * and v2 APIs use a client whose interceptor adds a signed Authorization header to every request,
 * while the legacy API's client only sets a JSON content type. Both clients ask for the connection
 * to close after each call and wait up to 60 seconds to connect or read. Every base address first
 * passes through serverAddress, so one system property can send all three to another host while
 * keeping their paths.
 */
package com.evrovan.ebauth.biz.network;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.evrovan.ebauth.biz.json.SignHelper;
import com.evrovan.ebauth.biz.util.SdkInitPrefs;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClientFactory {

	public static AuthApi createAuthApiV2(Context context) {
		Retrofit.Builder builderTemp = new Retrofit.Builder();
		builderTemp.baseUrl(serverAddress("https://203.0.113.1:18443/wfc/sdk/v2/"));
		// Retrofit tries converter factories in the order they were added and uses the first one
		// that returns a converter. NoBodyEntity responses are therefore taken by
		// NoBodyConverterFactory, and all other bodies, plus request bodies, fall through to Gson.
		builderTemp.addConverterFactory(NoBodyConverterFactory.create());
		builderTemp.addConverterFactory(GsonConverterFactory.create());
		builderTemp.client(createSignedClient(context));
		Retrofit retrofit = builderTemp.build();
		AuthApi authApi = retrofit.create(AuthApi.class);
		return authApi;
	}

	public static AuthApi createAuthApiV1(Context context) {
		Retrofit.Builder builderTemp = new Retrofit.Builder();
		builderTemp.baseUrl(serverAddress("https://203.0.113.1:18443/wfc/sdk/v1/"));
		builderTemp.addConverterFactory(NoBodyConverterFactory.create());
		builderTemp.addConverterFactory(GsonConverterFactory.create());
		builderTemp.client(createSignedClient(context));
		Retrofit retrofit = builderTemp.build();
		AuthApi authApi = retrofit.create(AuthApi.class);
		return authApi;
	}

	public static AuthApi createLegacyAuthApi(Context context) {
		Retrofit.Builder builderTemp = new Retrofit.Builder();
		builderTemp.baseUrl(serverAddress("http://203.0.113.2:8080/"));
		builderTemp.addConverterFactory(NoBodyConverterFactory.create());
		builderTemp.addConverterFactory(GsonConverterFactory.create());
		builderTemp.client(createJsonClient(context));
		Retrofit retrofit = builderTemp.build();
		AuthApi authApi = retrofit.create(AuthApi.class);
		return authApi;
	}

	// Adds the signed WIFICALLINGAUTH header to every request
	public static OkHttpClient createSignedClient(final Context context) {
		OkHttpClient.Builder builderTemp = new OkHttpClient.Builder();
		builderTemp.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Interceptor.Chain chain) throws IOException {
				// One millisecond reading supplies both the header timestamp, cut to whole seconds
				// (12345678 ms becomes 12345), and the value passed to SignHelper.truncateSign;
				// the app key is read from SdkInitPrefs on every request.
				Long timestamp = System.currentTimeMillis();
				Request.Builder builderTemp = chain.request().newBuilder();
				builderTemp.header("Authorization", " WIFICALLINGAUTH appkey=" + SdkInitPrefs.getAppKey(context) + ",timestamp=" + String.valueOf(timestamp / 1000) + ",sign=" + SignHelper.truncateSign(context, timestamp));
				builderTemp.header("connection", "close");
				return chain.proceed(builderTemp.build());
			}
		});
		builderTemp.connectTimeout(60, TimeUnit.SECONDS);
		builderTemp.readTimeout(60, TimeUnit.SECONDS);
		return builderTemp.build();
	}

	public static OkHttpClient createJsonClient(final Context context) {
		OkHttpClient.Builder builderTemp = new OkHttpClient.Builder();
		builderTemp.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Interceptor.Chain chain) throws IOException {
				System.currentTimeMillis();
				Request.Builder builderTemp = chain.request().newBuilder();
				builderTemp.header("Content-Type", "application/json; charset=utf-8");
				builderTemp.header("connection", "close");
				return chain.proceed(builderTemp.build());
			}
		});
		builderTemp.connectTimeout(60, TimeUnit.SECONDS);
		builderTemp.readTimeout(60, TimeUnit.SECONDS);
		return builderTemp.build();
	}

	// The setting maritime.server ("http://host:port") replaces the scheme, host and port of an address; the path stays
	private static String serverAddress(String address) {
		String server = System.getProperty("maritime.server");
		if (server == null || server.isEmpty()) {
			return address;
		}
		return server + address.substring(address.indexOf('/', address.indexOf("//") + 2));
	}
}
