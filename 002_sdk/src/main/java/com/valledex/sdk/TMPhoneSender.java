/*
 * Sends app responses as TMWatchAppMessage broadcasts on one shared action, and registers a
 * TMPhoneReceiver for the ".request" action that the receiver checks for.
 */
package com.valledex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONObject;

public final class TMPhoneSender {

	private TMPhoneSender() {}
	
	public static void sendAppResponse(Context ctx, String targetPkg, JSONObject json) {
		// A null payload is sent as an empty JSON object, so mContent is never null.
		if (json == null) json = new JSONObject();

		TMWatchAppMessage resp = new TMWatchAppMessage(MessageType.app_resp);
		resp.mPackageName = ctx.getApplicationContext().getPackageName();
		resp.mTargetPkg = targetPkg;
		resp.mContent = json.toString();
		Intent intent = new Intent("com.valledex.sdk.broadcast");
		intent.putExtra("tmdata", resp);
		ctx.sendBroadcast(intent);
	}
	
	public static void registerReceiver(Context ctx, TMPhoneReceiver receiver) {
		// This must match the action that TMPhoneReceiver.onReceive compares against, or every
		// request is dropped.
		String act = ctx.getApplicationContext().getPackageName() + ".request";
		IntentFilter filter = new IntentFilter();
		filter.addAction(act);
		ctx.registerReceiver(receiver, filter);
	}
}
