/*
 * Lists the calls a calling screen answers: caller name, speaker state, call-phase displays,
 * talk-time queries and listener teardown.
 */
package com.evrovan.maritime.mvp.call.calling;

import com.evrovan.maritime.contract.fragment.FragmentPresenter;

interface CallingViewContract extends FragmentPresenter {
    void setCallName(String callName);

    void setLoudFlag(boolean boolFlag);

    /**
     * CallingActivity returns the seconds its timer has counted since the call connected.
     */
    int getConnectedSeconds();

    void showDialing();

    void onCallEnded();

    void onCallConnected();

    void showConnected();

    void unregisterListeners();

    void showDisplayName(String displayName);

    void showIncomingCall();

    void showOutgoingCall();

    void setSpeakerChecked(boolean checked);

    void showTalking();

    void finishCall();

    int getTalkingTime();
}
