package com.evrovan.maritime.thirdmvp.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.wificallingmidlibrary.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void theMainScreenKeepsTheSessionAndOffersANewVersion() throws Exception {
        MainScreens.login();
        Backend.publishVersion("1.0.0.8", false, "market://details?id=com.evrovan.maritime", "New calling rates");
        MainActivity main = MainScreens.open();
        // The user info upload succeeded: the presenter bound the re-authentication service.
        StandIns.await(() -> shadowOf(main.getApplication()).getBoundServiceConnections().size() == 1);
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("New calling rates", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
    }
}
