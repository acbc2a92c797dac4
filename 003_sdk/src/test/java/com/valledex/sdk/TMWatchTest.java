/*
 * Checks the watch-side SDK in both directions with Robolectric. Sends are read back as the
 * message in the last recorded broadcast. Replies are faked by broadcasting a message on this
 * app's ".response" action and draining the main looper. Each test registers one receiver whose
 * callbacks append tagged lines to heard, so a test checks both which callbacks ran and in what
 * order. The tests fix how HTTP and app requests are packed, how Pebble data, ack and nack map to
 * actions, and which incoming messages are dropped.
 */
package com.valledex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valledex.sdk.pebble.PebbleDictionary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TMWatchTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final String response = app.getPackageName() + ".response";
	private final List<String> heard = new ArrayList<>();
	private final UUID uuid = UUID.randomUUID();

	private TMWatchMessage sent() {
		List<Intent> intents = shadowOf(app).getBroadcastIntents();
		Intent intent = intents.get(intents.size() - 1);
		assertEquals("com.valledex.sdk.broadcast", intent.getAction());
		return (TMWatchMessage) intent.getSerializableExtra("tmdata");
	}

	/**
	 * Takes any Serializable so that a test can also deliver a payload that is not a message.
	 */
	private void deliver(String action, Serializable msg) {
		app.sendBroadcast(new Intent(action).putExtra("tmdata", msg));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void register() {
		TMWatchSender.registerReceiver(app, new TMWatchReceiver() {
			protected void onPebbleData(Context c, int transId, String data) { heard.add("data " + transId + " " + data); }
			protected void onPebbleAck(Context c, int transId) { heard.add("ack " + transId); }
			protected void onPebbleNack(Context c, int transId) { heard.add("nack " + transId); }
			protected void onHttpResponse(Context c, JSONObject json) { heard.add("http " + json); }
			protected void onAppResponse(Context c, int retCode, JSONObject json) { heard.add("app " + retCode + " " + json); }
		});
	}

	@Test
	public void sendHttpRequest() throws Exception {
		TMWatchSender.sendHttpRequest(app, "http://h/x");
		assertEquals(MessageType.http_req, sent().getMessageType());
		assertEquals(app.getPackageName(), sent().getPackageName());
		// The URL travels inside the JSON content under the key "url", not as a field of its own.
		assertEquals("http://h/x", new JSONObject(sent().getContent()).getString("url"));
		assertThrows(IllegalArgumentException.class, () -> TMWatchSender.sendHttpRequest(app, null));
	}

	@Test
	public void sendAppRequest() throws Exception {
		TMWatchSender.sendAppRequest(app, "phone.app", new JSONObject().put("a", 1));
		TMWatchAppMessage msg = (TMWatchAppMessage) sent();
		assertEquals(MessageType.app_req, msg.getMessageType());
		assertEquals(app.getPackageName(), msg.getPackageName());
		assertEquals("phone.app", msg.mTargetPkg);
		assertEquals("{\"a\":1}", msg.getContent());
		TMWatchSender.sendAppRequest(app, "phone.app", null);
		assertEquals("{}", sent().getContent());
		assertThrows(IllegalArgumentException.class, () -> TMWatchSender.sendAppRequest(app, null, null));
	}

	@Test
	public void receiverHearsResponses() {
		register();
		TMWatchMessage http = new TMWatchMessage(MessageType.http_resp);
		http.mContent = "{\"t\":2}";
		deliver(response, http);
		TMWatchMessage resp = new TMWatchAppMessage(MessageType.app_resp);
		resp.mRetCode = 3;
		resp.mContent = "{}";
		deliver(response, resp);
		// The right message on another package's action is expected to be ignored.
		deliver("phone.app.response", http);
		// A String in the extra is not a message, so nothing is heard; the receiver is expected to
		// log "received bad intent" under TMLog as the test's first log line.
		deliver(response, "not a message");
		assertEquals(List.of("http {\"t\":2}", "app 3 {}"), heard);
		assertEquals("received bad intent", ShadowLog.getLogsForTag("TMLog").get(0).msg);
	}

	@Test
	public void sendPebbleMessages() {
		PebbleDictionary dict = new PebbleDictionary();
		dict.addString(1, "hi");
		assertTrue(TMWatchSender.sendPebbleMessage(app, uuid, 4, dict));
		TMWatchPebbleMessage msg = (TMWatchPebbleMessage) sent();
		assertEquals(MessageType.pebble_resp, msg.getMessageType());
		assertEquals("com.getpebble.action.app.RECEIVE " + dict.toJsonString() + " 4 " + uuid,
				msg.mAction + " " + msg.getContent() + " " + msg.mTransId + " " + msg.mUUid);
		assertTrue(TMWatchSender.sendPebbleAck(app, uuid, 5));
		assertEquals("com.getpebble.action.app.RECEIVE_ACK", ((TMWatchPebbleMessage) sent()).mAction);
		assertTrue(TMWatchSender.sendPebbleNack(app, uuid, 6));
		assertEquals("com.getpebble.action.app.RECEIVE_NACK", ((TMWatchPebbleMessage) sent()).mAction);
		// A null context or a null UUID makes the send return false without broadcasting, so the
		// count stays at the three earlier sends.
		assertFalse(TMWatchSender.sendPebbleAck(null, uuid, 7));
		assertFalse(TMWatchSender.sendPebbleMessage(app, null, 7, dict));
		assertEquals(3, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void receiverHearsPebbleTraffic() {
		register();
		// SEND, ACK and NACK are expected to map, in order, to the data, ack and nack callbacks;
		// any other Pebble action is dropped.
		for (String action : new String[] { "SEND", "ACK", "NACK", "OTHER" }) {
			TMWatchPebbleMessage msg = new TMWatchPebbleMessage(MessageType.pebble_req);
			msg.mAction = "com.getpebble.action.app." + action;
			msg.mTransId = 8;
			msg.mContent = "[]";
			deliver(response, msg);
		}
		assertEquals(List.of("data 8 []", "ack 8", "nack 8"), heard);
	}
}
