/*
 * getIPAddress checks the active network first. On Wi-Fi it reads the address from WifiManager and
 * converts it with intIP2StringIP; otherwise it walks every interface for an IPv4 address. A Wi-Fi
 * address of 0 falls through to the interface walk instead of being returned.
 */
package com.evrovan.maritime.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The device's IPv4 address, as WeChat Pay wants it in spbill_create_ip: on Wi-Fi the address the
 * Wi-Fi interface was given, on a mobile network the first non-loopback IPv4 address of the
 * interfaces. null when there is no connected network.
 */
public class IpGetUtil {

    public static String getIPAddress(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            // Taken from the application context, so the WifiManager is not tied to a screen.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            // 0 means no address is assigned yet, so the interface walk is tried instead.
            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                return intIP2StringIP(wifiInfo.getIpAddress());
            }
        }
        try {
            // Returns on the first match in the system's interface order; getNetworkInterfaces may
            // return null, which ends the loop.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress address = addrs.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * WifiInfo keeps the address low byte first: 0x0100A8C0 is 192.168.0.1.
     */
    private static String intIP2StringIP(int ip) {
        // Each shift plus 0xFF mask takes one byte, lowest first: 0x0101A8C0 gives 192, 168, 1, 1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
