/*
 * Static helpers for phone-side messaging: answering a watch request with a TMWatchAppMessage
 * broadcast, registering a TMPhoneReceiver for its ".request" action, and sending data, ACK and
 * NACK intents for Pebble app messages.
 */
package com.valledex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valledex.sdk.pebble.PebbleDictionary;

import java.util.UUID;

import org.json.JSONObject;

public final class TMPhoneSender {

    private TMPhoneSender() {
    }

    public static void sendAppResponse(Context context, String targetPkg, int transId,
            JSONObject msg) {
        // A null message is sent as an empty JSON object, so mContent is "{}" rather than missing.
        if (msg == null)
            msg = new JSONObject();
        TMWatchAppMessage watchMsg = new TMWatchAppMessage(MessageType.app_resp);
        Context appContext = context.getApplicationContext();
        // The app's own package is recorded as sender, and transId echoes the id of the request
        // being answered.
        watchMsg.mPackageName = appContext.getPackageName();
        watchMsg.mTargetPkg = targetPkg;
        watchMsg.mTransId = transId;
        watchMsg.mContent = msg.toString();

        Intent intent = new Intent("com.valledex.sdk.broadcast");
        intent.putExtra("tmdata", watchMsg);
        context.sendBroadcast(intent);
    }

    public static void registerReceiver(Context context, TMPhoneReceiver receiver) {
        Context appContext = context.getApplicationContext();
        // This builds the same action string that TMPhoneReceiver checks, so registered receivers
        // pass that filter.
        String action = appContext.getPackageName() + ".request";
        IntentFilter itf = new IntentFilter();
        itf.addAction(action);
        context.registerReceiver(receiver, itf);
    }

    public static void sendDataToPebble(Context context, UUID uuid, PebbleDictionary data) {
        // -1 is used as the transaction id when the caller supplies none.
        sendDataToPebbleWithTransactionId(context, uuid, data, -1);
    }

    public static void sendDataToPebbleWithTransactionId(Context context, UUID uuid,
            PebbleDictionary data, int transactionId) {
        if (uuid == null) {
            throw new IllegalArgumentException("uuid cannot be null");
        }
        if (data == null) {
            throw new IllegalArgumentException("data cannot be null");
        }
        // An empty dictionary sends nothing, but only after the null checks have passed.
        if (data.size() == 0)
            return;

        Intent intent = new Intent("com.getpebble.action.app.SEND");
        intent.putExtra("uuid", uuid);
        intent.putExtra("transaction_id", transactionId);
        intent.putExtra("msg_data", data.toJsonString());
        context.sendBroadcast(intent);
    }

    public static void sendAckToPebble(Context context, UUID uuid, int transactionId) {
        // Unlike the send path, uuid is not checked for null here.
        Intent intent = new Intent("com.getpebble.action.app.ACK");
        intent.putExtra("transaction_id", transactionId);
        intent.putExtra("uuid", uuid);
        context.sendBroadcast(intent);
    }

    public static void sendNackToPebble(Context context, UUID uuid, int transactionId) {
        Intent intent = new Intent("com.getpebble.action.app.NACK");
        intent.putExtra("transaction_id", transactionId);
        intent.putExtra("uuid", uuid);
        context.sendBroadcast(intent);
    }

}
