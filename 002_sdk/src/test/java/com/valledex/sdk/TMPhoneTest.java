/*
 * Checks a phone-side SDK whose request callback gets only the sender and the JSON, and whose
 * response takes no transaction id. Requests are faked by a broadcast followed by a looper drain.
 * Responses are read from Robolectric's recorded broadcasts.
 */
package com.valledex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TMPhoneTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final String pkg = app.getPackageName();

	private void request(String action, String target, String content) {
		TMWatchAppMessage msg = new TMWatchAppMessage(MessageType.app_req);
		msg.mPackageName = "watch.app";
		msg.mTargetPkg = target;
		msg.mContent = content;
		app.sendBroadcast(new Intent(action).putExtra("tmdata", msg));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void receiverHearsRequestsToItsOwnPackage() {
		List<String> heard = new ArrayList<>();
		TMPhoneSender.registerReceiver(app, new TMPhoneReceiver() {
			protected void onAppRequest(String from, JSONObject json) {
				heard.add(from + " " + json);
			}
		});
		// Only the first request is expected to arrive; the others target another package, carry
		// content that is not JSON, or use another app's action.
		request(pkg + ".request", pkg, "{\"q\":1}");
		request(pkg + ".request", "other.app", "{}");
		request(pkg + ".request", pkg, "not json");
		request("other.app.request", pkg, "{}");
		assertEquals(List.of("watch.app {\"q\":1}"), heard);
	}

	@Test
	public void sendAppResponse() throws Exception {
		TMPhoneSender.sendAppResponse(app, "watch.app", new JSONObject().put("r", 2));
		TMPhoneSender.sendAppResponse(app, "watch.app", null);
		// Both responses are read after sending, by index, so the list must hold exactly these two
		// broadcasts in send order; index 1 is the null-body call, expected as "{}".
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("com.valledex.sdk.broadcast", sent.get(0).getAction());
		TMWatchAppMessage msg = (TMWatchAppMessage) sent.get(0).getSerializableExtra("tmdata");
		assertEquals(MessageType.app_resp, msg.getMessageType());
		assertEquals(pkg, msg.getPackageName());
		assertEquals("watch.app", msg.mTargetPkg);
		assertEquals("{\"r\":2}", msg.getContent());
		assertEquals("{}", ((TMWatchMessage) sent.get(1).getSerializableExtra("tmdata")).getContent());
	}
}
