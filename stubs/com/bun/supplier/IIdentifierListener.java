/*
 * Stand-in for the MSA device-identifier SDK (com.bun.supplier, not served by any registry): the app's listener of
 * the identifier lookup.
 */
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
