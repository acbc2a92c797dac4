package com.valledex.companion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valledex.sdk.TMPhoneReceiver;
import com.valledex.sdk.TMPhoneSender;
import com.valledex.sdk.TMWatchReceiver;
import com.valledex.sdk.TMWatchSender;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompanionServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> heard = new ArrayList<>();

	private void start() {
		app.registerReceiver(new CompanionService(), new IntentFilter("com.valledex.sdk.broadcast"));
		TMWatchSender.registerReceiver(app, new TMWatchReceiver() {
			protected void onHttpResponse(Context c, JSONObject json) { heard.add("http " + json); }
			protected void onAppResponse(Context c, int retCode, JSONObject json) { heard.add("app " + json); }
		});
	}

	@Test
	public void appRequestReachesThePhoneAndItsResponseTheWatch() throws Exception {
		start();
		TMPhoneSender.registerReceiver(app, new TMPhoneReceiver() {
			protected void onAppRequest(String from, JSONObject json) {
				heard.add("request " + json);
				TMPhoneSender.sendAppResponse(app, from, json);
			}
		});
		TMWatchSender.sendAppRequest(app, app.getPackageName(), new JSONObject().put("n", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("request {\"n\":1}", "app {\"n\":1}"), heard);
	}

	@Test
	public void httpRequestComesBackWithTheServedJson() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/weather", exchange -> {
			byte[] body = "{\"temp\":21}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			start();
			TMWatchSender.sendHttpRequest(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/weather");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(List.of("http {\"temp\":21}"), heard);
		} finally {
			server.stop(0);
		}
	}
}
