/*
 * Filters broadcasts down to requests for this app: the action must be its package name plus
 * ".request", and the "tmdata" extra must be a TMWatchAppMessage targeting the same package. The
 * sender package and the parsed JSON content then go to onAppRequest.
 */
package com.valledex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public abstract class TMPhoneReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		context = context.getApplicationContext();
		String act = intent.getAction();
		String mypkg = context.getPackageName();
		if (!(mypkg + ".request").equals(act)) return;
		
		Object obj = intent.getSerializableExtra("tmdata");
		if (!(obj instanceof TMWatchAppMessage)) return;
		
		TMWatchAppMessage req = (TMWatchAppMessage)obj;
		String targetPkg = req.mTargetPkg;
		// only handle requests addressed to this package
		if (!mypkg.equals(targetPkg)) return;
		
		String senderPkg = req.getPackageName();
		// A JSON parse failure, or any exception thrown by onAppRequest, is caught and ignored.
		try {
			onAppRequest(senderPkg, new JSONObject(req.getContent()));
		} catch (Exception e) {
		}		
	}
	
	protected abstract void onAppRequest(String fromPackageName, JSONObject json);
}
