/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, not served by any registry). This host has no
 * identifier service: the lookup reports the device as not supported, with an empty OAID.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdk {
    /** Result of InitSdk: the device has no identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /** Looks the identifiers up and reports them to the listener; returns the lookup's result code. */
    public int InitSdk(Context context, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
