/*
 * Tests how EbPushDelegate picks a push channel from the phone's maker and the manifest keys,
 * registers on it, and turns the intent of an opened notification into an EbPushMessage. device()
 * sets the brand and the whole manifest metadata and then runs init, so it must come before
 * register() or message(). The delegate is one shared instance, so each test sets the device
 * again.
 */
package com.evrovan.ebmsgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.evrovan.ebmsgpush.bean.EbPushMessage;
import com.evrovan.ebmsgpush.callback.RegisterIdCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class EbPushDelegateTest {
    // The payload keys MainActivity hands over (PushUtils.key).
    private static final String[] KEYS = {"notify_type", "callingnumber", "flagsysmsg", "msg_index", "h5url", "title"};
    private final Application app = RuntimeEnvironment.getApplication();
    private final EbPushDelegate delegate = EbPushDelegate.getInstance();

    /** "ok|fail channel id" for each answer the registration callback gets. */
    private List<String> register() {
        // The list is read as soon as setRegisterIdCallBack returns, so the tests expect the
        // answer to be given during that call.
        final List<String> answers = new ArrayList<>();
        delegate.setRegisterIdCallBack(app, new RegisterIdCallBack() {
            @Override
            public void registerSuccess(String typeName, String registerId, String registerMessage) {
                answers.add("ok " + typeName + " " + registerId);
            }

            @Override
            public void registerFailure(String typeName, String registerId, String registerMessage) {
                answers.add("fail " + typeName);
            }
        });
        return answers;
    }

    private EbPushMessage[] message(Intent intent) {
        // The "unset" value tells a callback that never ran apart from one that was handed null.
        final EbPushMessage[] got = {new EbPushMessage("unset", null)};
        delegate.setIntentDataCallBack(app, intent, KEYS, message -> got[0] = message);
        return got;
    }

    private void device(String brand, String... metaData) {
        ShadowBuild.setBrand(brand);
        ShadowBuild.setManufacturer(brand);
        Bundle bundle = new Bundle();
        // Arguments are key, value pairs, so their count must be even.
        for (int i = 0; i < metaData.length; i += 2) {
            bundle.putString(metaData[i], metaData[i + 1]);
        }
        // The whole bundle is replaced, so keys from an earlier device() call never carry over.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = bundle;
        delegate.init(app, false);
    }

    @Test
    public void registrationGivesTheInstallsIdThatTheAppSends() {
        device("samsung");
        String id = JPushInterface.getRegistrationID(app);
        assertEquals("[ok JIGUANG " + id + "]", register().toString());

        delegate.init(app, false);
        assertEquals("[ok JIGUANG " + id + "]", register().toString());
    }

    @Test
    public void aTappedNotificationsFieldsReachTheCallback() {
        device("samsung");
        // On the JIGUANG channel the fields come as JSON in EXTRA_EXTRA. Only names in KEYS are
        // kept, so "other" is dropped; the TreeMap sorts the keys so the string is stable.
        Intent tapped = new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "{\"notify_type\":\"2\",\"msg_index\":\"7\",\"other\":\"x\"}");
        assertEquals("{msg_index=7, notify_type=2}", new TreeMap<>(message(tapped)[0].getExtra()).toString());

        device("HUAWEI");
        Intent opened = new Intent().putExtra("notify_type", "3").putExtra("callingnumber", "1380001");
        assertEquals("{callingnumber=1380001, notify_type=3}", new TreeMap<>(message(opened)[0].getExtra()).toString());
    }

    @Test
    public void anIntentWithoutPushFieldsGivesNoMessage() {
        device("samsung");
        // Text that is not JSON and a null intent both give null.
        assertNull(message(new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "not json"))[0]);
        assertNull(message(null)[0]);

        device("vivo");
        assertNull(message(new Intent().putExtra("gotoHomeTab", false))[0]);
    }

    @Test
    public void theDeviceMakerChoosesTheChannel() {
        // Each maker is paired with its expected channel; Meizu has no channel of its own and gets
        // JIGUANG.
        String[][] makers = {{"OPPO", "OPPO"}, {"vivo", "VIVO"}, {"HUAWEI", "HUAWEI"}, {"Xiaomi", "MI"}, {"Meizu", "JIGUANG"}};
        for (String[] maker : makers) {
            // All four keys are given, so a refusal could only come from the maker check, not from
            // a missing key.
            device(maker[0], "OPPO_APPKEY", "k", "OPPO_APPSECRET", "s", "XIAOMI_APPID", "2882", "XIAOMI_APPKEY", "58");
            assertTrue(maker[0], register().get(0).startsWith("ok " + maker[1] + " "));
        }
    }

    @Test
    public void withoutTheAppKeysTheChannelRefusesToRegister() {
        // Xiaomi with the app id but no app key, and OPPO with no keys at all, both answer with a
        // failure naming the channel.
        device("Xiaomi", "XIAOMI_APPID", "2882");
        assertEquals("[fail MI]", register().toString());

        device("OPPO");
        assertEquals("[fail OPPO]", register().toString());
    }
}
