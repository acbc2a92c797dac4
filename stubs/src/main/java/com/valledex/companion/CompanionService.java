/*
 * A plain stand-in for the companion service of the watch and its phone, a host program that is
 * not rebuilt here. An app registers it for "com.valledex.sdk.broadcast"; it hands app requests
 * and responses on to their target package and answers an HTTP request with the JSON that its url
 * serves, fetched at once on the calling thread. Pebble traffic it leaves alone.
 */
package com.valledex.companion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valledex.sdk.MessageType;
import com.valledex.sdk.TMWatchAppMessage;
import com.valledex.sdk.TMWatchMessage;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class CompanionService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Object obj = intent.getSerializableExtra("tmdata");
		if (!(obj instanceof TMWatchMessage)) return;
		TMWatchMessage msg = (TMWatchMessage) obj;

		if (msg.getMessageType() == MessageType.app_req) {
			deliver(context, ((TMWatchAppMessage) msg).mTargetPkg + ".request", msg);
		} else if (msg.getMessageType() == MessageType.app_resp) {
			deliver(context, ((TMWatchAppMessage) msg).mTargetPkg + ".response", msg);
		} else if (msg.getMessageType() == MessageType.http_req) {
			TMWatchMessage resp = new TMWatchMessage(MessageType.http_resp);
			resp.mPackageName = msg.getPackageName();
			try (InputStream in = new URL(new JSONObject(msg.getContent()).getString("url")).openStream()) {
				resp.mContent = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (Exception e) {
				// a request that fails gets no answer
				return;
			}
			deliver(context, msg.getPackageName() + ".response", resp);
		}
	}

	private static void deliver(Context context, String action, TMWatchMessage msg) {
		context.sendBroadcast(new Intent(action).putExtra("tmdata", msg));
	}
}
