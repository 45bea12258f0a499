/*
 * start registers for headset connection broadcasts and asks for the headset profile proxy. The
 * proxy's connected devices seed mAddressList and the broadcasts keep it current, with each real
 * addition or removal calling the callback once. link and unlink only switch the audio manager's
 * SCO and speaker state. stop undoes start: it turns the receiver off, closes the proxy, returns
 * the audio to the earpiece and clears the list. The calls must pair, since start and stop return
 * early when already in the requested state.
 */
package com.evrovan.maritime.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the addresses of the connected Bluetooth headsets (mAddressList) while a call holds audio, tells the
 * callback when that list changes, and moves the call's audio to a headset over SCO (link) or off it (unlink).
 */
public class MtcBluetoothHelper {
    private static final String TAG = MtcBluetoothHelper.class.getSimpleName();

    public interface Callback {
        void mtcBluetoothChanged();
    }

    /**
     * Public, and written by both the receiver and the proxy listener; it holds each address at
     * most once, which the contains checks ensure.
     */
    public final List<String> mAddressList = new ArrayList<String>();
    private final Context mContext;
    private final AudioManager mAudioManager;
    private final BluetoothAdapter mAdapter;
    private Callback mCallback;
    private BluetoothHeadset mHeadset;
    /**
     * Guards start and stop against repeated calls, and keeps a proxy that connects after stop
     * from refilling the list.
     */
    private boolean mStarted;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            // A missing state extra reads as disconnected.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            String address = device.getAddress();
            boolean changed;
            // Only the two end states change the list; connecting and disconnecting broadcasts
            // fall to the last branch and leave it as it is.
            if (state == BluetoothProfile.STATE_CONNECTED) {
                // contains runs first, so a repeated connected broadcast for the same headset adds
                // nothing and gives no callback.
                changed = !mAddressList.contains(address) && mAddressList.add(address);
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                // remove returns false for an address that was never added, so no callback
                // follows.
                changed = mAddressList.remove(address);
            } else {
                changed = false;
            }
            JLog.i(TAG, "headset " + address + " state:" + state + " count:" + mAddressList.size());
            if (changed) {
                notifyChanged();
            }
        }
    };

    private final BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            mHeadset = (BluetoothHeadset) proxy;
            if (!mStarted) {
                return;
            }
            // Merges the headsets that are already connected with any a broadcast added meanwhile,
            // and notifies once for the whole batch.
            boolean changed = false;
            for (BluetoothDevice device : proxy.getConnectedDevices()) {
                if (!mAddressList.contains(device.getAddress())) {
                    mAddressList.add(device.getAddress());
                    changed = true;
                }
            }
            if (changed) {
                notifyChanged();
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            // The address list is kept, and later broadcasts still update it.
            mHeadset = null;
        }
    };

    public MtcBluetoothHelper(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Starts following headset connections; the headsets already connected are read from the profile proxy. */
    public void start() {
        // A null default adapter means the device has no Bluetooth; start then does nothing,
        // mStarted stays false and stop also returns at once.
        if (mStarted || mAdapter == null) {
            return;
        }
        mStarted = true;
        mContext.registerReceiver(mReceiver, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        // The proxy arrives later through mProfileListener, not within this call.
        mAdapter.getProfileProxy(mContext, mProfileListener, BluetoothProfile.HEADSET);
    }

    /** Stops following, takes the audio off SCO and forgets the headsets. */
    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mContext.unregisterReceiver(mReceiver);
        if (mHeadset != null) {
            mAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mHeadset);
            mHeadset = null;
        }
        // Turns the speaker off as well, leaving the audio on the earpiece.
        unlink(false);
        mAddressList.clear();
    }

    public int getCount() {
        return mAddressList.size();
    }

    /** Routes the call audio to the connected headset with this address over SCO. */
    public void link(String address) {
        JLog.i(TAG, "link " + address);
        // Starting SCO only while it is off keeps repeated link calls from starting it twice.
        if (!mAudioManager.isBluetoothScoOn()) {
            mAudioManager.startBluetoothSco();
            mAudioManager.setBluetoothScoOn(true);
        }
    }

    /** Takes the call audio off the headset, to the speaker when speaker is true, else to the earpiece. */
    public void unlink(boolean speaker) {
        JLog.i(TAG, "unlink speaker:" + speaker);
        if (mAudioManager.isBluetoothScoOn()) {
            mAudioManager.setBluetoothScoOn(false);
            mAudioManager.stopBluetoothSco();
        }
        // Runs whether or not SCO was on, so unlink also switches between speaker and earpiece on
        // its own.
        mAudioManager.setSpeakerphoneOn(speaker);
    }

    private void notifyChanged() {
        if (mCallback != null) {
            mCallback.mtcBluetoothChanged();
        }
    }
}
