/*
 * Runs the network diagnostics screen for a registered user on a connected Wi-Fi network with a
 * set DHCP address. The test waits until the refresh button shows, taking that as the end of the
 * checks, then reads the IP, account, call-line result, log and info texts.
 */
package com.evrovan.maritime.thirdmvp.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.wificallingmidlibrary.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CheckNetActivityTest {
    /**
     * The id must name a TextView on the screen, or the cast fails.
     */
    private static String text(CheckNetActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void diagnosticsReportEveryStep() throws Exception {
        Application app = StandIns.start();
        StandIns.register(app, "13800138011");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the address with the first octet in the lowest byte: 0xC0, 0xA8, 0x01,
        // 0x0A read from low to high give 192, 168, 1, 10.
        dhcp.ipAddress = 0x0A01A8C0; // 192.168.1.10
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        CheckNetActivity screen = Robolectric.setupActivity(CheckNetActivity.class);
        // The refresh button becomes visible only when the checks end, so the text reads below
        // happen after all steps have written their results.
        StandIns.await(() -> screen.findViewById(R.id.checknet_refresh_btn).getVisibility() == View.VISIBLE);
        assertEquals("ip:192.168.1.10", text(screen, R.id.checknet_wifiinfo_ip_tv));
        assertEquals("账号：13800138011", text(screen, R.id.checknet_userinfo_name_tv));
        // The call line's check is a sign-in at the auth stand-in; the pings depend on the host having ping.
        assertTrue(text(screen, R.id.checknet_callnet_tv).startsWith("网络畅通"));
        assertTrue(text(screen, R.id.net_log).contains("鉴权成功"));
        // The info summary repeats the address read from the DHCP info.
        assertTrue(text(screen, R.id.net_info_tv).contains("ip:192.168.1.10"));
    }
}
