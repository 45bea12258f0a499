/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the listener of location
 * results, called on the main thread.
 */
package com.baidu.location;

public interface b_2 {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String s, int i);
}
