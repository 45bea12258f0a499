/*
 * Lets IEbPush.getRegisterId report registration success or failure, each with a type name,
 * registration id and message.
 */
package com.evrovan.ebmsgpush.callback;

public interface RegisterIdCallBack {
    void registerSuccess(String typeName, String registerId, String registerMessage);

    void registerFailure(String typeName, String registerId, String registerMessage);
}
