/*
 * Defines the contract between the incoming-call presenter and its screen, covering ring and
 * vibration control, notification-service binding, harassment lookup and the hand-off to the
 * calling screen.
 */
package com.evrovan.maritime.thirdmvp.call.called;

import com.evrovan.maritime.thirdmvp.call.CallBaseContact;

public class CalledContact {
    interface Presenter extends CallBaseContact.Presenter {

        void handleRingMode(int currRing);

        void CancelNotificationService();

        void ShowNotificationService();

        //停止震动
        void VibratorOff();

        void stopRing();

        void bindNotificationService();

        void unbindNotificationService();

        //获取骚扰保护状态
        void getHarassmentProtectionState();

        void toCallingActivity();

    }
    /**
     * Screen callbacks the presenter uses to show the caller number, the harassment mark and the
     * end of the call.
     */
    interface View extends CallBaseContact.View {
        void showNumber(String phoneNumber);

        void showHarassmentProtectionState(String callType);

        void DroppedStatus(String reason, int code);
    }
}
