/*
 * Wraps the MtcCall SDK in static call actions (answer, end, DTMF, alert, dial, peer lookup) and
 * turns the SDK's local broadcast notifications into Callback events. init must run first: it
 * stores the Context that every method uses for resource strings, and it registers the receivers.
 * Each receiver parses a JSON "extra_info" payload for the call id and forwards to a weakly held
 * Callback, if one is set. The callCount field is shared by the receivers to track concurrent
 * calls. A first incoming call opens the call activity after a short delay, and any further
 * incoming call is ended at once.
 */
package com.evrovan.ebjar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.evrovan.ebjar.util.CallNotificationHelper;
import com.evrovan.jlog.JLog;
import com.cyvabex.cloud.lemon.MtcCall;
import com.cyvabex.cloud.lemon.MtcConstants;
import com.cyvabex.cloud.lemon.MtcUser;
import com.cyvabex.cloud.zmf.ZmfAudio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class EbCallDelegate {

    /**
     * When non-null, setCallback(null) launches the call activity for each stored id and then
     * discards the list.
     */
    private static ArrayList<Integer> pendingCallIds;
    private static String TAG = EbCallDelegate.class.getCanonicalName();
    /**
     * Held weakly, so registering a callback does not keep it alive. Once it is collected, events
     * are silently dropped because every receiver null-checks it.
     */
    private static WeakReference<Callback> callbackRef;
    /**
     * Set by init; when null, init returns 0 and registers no receivers.
     */
    private static Class<?> activityClass;
    /**
     * Null until init runs, so calling any action or receiving an event before then throws a
     * NullPointerException when resource strings are fetched.
     */
    public static Context currentContext;
    /**
     * Each receiver stays null until init creates and registers it, so repeated init calls
     * register each receiver at most once.
     */
    private static BroadcastReceiver incomingReceiver;
    private static BroadcastReceiver outgoingReceiver;
    private static BroadcastReceiver alertedReceiver;
    private static BroadcastReceiver connectingReceiver;

    private static BroadcastReceiver talkingReceiver;
    private static BroadcastReceiver didTermReceiver;
    private static BroadcastReceiver termedReceiver;
    private static BroadcastReceiver logoutReceiver;
    private static BroadcastReceiver logoutAudioReceiver;

    /**
     * Written by the incoming receiver and used in logs and in the notification shown when the
     * call activity is not launched.
     */
    private static String peerNumber;

    /**
     * Counts calls believed active: incoming increments it, outgoing forces it to 1, and term
     * events decrement it or reset it to 0. For example, a second incoming call raises it from 1
     * to 2 and is ended with code 1001.
     */
    private static int callCount;

    /**
     * Negative values are failure codes, zero is idle and positive values are call phases;
     * Callback extends this interface so implementers can use the constants unqualified.
     */
    public interface State{
        int CALL_FAIL_ANSWER_AUDIO_INIT = -7;

        int CALL_FAIL_CALL_AUDIO_INIT = -6;

        int CALL_FAIL_AUDIO_DEVICE = -5;

        int CALL_FAIL_CALL_PICKUPX = -4;

        int CALL_FAIL_CALL_DISCONNECTED = -3;

        int CALL_FAIL_ANSWER = -2;

        int CALL_FAIL_CALL = -1;

        int CALL_STATE_NONE = 0;

        int CALL_STATE_INCOMING = 1;

        int CALL_STATE_ANSWERING = 2;

        int CALL_STATE_CALLING = 3;

        int CALL_STATE_OUTGOING = 4;

        int CALL_STATE_ALERTED_RINGING = 5;

        int CALL_STATE_CONNECTING = 6;

        int CALL_STATE_TALKING = 7;

        int CALL_STATE_TIMING = 8;

        int CALL_STATE_PAUSED = 9;

        int CALL_STATE_DISCONNECTED = 10;

        int CALL_STATE_TERM_RINGING = 11;

        int CALL_STATE_ENDING = 12;

        int CALL_STATE_DECLINING = 13;
    }

    /**
     * Labels for interruption events, also inherited by Callback.
     */
    public interface Info{
        public static final String CALL_INFO_CALL_INTERRUPT = "Call Interrupt";
        public static final String CALL_INFO_CALL_RESUME = "Call Resume";
        public static final String CALL_INFO_CALL_PAUSE = "Call Pause";
    }

    /** 呼叫接听
     *
     * @param callId
     */
    public  static void answer(int callId)
    {
        // Unlike the other actions, answer does not check the init state. If the SDK does not
        // return ZOK, the call is ended with code 1000 instead of being left unanswered.
        JLog.d(TAG,currentContext.getResources().getString(R.string.answer_called) + callId);
        int iRc = MtcCall.Mtc_CallAnswer(callId, 0, true, false);

        if(MtcConstants.ZOK!= iRc )
        {
            MtcCall.Mtc_CallTerm(callId, 1000, "");
            JLog.d(TAG, currentContext.getResources().getString(R.string.answer_error)+ callId);
        }
    }



    /**
     * 呼叫挂断
     *
     * @param callId
     */
    public static void droped(int callId) {
        // Only Meb_INIT_FAIL blocks the action; any other state, including Meb_INIT_ALREADY, lets
        // the call be ended with code 1000.
        if (EbDelegate.getInitState() == EbDelegate.InitStat.Meb_INIT_FAIL) {
            Log.e(TAG, currentContext.getResources().getString(R.string.droped_excute_fail));
        } else {
            MtcCall.Mtc_CallTerm(callId, 1000, "");
        }
    }


    /**
     * 发送dtmf
     *
     * @param callId
     * @param dtmf
     *            {0,1,2,3,4,5,6,7,8,9,10(*),11(#)}
     * @param localPlayback
     *            {true:输出能够播放}
     */
    public static void dtmf(int callId, final int dtmf, boolean localPlayback)
    {
        // The digit code is passed through unchecked; the documented range 0–11 is left to the
        // SDK.
        if (EbDelegate.getInitState() == EbDelegate.InitStat.Meb_INIT_FAIL) {
            Log.e(TAG, currentContext.getResources().getString(R.string.dtmf_excute_fail));
        } else {
            MtcCall.Mtc_CallDtmf(callId, dtmf, localPlayback);
        }

    }

    /**
     * 发送dtmf
     *
     * @param callId
     * @param dtmf
     *            {0,1,2,3,4,5,6,7,8,9,10(*),11(#)}
     */
    public static void dtmf(int callId, final int dtmf) {
        // Same as the three-argument form, with local playback always on.
        if (EbDelegate.getInitState() == EbDelegate.InitStat.Meb_INIT_FAIL) {
            Log.e(TAG, currentContext.getResources().getString(R.string.dtmf_excute_fail));
        } else {
            MtcCall.Mtc_CallDtmf(callId, dtmf, true);
        }

    }


    /**
     * 呼叫回铃
     *
     * @param callId
     */
    public static void alert(int callId) {
        // Blocked only by a failed init; otherwise the SDK receives fixed alert arguments.
        if (EbDelegate.getInitState() == EbDelegate.InitStat.Meb_INIT_FAIL) {
            Log.e(TAG, currentContext.getResources().getString(R.string.alert_excute_fail));
        } else {
            MtcCall.Mtc_CallAlert(callId, 0, 2001, false);
        }

    }

    /**
     * 注册Callback
     *
     * @param callback
     *            Callback type
     */
    public static void setCallback(Callback callback) {
        // Each call replaces the previous reference. Passing null clears it and, if ids are
        // pending, hands each of those calls to the call activity instead.
        callbackRef = callback == null ? null : new WeakReference<>(callback);
        if (callback == null && pendingCallIds != null) {
            for (Integer callId : pendingCallIds) {
                launchCallActivity(callId);
            }
            pendingCallIds = null;
        }
    }

    public static Callback getCallback() {
        // Returns null if no callback was set, it was cleared, or the referent has been garbage
        // collected.
        return callbackRef == null ? null : callbackRef.get();
    }

    public static Callback getActiveCallback() {
        // Used by all receivers; it currently returns exactly what getCallback returns.
        return getCallback();
    }

    /**
     * 呼叫外呼
     *
     * @param dest
     *            npuser
     * @return Outgoing Info
     */
    public static int call(String dest) {
        // Returns -1 when init failed; otherwise it returns the SDK result of dialing a URI built
        // from dest with type 3.
        if (EbDelegate.getInitState() == EbDelegate.InitStat.Meb_INIT_FAIL) {
            Log.e(TAG, currentContext.getResources().getString(R.string.call_excute_fail));
            return -1;
        } else {
            int type = 3;
            String uri = MtcUser.Mtc_UserFormUri(type, dest);
            return MtcCall.Mtc_Call(uri, 0, true, false);
        }
    }

    /**
     * 获取对端用户号码
     * @param callId
     * @return
     *  对端用户Name
     */
    public static String getPeerNum(int callId) {
        // Returns an empty string when init failed; otherwise it returns the SDK's peer name as
        // is.
        if (EbDelegate.getInitState() == EbDelegate.InitStat.Meb_INIT_FAIL) {
            Log.e(TAG, currentContext.getResources().getString(R.string.getpeernum_excute_fail));
            return "";
        } else {
            String peer = MtcCall.Mtc_CallGetPeerName(callId);
            return peer;
        }
    }


    /** 初始化
     * @param context context
     * @param clazz activity class
     * @return return
     */
    public static int init(Context context, Class<?> clazz) {
        // The context is stored before the class check, so even a 0 return leaves currentContext
        // set. EbDelegate multiplies this result, so 0 makes the overall state Meb_INIT_FAIL.
        currentContext = context;
        setActivityClass(clazz);
        if (activityClass == null) {
            return 0;
        }
        // All notifications arrive through this app-local bus, so they reach these receivers only
        // when posted through LocalBroadcastManager.
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(context);
        if (incomingReceiver == null) {
            incomingReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    JLog.d(TAG,currentContext.getResources().getString(R.string.call_incoming_notification));
                    int callId = MtcConstants.INVALIDID;
                    try {
                        // Any exception while reading or parsing the payload drops the event
                        // before callCount changes.
                        String stringExtra = intent.getStringExtra("extra_info");
                        JSONObject jsonObject = (JSONObject) new JSONTokener(stringExtra).nextValue();
                        callId = jsonObject.getInt("MtcCallIdKey");
                        peerNumber = MtcCall.Mtc_CallGetPeerName(callId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // The count is raised before the check, so 1 means this is the only active
                    // call.
                    ++callCount;
                    if(callCount==1){
                        JLog.d(TAG,currentContext.getResources().getString(R.string.call_approach_onecallid)+ callId);
                        // The Handler binds to the looper of the thread running onReceive, so the
                        // delayed check runs on that same thread.
                        final Handler handler = new Handler();
                        final int callId1 = callId;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The name is re-read after the delay. This local variable shadows
                                // the static peerNumber, which the log lines below still use.
                                String peerNumber = MtcCall.Mtc_CallGetPeerName(callId1);
                                JLog.d(TAG,currentContext.getResources().getString(R.string.callid)+ callId1 +currentContext.getResources().getString(R.string.numfromjustalkcallnumber) + peerNumber+" CALL_APPROACH："+callCount);
                                // The activity opens only if a non-empty name is available and no
                                // term event has reset callCount to 0 during the delay. Otherwise
                                // a notification is shown with the name stored on arrival.
                                if(peerNumber!=null&&!peerNumber.equals("")
                                        &&callCount!=0){
                                    JLog.d(TAG,currentContext.getResources().getString(R.string.receive_call_jump_number) + EbCallDelegate.peerNumber);
                                    launchCallActivity(callId1);
                                }else{
                                    JLog.d(TAG,currentContext.getResources().getString(R.string.receive_call_but_not_jump_number) + EbCallDelegate.peerNumber);
                                    CallNotificationHelper.showNotification(currentContext,EbCallDelegate.peerNumber);
                                }
                            }
                        };
                        // The decision is deferred by 500 ms.
                        handler.postDelayed(runnable, 500);
                    }else {
                        Log.d(TAG,currentContext.getResources().getString(R.string.approach_morecallid)+ callId);
                        // Extra calls are ended with code 1001, but the count stays raised until
                        // their term events lower it.
                        MtcCall.Mtc_CallTerm(callId, 1001, "");
                    }
                    JLog.d(TAG,"this is incoming end");
                }
            };
            IntentFilter intentFilter = new IntentFilter("MtcCallIncomingNotification");
            local.registerReceiver(incomingReceiver, intentFilter);
        }

        if (outgoingReceiver == null) {
            outgoingReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    JLog.d(TAG,currentContext.getResources().getString(R.string.call_outgoing_notification));
                    // An outgoing call sets the count to 1 regardless of its previous value, so a
                    // new dial starts from a single active call.
                    callCount = 1;

                    int callId = MtcConstants.INVALIDID;
                    try {
                        String stringExtra = intent.getStringExtra("extra_info");
                        JSONObject jsonObject = (JSONObject) new JSONTokener(stringExtra).nextValue();
                        callId = jsonObject.getInt("MtcCallIdKey");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    Callback activeCallback;
                    if ((activeCallback = getActiveCallback()) != null) {
                        activeCallback.ebCallDelegateOutgoing(callId);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("MtcCallOutgoingNotification");
            local.registerReceiver(outgoingReceiver, intentFilter);
        }

        if (alertedReceiver == null) {
            alertedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    JLog.d(TAG,currentContext.getResources().getString(R.string.call_alerted_notification));
                    int callId = MtcConstants.INVALIDID;
                    int alerType;
                    try {
                        String stringExtra = intent.getStringExtra("extra_info");
                        JSONObject jsonObject = (JSONObject) new JSONTokener(stringExtra).nextValue();
                        callId = jsonObject.getInt("MtcCallIdKey");
                        // Both the id and the alert type keys are required; if either is missing,
                        // the event is dropped.
                        alerType = jsonObject.getInt("MtcCallAlertTypeKey");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    Callback activeCallback;
                    if ((activeCallback = getActiveCallback()) != null) {
                        activeCallback.ebCallDelegateAlerted(callId, alerType);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("MtcCallAlertedNotification");
            local.registerReceiver(alertedReceiver, intentFilter);
        }

        if (connectingReceiver == null) {
            connectingReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    JLog.d(TAG,currentContext.getResources().getString(R.string.call_connecting_notification));
                    try {
                        String stringExtra = intent.getStringExtra("extra_info");
                        JSONObject jsonObject = (JSONObject) new JSONTokener(stringExtra).nextValue();
                        // The payload is only parsed and its id read. Nothing is forwarded,
                        // because Callback has no connecting event.
                        jsonObject.getInt("MtcCallIdKey");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("MtcCallConnectingNotification");
            local.registerReceiver(connectingReceiver, intentFilter);
        }

        if (talkingReceiver == null) {
            talkingReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    JLog.d(TAG,currentContext.getResources().getString(R.string.call_talking_notification));
                    int callId = MtcConstants.INVALIDID;
                    try {
                        String stringExtra = intent.getStringExtra("extra_info");
                        JSONObject jsonObject = (JSONObject) new JSONTokener(stringExtra).nextValue();
                        callId = jsonObject.getInt("MtcCallIdKey");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    Callback activeCallback;
                    if ((activeCallback = getActiveCallback()) != null) {
                        activeCallback.ebCallDelegateTalking(callId);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("MtcCallTalkingNotification");
            local.registerReceiver(talkingReceiver, intentFilter);
        }

        if (didTermReceiver == null) {
            didTermReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    JLog.d(TAG,currentContext.getResources().getString(R.string.call_term_notification));
                    // Only the last remaining call is reported to the callback. The count returns
                    // to 0 once the event is parsed, whether or not a callback exists.
                    if (callCount == 1) {
                        int callId = MtcConstants.INVALIDID;
                        int statusCode = 0;
                        String description = null;

                        try {
                            String stringExtra = intent.getStringExtra("extra_info");
                            JSONObject jsonObject = (JSONObject) new JSONTokener(stringExtra).nextValue();
                            callId = jsonObject.getInt("MtcCallIdKey");
                            statusCode = jsonObject.getInt("MtcCallStatusCodeKey");
                            // The status code is required. The description is optional and is null
                            // when absent.
                            description = jsonObject.optString("MtcCallDescriptionKey", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        Callback activeCallback;
                        if ((activeCallback = getActiveCallback()) != null) {
                            activeCallback.ebCallDelegateDidTerm(callId, statusCode, description);
                        }
                        callCount=0;
                    } else if (callCount > 0) {
                        // For example, with two calls (count 2), the first term event silently
                        // lowers the count to 1 and the next one reaches the callback.
                        --callCount;
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("MtcCallDidTermNotification");
            local.registerReceiver(didTermReceiver, intentFilter);
        }

        if (termedReceiver == null) {
            termedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    JLog.d(TAG,currentContext.getResources().getString(R.string.call_termed_notification));
                    // Unlike the did-term receiver, this one resets the count before parsing, so a
                    // malformed payload still clears it.
                    if (callCount == 1) {
                        callCount = 0;
                        int callId = MtcConstants.INVALIDID;
                        int statusCode = -2;
                        String description = "";
                        try {
                            String stringExtra = intent.getStringExtra("extra_info");
                            JSONObject jsonObject = (JSONObject) new JSONTokener(stringExtra).nextValue();
                            callId = jsonObject.getInt("MtcCallIdKey");
                            statusCode = jsonObject.getInt("MtcCallStatusCodeKey");
                            // The initial -2 and empty string are always overwritten or the event
                            // is dropped, and a missing description yields null.
                            description = jsonObject.optString("MtcCallDescriptionKey", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        Log.d(TAG,"1");
                        Callback activeCallback;
                        if ((activeCallback = getActiveCallback()) != null) {
                            Log.d(TAG,"2");
                            activeCallback.ebCallDelegateTermed(callId, statusCode, description);
                            JLog.d(TAG,"已经执行通话被挂断回调");
                        }
                    } else if (callCount > 0) {
                        --callCount;
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("MtcCallTermedNotification");
            local.registerReceiver(termedReceiver, intentFilter);
        }

        if (logoutReceiver == null) {
            logoutReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Callback activeCallback;
                    if ((activeCallback = getActiveCallback()) != null) {
                        // With a callback, stopping audio is left to it; without one, all audio
                        // input and output is stopped here.
                        activeCallback.ebCallDelegateLogouted();
                    } else {
                        ZmfAudio.inputStopAll();
                        ZmfAudio.outputStopAll();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("MtcLogoutedNotification");
            local.registerReceiver(logoutReceiver, intentFilter);
        }

        if (logoutAudioReceiver == null) {
            logoutAudioReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // This second receiver on the same logout action stops all audio every time,
                    // including when a callback handled the logout.
                    ZmfAudio.inputStopAll();
                    ZmfAudio.outputStopAll();
                }
            };
            IntentFilter intentFilter = new IntentFilter("MtcLogoutedNotification");
            local.registerReceiver(logoutAudioReceiver, intentFilter);
        }

        return 1;
    }

    private static void launchCallActivity(int callId) {
        Intent intent = new Intent(currentContext,activityClass);
        // NEW_TASK is required when starting an activity from a non-Activity context. CLEAR_TOP
        // with SINGLE_TOP reuses an existing instance at the top of the task, which then receives
        // the intent through onNewIntent.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        intent.addFlags(flags);
        // The activity reads the call id and marks the launch as coming from a peer.
        intent.putExtra(MebConstants.CALL_ID, callId);
        intent.putExtra(MebConstants.COMEFROM,MebConstants.FRO_PEER);
        currentContext.startActivity(intent);
    }

    private static void setActivityClass(Class<?> clazz) {
        activityClass = clazz;
    }


    /**
     * The receivers invoke these methods on the thread that delivers the local broadcasts; the
     * State and Info constants are inherited.
     */
    public interface Callback extends Info, State{
        /**
         * Callback func
         * @param callId oid
         */
        void ebCallDelegateOutgoing(int callId);
        /**
         * Callback func
         * @param callId oid
         */
        void ebCallDelegateTalking(int callId);

        /**
         * Callback fun
         */
        void ebCallDelegateLogouted();

        /**
         * Callback func
         * @param callId oid
         * @param statusCode EbaulteCallStates
         * @param description msg
         */
        void ebCallDelegateDidTerm(int callId,int statusCode,String description);

        /**
         * Callback func
         * @param callId  oid
         * @param alertType null
         */
        void ebCallDelegateAlerted(int callId,int alertType);

        /**
         * Callback func
         * @param callId  oid
         * @param statusCode EbaulteCallStates
         * @param description  msg
         */
        void ebCallDelegateTermed(int callId,int statusCode,String description);

    }

}
