/*
 * Checks that request tasks send their HTTP calls to the address held in the comewell.server
 * property and post the outcome to a handler on the main looper. Before each test a local
 * HttpServer is started on a free port and the property is pointed at it; every request is logged
 * in seen and answered with the current reply. deliver runs a task on the test thread, drains the
 * main looper and returns the last message as what and obj. The cases cover success (0), a refusal
 * (-2), an unreachable server (-1) and token requests (0 or -3).
 */
package com.zalvania.comewell.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.TokenRequestTask;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Requests reach a local server through the comewell.server setting; replies reach the handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerSettingTest {
	private HttpServer server;
	/**
	 * Body sent for every request; each test sets it before sending, since the server handler
	 * reads it only when a request arrives.
	 */
	private String reply;
	/**
	 * One entry per request: the URI and the Authorization header joined by a space, so a request
	 * without that header logs the text null.
	 */
	private final List<String> seen = new ArrayList<String>();
	/**
	 * Each handled message as {what, obj}, in arrival order.
	 */
	private final List<Object[]> got = new ArrayList<Object[]>();
	/**
	 * Bound to the main looper, so a posted message reaches got only when that looper is idled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			got.add(new Object[] { msg.what, msg.obj });
		}
	};

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange ex) -> {
			seen.add(ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Authorization"));
			byte[] body = reply.getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.setProperty("comewell.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stop() {
		server.stop(0);
		// Cleared so the setting does not outlive this test.
		System.clearProperty("comewell.server");
	}

	private Object[] deliver(Runnable task) {
		// The task runs on this thread; idling the main looper then hands whatever it posted to
		// handleMessage.
		task.run();
		shadowOf(Looper.getMainLooper()).idle();
		// With nothing posted, got is empty and get(-1) throws, failing the test.
		return got.get(got.size() - 1);
	}

	private Object[] orderStatus() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderNum", "A1");
		return deliver(new JsonRunnable("HTTPGET", handler, ApiUrls.orderStatusUrl, map, "tok", 0));
	}

	@Test
	public void orderStatusReachesLocalServerAndHandsOverTheObject() {
		reply = "{\"result\":\"success\",\"object\":{\"status\":\"2\"}}";
		Object[] msg = orderStatus();
		// Shows orderNum carried in the query and the token sent as a Bearer header.
		assertEquals("/u/order_info/status?orderNum=A1 Bearer tok", seen.get(0));
		assertEquals(0, msg[0]);
		// The handler receives only the object field, as JSON text, not the whole reply.
		assertEquals("{\"status\":\"2\"}", msg[1]);
	}

	@Test
	public void refusalGivesMinusTwoWithServerMessage() {
		reply = "{\"result\":\"error\",\"msg\":\"订单不存在\"}";
		Object[] msg = orderStatus();
		assertEquals(-2, msg[0]);
		assertEquals("订单不存在", msg[1]);
	}

	@Test
	public void deadServerGivesMinusOne() {
		// Stopping the server first makes the connection fail, which is reported as -1.
		server.stop(0);
		assertEquals(-1, orderStatus()[0]);
	}

	@Test
	public void guestTokenAndBadCredentials() {
		reply = "{\"access_token\":\"g1\",\"token_type\":\"bearer\",\"expires_in\":3600}";
		// Empty name and password ask for a client-credentials token.
		Object[] msg = deliver(new TokenRequestTask(handler, "", "", 0));
		assertTrue(seen.get(0).startsWith("/oauth/token?") && seen.get(0).contains("grant_type=client_credentials"));
		assertEquals(0, msg[0]);
		assertTrue(msg[1].toString().contains("g1"));
		reply = "{\"error\":\"invalid_grant\",\"error_description\":\"Bad credentials\"}";
		// An error reply to a password request is reported as -3, distinct from the -2 of a
		// business refusal.
		assertEquals(-3, deliver(new TokenRequestTask(handler, "13800000000", "x", 0))[0]);
		// the password and the client secret stay out of the URL
		assertTrue(seen.get(1).startsWith("/oauth/token Basic "));
	}
}
