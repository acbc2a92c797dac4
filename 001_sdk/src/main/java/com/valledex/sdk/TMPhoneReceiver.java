/*
 * Turns incoming broadcasts into app requests for a subclass. Only an intent whose action is this
 * app's package plus ".request", and whose "tmdata" extra is a TMWatchAppMessage aimed at this
 * package, is accepted. Its content is parsed as JSON and passed to onAppRequest along with the
 * sender's package and the transaction id.
 */
package com.valledex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public abstract class TMPhoneReceiver extends BroadcastReceiver {

    protected abstract void onAppRequest(Context context, String pkgName, int transId, JSONObject msg);

    @Override
    public final void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        String action = intent.getAction();
        String pkgName = appContext.getPackageName();
        if (!(pkgName + ".request").equals(action))
            return;
        Object o = intent.getSerializableExtra("tmdata");
        if (!(o instanceof TMWatchAppMessage))
            return;
        TMWatchAppMessage watchMsg = (TMWatchAppMessage) o;
        if (!pkgName.equals(watchMsg.mTargetPkg))
            return;
        String remotePkg = watchMsg.getPackageName();
        // The try also wraps onAppRequest, so exceptions thrown by a subclass are dropped too.
        try {
            JSONObject msg = new JSONObject(watchMsg.getContent());
            onAppRequest(appContext, remotePkg, watchMsg.mTransId, msg);
        } catch (Exception e) {
            // Requests with malformed content are ignored
        }
    }

}
