/*
 * Covers OtherProcess calls outside the account flows: portal login and logout, the ad list, the
 * version check and UploadLog. setUp registers NUMBER, so the current user is set before each
 * test. The portal calls take a Got directly as their listener, while the Retrofit calls take its
 * observer.
 */
package com.evrovan.wificallingmidlibrary.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentRp;
import com.evrovan.wificallingmidlibrary.bean2.response.VersionUpRp;
import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodePortal;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class OtherProcessTest {
    private static final String NUMBER = "13800138005";
    private Application app;
    private OtherProcess process;

    @Before
    public void setUp() throws Exception {
        app = StandIns.start();
        StandIns.register(app, NUMBER);
        process = new OtherProcess(app);
    }

    @Test
    public void portalLoginNeedsThePortalPasswordAndLogsOut() {
        Backend.addSubscriber(NUMBER, "service-pw", "portal-pw");
        StandIns.Got<Object> probe = new StandIns.Got<>();
        // Before any portal login, baiduRedict answers with error code 1000.
        process.baiduRedict(probe);
        assertEquals(1000, probe.error().getCode());

        StandIns.Got<Object> wrong = new StandIns.Got<>();
        // A wrong portal password yields the code whose NetCodePortal description is checked. The
        // portal password, not the service one, then logs in, is saved with SharedPrefUtil for the
        // number, and makes baiduRedict succeed.
        process.certificate(NUMBER, "guess", wrong);
        assertEquals("上网账号或密码错误", NetCodePortal.getDes(wrong.error().getCode()));
        StandIns.Got<Object> login = new StandIns.Got<>();
        process.certificate(NUMBER, "portal-pw", login);
        login.get();
        assertTrue(Backend.portalOnline(NUMBER));
        assertEquals("portal-pw", SharedPrefUtil.getAAApassword(app, NUMBER));
        StandIns.Got<Object> online = new StandIns.Got<>();
        process.baiduRedict(online);
        online.get();

        StandIns.Got<Object> logout = new StandIns.Got<>();
        // portalLogout must leave the back end reporting the number offline.
        process.portalLogout(logout);
        logout.get();
        assertFalse(Backend.portalOnline(NUMBER));
    }

    @Test
    public void adsVersionAndLogUpload() {
        Backend.addAd("0", "Crew offer", "Half price minutes");
        StandIns.Got<AdvertismentRp> ads = new StandIns.Got<>();
        // The ad added for "0" comes first in the list returned for the same "0".
        process.netAdList("0", "0", "0", ads.observer());
        assertEquals("Crew offer", ads.get().getAd_list().get(0).getTitle());

        // Version 1.2.0, published with the force flag, is returned to a client at 1.0.0.
        // getIsforceupdating gives the flag as the string "true". version.value is read directly
        // because get has already waited.
        Backend.publishVersion("1.2.0", true, "http://127.0.0.1/app.apk", "new calls screen");
        StandIns.Got<VersionUpRp> version = new StandIns.Got<>();
        process.netVersionUpdate("1.0.0", version.observer());
        assertEquals("1.2.0", version.get().getNewversioncode());
        assertEquals("true", version.value.getIsforceupdating());

        StandIns.Got<String> upload = new StandIns.Got<>();
        // The upload carries the current user's number from setUp and the content, under a file
        // name ending in _android_<number>.zip.
        new UploadLogProcess(app).UploadLog("1", "title", "calls drop", upload);
        upload.get();
        Backend.Upload sent = Backend.uploads().get(0);
        assertEquals(NUMBER, sent.number);
        assertEquals("calls drop", sent.content);
        assertTrue(sent.fileName.endsWith("_android_" + NUMBER + ".zip"));
    }
}
