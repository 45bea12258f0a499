/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk): the receiver an app extends and declares (ACTION) for the
 * push service's broadcasts. A command's result (MiPushClient.registerPush sends "register") goes to
 * onCommandResult, and for "register" to onReceiveRegisterResult too; a message reaches the app through the
 * message methods.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_ARGUMENT = "argument";
    static final String EXTRA_RESULT_CODE = "result_code";

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra(EXTRA_COMMAND);
        // Only command results are handled. This stub never calls the notification or pass-through
        // message methods, which MiPush's receiver calls when the push service delivers a message.
        if (command == null) {
            return;
        }
        String argument = intent.getStringExtra(EXTRA_ARGUMENT);
        c_2 message = new c_2(command, argument == null ? Collections.<String>emptyList() : Collections.singletonList(argument),
                intent.getLongExtra(EXTRA_RESULT_CODE, 0L));
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            onReceiveRegisterResult(context, message);
        }
        onCommandResult(context, message);
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    /** The same call for the other build's message type; handed on to onCommandResult(MiPushCommandMessage). */
    public void onCommandResult(Context context, c_2 message) {
        onCommandResult(context, (MiPushCommandMessage) message);
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, d_2 message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveMessage(Context context, d_2 message) {
    }
}
