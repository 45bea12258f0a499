/*
 * Combines login and call initialisation into one stored state. Because the two results are
 * multiplied, a 0 from either one gives Meb_INIT_FAIL, which the call actions check.
 */
package com.evrovan.ebjar;

import android.content.Context;

public class EbDelegate {

    public static int sInitState;

    public static int getInitState() {
        return sInitState;
    }

    public interface InitStat {
        public static final int Meb_INIT_FAIL = 0;
        public static final int Meb_INIT_SUCCESS = 1;
        public static final int Meb_INIT_ALREADY = 2;
    }

    public static int init(Context context, Class<?> clazz) {
        // Both init calls always run, because Java evaluates both operands before multiplying.
        sInitState = EbLoginDelegate.init(context) * EbCallDelegate.init(context, clazz);
        return sInitState;
    }
}
