/*
 * onReceive reads the current connectivity from ConnectivityManager rather than from the
 * broadcast's extras. It then updates ShortCut's shared error slot and notifies MineHandler.
 */
package com.evrovan.maritime.uitl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.main.minepage.MineFragment2;

/**
 * Registered by the main screen for connectivity changes. Losing the network records the no-network text in the
 * NETSTATE slot (the pages then refuse calls and SMS with the network dialog); getting it back clears that slot
 * again. Either way the mine page is asked to query the network account state anew.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "NetBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        JLog.i(TAG, "onReceive " + intent.getAction() + " connected:" + connected);
        // The same string is both written and compared, so the slot is cleared only while it still
        // holds this text.
        String nonet = context.getResources().getString(R.string.nonet);
        if (!connected) {
            ShortCut.SetErrInfo(nonet, ShortCut.NETSTATE);
        } else if (nonet.equals(ShortCut.OldErrinfoMap[ShortCut.NETSTATE])) {
            ShortCut.CancelErrInfo(ShortCut.NETSTATE);
        }
        // When MineHandler is null, only the error slot changes.
        if (ShortCut.MineHandler != null) {
            ShortCut.MineHandler.sendEmptyMessage(MineFragment2.QUERY_NET_ACCOUNT);
        }
    }
}
