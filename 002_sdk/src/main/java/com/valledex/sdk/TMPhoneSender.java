package com.valledex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONObject;

public final class TMPhoneSender {

	private TMPhoneSender() {}
	
	public static void sendAppResponse(Context ctx, String packageName, JSONObject json) {
		if (json == null) json = new JSONObject();

		TMWatchAppMessage req = new TMWatchAppMessage(MessageType.app_resp);
		req.mPackageName = ctx.getApplicationContext().getPackageName();
		req.mTargetPkg = packageName;
		req.mContent = json.toString();
		Intent intent = new Intent("com.valledex.sdk.broadcast");
		intent.putExtra("tmdata", req);
		ctx.sendBroadcast(intent);
	}
	
	public static void registerReceiver(Context ctx, TMPhoneReceiver receiver) {
		String act = ctx.getApplicationContext().getPackageName() + ".request";
		IntentFilter filter = new IntentFilter();
		filter.addAction(act);
		ctx.registerReceiver(receiver, filter);
	}
}
