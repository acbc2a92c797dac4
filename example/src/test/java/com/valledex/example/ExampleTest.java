/*
 * Runs one full round trip in a single process. The companion receiver relays each SDK broadcast,
 * a phone receiver answers an app request, and a watch receiver captures the answer. The request
 * targets this same package, so both ends live in one app.
 */
package com.valledex.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.valledex.companion.CompanionService;
import com.valledex.sdk.TMPhoneReceiver;
import com.valledex.sdk.TMPhoneSender;
import com.valledex.sdk.TMWatchReceiver;
import com.valledex.sdk.TMWatchSender;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A watch app asks a phone app, which answers, through the companion service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExampleTest {

	@Test
	public void watchAsksPhoneAnswers() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A one-slot array lets the anonymous receiver hand its result out of the callback.
		JSONObject[] answer = new JSONObject[1];
		app.registerReceiver(new CompanionService(), new IntentFilter("com.valledex.sdk.broadcast"));

		TMPhoneSender.registerReceiver(app, new TMPhoneReceiver() {
			protected void onAppRequest(Context context, String pkgName, int transId, JSONObject msg) {
				System.out.println("phone received from " + pkgName + ": " + msg);
				// Replying to the asking package with its transaction id is what routes the answer
				// back to that package's ".response" action.
				TMPhoneSender.sendAppResponse(context, pkgName, transId, new JSONObject(Map.of("steps", 4200)));
			}
		});
		TMWatchSender.registerReceiver(app, new TMWatchReceiver() {
			protected void onAppResponse(Context context, int retCode, JSONObject json) {
				System.out.println("watch received: " + json);
				answer[0] = json;
			}
		});

		TMWatchSender.sendAppRequest(app, app.getPackageName(), new JSONObject().put("ask", "steps"));
		// One idle runs the whole chain, because broadcasts sent during the drain are delivered
		// before it returns.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4200, answer[0].getInt("steps"));
	}
}
