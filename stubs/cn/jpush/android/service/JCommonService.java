/*
 * Stand-in for the JPush SDK (cn.jpush.android): the service an app declares to keep the push connection; there
 * is no connection on this host.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
