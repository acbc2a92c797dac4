/*
 * Checks the phone-side SDK against the broadcasts Robolectric records. Outgoing messages are read
 * back from the last broadcast intent. Incoming requests are faked by broadcasting a message and
 * then draining the main looper. The receiver test expects a request to reach the listener only if
 * it is well formed, addressed to this app and sent on this app's action. The sender tests pin the
 * shape of app responses and of Pebble data, ack and nack intents, including their defaults and
 * null handling.
 */
package com.valledex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valledex.sdk.pebble.PebbleDictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TMPhoneTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final String pkg = app.getPackageName();
	/**
	 * JUnit builds a new instance for each test method, so each test gets a fresh random UUID; the
	 * Pebble tests only check that it is echoed back.
	 */
	private final UUID uuid = UUID.randomUUID();

	/**
	 * Returns the most recent recorded broadcast, so it must be called right after the send under
	 * test; with no broadcast yet, get(-1) throws.
	 */
	private Intent sent() {
		List<Intent> intents = shadowOf(app).getBroadcastIntents();
		return intents.get(intents.size() - 1);
	}

	private TMWatchAppMessage sentMessage() {
		assertEquals("com.valledex.sdk.broadcast", sent().getAction());
		return (TMWatchAppMessage) sent().getSerializableExtra("tmdata");
	}

	/**
	 * Fakes an incoming app_req from "watch.app" with transaction id 9. Idling the main looper
	 * delivers the broadcast, so registered receivers have run before the caller asserts.
	 */
	private void request(String action, String target, String content) {
		TMWatchAppMessage msg = new TMWatchAppMessage(MessageType.app_req);
		msg.mPackageName = "watch.app";
		msg.mTargetPkg = target;
		msg.mTransId = 9;
		msg.mContent = content;
		app.sendBroadcast(new Intent(action).putExtra("tmdata", msg));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void receiverHearsRequestsToItsOwnPackage() {
		List<String> heard = new ArrayList<>();
		TMPhoneSender.registerReceiver(app, new TMPhoneReceiver() {
			protected void onAppRequest(Context c, String from, int transId, JSONObject json) {
				heard.add(from + " " + transId + " " + json);
			}
		});
		// Only the first of these four requests should be heard. The second names another target
		// package, the third carries content that is not JSON, and the fourth uses another app's
		// request action.
		request(pkg + ".request", pkg, "{\"q\":1}");
		request(pkg + ".request", "other.app", "{}");
		request(pkg + ".request", pkg, "not json");
		request("other.app.request", pkg, "{}");
		assertEquals(List.of("watch.app 9 {\"q\":1}"), heard);
	}

	@Test
	public void sendAppResponse() throws Exception {
		TMPhoneSender.sendAppResponse(app, "watch.app", 7, new JSONObject().put("r", 2));
		TMWatchAppMessage msg = sentMessage();
		assertEquals(MessageType.app_resp, msg.getMessageType());
		assertEquals(pkg, msg.getPackageName());
		assertEquals("watch.app", msg.mTargetPkg);
		assertEquals(7, msg.mTransId);
		assertEquals("{\"r\":2}", msg.getContent());
		// A null JSON body is expected to go out as the empty object "{}".
		TMPhoneSender.sendAppResponse(app, "watch.app", 7, null);
		assertEquals("{}", sentMessage().getContent());
	}

	@Test
	public void sendDataToPebble() {
		PebbleDictionary dict = new PebbleDictionary();
		TMPhoneSender.sendDataToPebble(app, uuid, dict);
		// An empty dictionary is expected to send nothing at all.
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		dict.addInt32(1, 42);
		TMPhoneSender.sendDataToPebble(app, uuid, dict);
		assertEquals("com.getpebble.action.app.SEND", sent().getAction());
		assertEquals(uuid, sent().getSerializableExtra("uuid"));
		// Without an explicit id, the transaction id extra is expected to be -1.
		assertEquals(-1, sent().getIntExtra("transaction_id", 0));
		assertEquals(dict.toJsonString(), sent().getStringExtra("msg_data"));
		TMPhoneSender.sendDataToPebbleWithTransactionId(app, uuid, dict, 3);
		assertEquals(3, sent().getIntExtra("transaction_id", 0));
		assertThrows(IllegalArgumentException.class, () -> TMPhoneSender.sendDataToPebble(app, null, dict));
		assertThrows(IllegalArgumentException.class, () -> TMPhoneSender.sendDataToPebble(app, uuid, null));
	}

	@Test
	public void sendAckAndNackToPebble() {
		TMPhoneSender.sendAckToPebble(app, uuid, 5);
		assertEquals("com.getpebble.action.app.ACK", sent().getAction());
		assertEquals(5, sent().getIntExtra("transaction_id", 0));
		TMPhoneSender.sendNackToPebble(app, uuid, 6);
		assertEquals("com.getpebble.action.app.NACK", sent().getAction());
		assertEquals(6, sent().getIntExtra("transaction_id", 0));
	}
}
