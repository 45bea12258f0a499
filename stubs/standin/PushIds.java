/*
 * Shared by the push SDK stand-ins in stubs/ (cn.jpush, com.huawei.hms, a.d.a, com.xiaomi.mipush, com.vivo.push,
 * com.heytap.msp.push): the push services are not part of this host, so the stand-ins issue the device's id
 * themselves, one per service and app install (kept in the app's private preferences until its data is cleared).
 */
package standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushIds {
    private PushIds() {
    }

    /** The install's id for service, issued on first use. */
    public static String issue(Context context, String service) {
        String id = get(context, service);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(service, id).apply();
        }
        return id;
    }

    /** The install's id for service; "" until one is issued. */
    public static String get(Context context, String service) {
        return prefs(context).getString(service, "");
    }

    /** Drops the install's id; the next registration issues a new one. */
    public static void drop(Context context, String service) {
        prefs(context).edit().remove(service).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("standin_push_ids", Context.MODE_PRIVATE);
    }
}
