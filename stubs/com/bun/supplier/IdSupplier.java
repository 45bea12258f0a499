/*
 * Stand-in for the MSA device-identifier SDK (com.bun.supplier, not served by any registry): the identifiers the
 * SDK found on the device.
 */
package com.bun.supplier;

public interface IdSupplier {

    /** The device's OAID; empty when the device has none. */
    String getOAID();
}
