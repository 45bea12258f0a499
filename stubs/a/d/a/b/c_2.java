/*
 * Stand-in for the HMS 2 client SDK (renamed a.d.a.*): the check that the device has the mobile services. They come
 * with the devices of their maker only (Build brand or manufacturer); elsewhere the service is missing, and there is
 * nothing here to install it from.
 */
package a.d.a.b;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    /** 0 when the device has the services, 1 when they are missing. */
    public int a(Context context) {
        // Goes by Build brand and manufacturer only; the SDK instead checks that its services
        // package is installed and new enough.
        return "huawei".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.MANUFACTURER) ? 0 : 1;
    }

    /** Whether the user can mend the failure by installing or updating the services. */
    public boolean a(int code) {
        return code != 0;
    }

    /** Would lead the user to install or update the services; there is none to get here, so the update fails. */
    public void a(Activity activity, int code, int requestCode, a_2 listener) {
        if (listener != null) {
            listener.onUpdateFailed(new b_2(code));
        }
    }

    public interface a_2 {
        void onUpdateFailed(b_2 result);
    }
}
