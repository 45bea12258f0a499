/*
 * Repeats a request while the reply is a redirect. Each Location is resolved against the current
 * URL and passed through Api.serverAddress. After five redirects, the last redirect reply is
 * returned to the caller unchanged.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import com.evrovan.jlog.JLog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Follows redirects itself (the clients turn OkHttp's off): the request goes again, with its method, headers and
 * body, to the Location the server gives, at most MAX_REDIRECTS times.
 */
public class InterceptorRedirect implements Interceptor {
    private static final String TAG = "InterceptorRedirect";
    private static final int MAX_REDIRECTS = 5;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        for (int i = 0; i < MAX_REDIRECTS && response.isRedirect(); i++) {
            String location = response.header("Location");
            // resolve handles relative Locations. A missing or unresolvable Location ends the
            // loop, and the redirect reply itself is returned.
            HttpUrl url = location == null ? null : request.url().resolve(location);
            if (url == null) {
                break;
            }
            JLog.i(TAG, "redirect to " + url);
            // The previous reply is closed before the next call so that its connection is
            // released.
            response.close();
            // The method and body are kept for every redirect status, 303 included.
            request = request.newBuilder().url(Api.serverAddress(url.toString())).build();
            response = chain.proceed(request);
        }
        return response;
    }
}
