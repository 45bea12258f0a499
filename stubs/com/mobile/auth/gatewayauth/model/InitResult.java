/*
 * Stand-in for the Aliyun phone-number auth SDK (com.mobile.auth.gatewayauth, not served by any registry): what the
 * environment check found.
 */
package com.mobile.auth.gatewayauth.model;

public class InitResult {
    private final boolean can4GAuth;
    private final String simPhoneNumber;

    public InitResult(boolean can4GAuth, String simPhoneNumber) {
        this.can4GAuth = can4GAuth;
        this.simPhoneNumber = simPhoneNumber;
    }

    /** Whether the device can reach the carrier's gateway over mobile data. */
    public boolean isCan4GAuth() {
        return can4GAuth;
    }

    /** The SIM's number as the gateway shows it; "" when unknown. */
    public String getSimPhoneNumber() {
        return simPhoneNumber;
    }
}
