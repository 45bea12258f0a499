/*
 * Checks the status line, Wi-Fi toggle and banner on the mine page. With a portal account and its
 * password stored, the status starts on the other-network text with the toggle off, and the banner
 * loads its default picture. Tapping the toggle logs the portal in, switches the status to the
 * satellite-network text and turns the toggle on.
 */
package com.evrovan.maritime.thirdmvp.main.minepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.main.MainScreens;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    @Test
    public void bannerShowsAndStatusTurnsToTheSatelliteNetworkOnceThePortalLogsTheAccountIn() throws Exception {
        String me = MainScreens.login();
        // The same portal password goes to the backend and to shared preferences, which are the
        // credentials the toggle's login is expected to use.
        Backend.addSubscriber(me, "246810", "portal-pass");
        SharedPrefUtil.setAAApassword(MainScreens.app, me, "portal-pass");
        MainActivity main = MainScreens.open();
        TextView status = main.findViewById(R.id.netstatus_content_tv);
        ToggleButton wifi = main.findViewById(R.id.wifi_tb);
        assertEquals("当前状态：已连接到其它网络！", status.getText().toString());
        assertFalse(wifi.isToggle());
        // With no ads published the banner shows its default picture, loaded through Glide.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is its pager. The first page's ImageView gets a drawable only
        // after the image load completes, so the test polls for it.
        StandIns.await(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        wifi.performClick();
        StandIns.await(() -> "当前状态：已连接到卫星网络！".contentEquals(status.getText()));
        // The backend's own record of the portal session is checked, not just the label on screen.
        assertTrue(Backend.portalOnline(me));
        assertTrue(wifi.isToggle());
    }
}
