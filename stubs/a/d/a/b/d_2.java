/*
 * Stand-in for the HMS 2 client SDK (renamed a.d.a.*): the client an app builds with the APIs it uses (a_2 is its
 * builder) and connects to the mobile services. c() connects: it succeeds when the device has the services
 * (c_2.a(Context) is 0) and tells the callbacks either way.
 */
package a.d.a.b;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class d_2 {
    private final Context context;
    private final Set<String> apis;
    private final b_2 callbacks;
    private final c_2 failedListener;
    private boolean connected;

    private d_2(a_2 builder) {
        context = builder.context;
        apis = builder.apis;
        callbacks = builder.callbacks;
        failedListener = builder.failedListener;
    }

    /**
     * The callbacks run before c() returns; the real client connects asynchronously and calls back
     * later.
     */
    public void c() {
        int code = a.d.a.b.c_2.a().a(context);
        connected = code == 0;
        if (connected) {
            if (callbacks != null) {
                callbacks.onConnected();
            }
        } else if (failedListener != null) {
            failedListener.onConnectionFailed(new a.d.a.b.b_2(code));
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public Context getContext() {
        return context;
    }

    /** Whether the client was built with the API (or scope) of that name. */
    public boolean hasApi(String api) {
        return apis.contains(api);
    }

    public static class a_2 {
        private final Context context;
        private final Set<String> apis = new HashSet<>();
        private b_2 callbacks;
        private c_2 failedListener;

        public a_2(Context context) {
            this.context = context.getApplicationContext();
        }

        /** Adds an API with its options. */
        public a_2 a(String api, Object options) {
            // The options are dropped and only the name is kept, unlike the real builder, which
            // passes them to the API.
            apis.add(api);
            return this;
        }

        /** Adds an API or a scope. */
        public a_2 a(String api) {
            apis.add(api);
            return this;
        }

        public a_2 a(b_2 callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public a_2 a(c_2 failedListener) {
            this.failedListener = failedListener;
            return this;
        }

        public d_2 a() {
            return new d_2(this);
        }
    }

    public interface b_2 {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface c_2 {
        void onConnectionFailed(a.d.a.b.b_2 result);
    }
}
