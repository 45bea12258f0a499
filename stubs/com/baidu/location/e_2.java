/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the location client. This
 * host has no location service: once started, each request reports a result with no fix to the listeners, on the
 * main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<b_2> listeners = new ArrayList<>();
    private g option;
    private boolean started;

    public e_2(Context context) {
    }

    /** Registers a listener of results. */
    public void a(b_2 listener) {
        listeners.add(listener);
    }

    public void a(g option) {
        this.option = option;
    }

    /** Starts the client. */
    public void c() {
        // Only sets the flag: unlike the SDK, no result follows start or the options' scan span,
        // so each result needs a().
        started = true;
    }

    /** Requests one result; ignored until the client is started. */
    public void a() {
        if (!started) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = new BDLocation(BDLocation.NO_FIX);
                for (b_2 listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
