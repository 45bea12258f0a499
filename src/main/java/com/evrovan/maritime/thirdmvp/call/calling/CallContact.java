/*
 * Declares two nested interfaces for a call screen: View extends CallBaseContact.View, and
 * Presenter extends CallBaseContact.Presenter. No code here implements them. Both are
 * package-private, so their implementations must live in this package. Each implementer also has
 * to provide every method inherited from the CallBaseContact interfaces.
 */
package com.evrovan.maritime.thirdmvp.call.calling;

import com.evrovan.maritime.thirdmvp.call.CallBaseContact;

public class CallContact {


    /********************** Bridge from P to V **********************/

    interface View extends CallBaseContact.View {
        void showNumber(String number);

        void showtalkingLL();

        void showCallingLl();

        void showConnectingLl();

        void Dofinish();

        void Dofinish2();

        void DroppedStatus();

        void DounBindFloating();

        void unRegisterPhoneReceiver();

        void showFilureDialog(int code);

        void startCallingFilureTime();

        void SetLoudView(boolean isloud);

        void endCallingFilureTime();

        void setDropState();

        void showFailReason(int code);

        void showDropInfo(int value,int unit,int type);

        void ShowDroppedPopDailog();

        /**
         * This is the only View method that returns a value. The presenter side can read an
         * integer from the view through it instead of passing one in.
         */
        int GetstartSecound();

    }

    /******************* Bridge from V to P *************************/
    interface Presenter extends CallBaseContact.Presenter{

        void dtmf(int dtmf);
        void clearCallMode();
        void setCallMode(boolean isSysCall);
        void setupSpeaker(boolean on);
        void getAllCp();
        void getUserInfo();
        void updateDate(int presSecond);
        void ShowNotificationService();
        void CancelNotificationService();
        void bindNotificationService();
        void unbindNotificationService();
        void upLoadCallingFilure();

    }


}
