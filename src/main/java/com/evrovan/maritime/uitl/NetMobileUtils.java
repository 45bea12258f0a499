/*
 * Thin wrappers that forward to NetworkUtils and convert its result types to this class's enum and
 * to NetUtils.Consumer.
 */
package com.evrovan.maritime.uitl;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 网络信息: network type, reachability by ping and the device's addresses, read through
 * AndroidUtilCode's NetworkUtils (initialised with the app by MiddleTools).
 */
public class NetMobileUtils {

    /**
     * The constants must carry the same names as NetworkUtils' network types, since getNetworkType
     * converts by name.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public static NetworkType getNetworkType(Context context) {
        // Converts by constant name: the library's NETWORK_4G becomes this enum's NETWORK_4G.
        return NetworkType.valueOf(NetworkUtils.getNetworkType().name());
    }

    /**
     * Pings the host once; true when it answers.
     */
    public static boolean isAvailableByPing(String host) {
        // Blocks the calling thread until the ping ends, so call it off the main thread.
        return NetworkUtils.isAvailableByPing(host);
    }

    /**
     * Pings off the main thread and hands the result to the consumer on the main thread.
     */
    public static void isAvailableByPingAsync(String host, final NetUtils.Consumer<Boolean> consumer) {
        // Adapts the library's Consumer to NetUtils.Consumer, passing the Boolean on unchanged.
        NetworkUtils.isAvailableByPingAsync(host, new Utils.Consumer<Boolean>() {
            @Override
            public void accept(Boolean reachable) {
                consumer.accept(reachable);
            }
        });
    }

    /**
     * The first non-loopback address of an active interface (IPv4 or IPv6), "" when none.
     */
    public static String getIPAddress(boolean useIPv4) {
        return NetworkUtils.getIPAddress(useIPv4);
    }

    public static String getBroadcastIpAddress() {
        return NetworkUtils.getBroadcastIpAddress();
    }

    /**
     * Reads the address of the Wi-Fi connection only.
     */
    public static String getIpAddressByWifi(Context context) {
        return NetworkUtils.getIpAddressByWifi();
    }
}
