// Stand-in for the union's token-verify server, which can't be had here. It takes a JSON POST of
// key, release_user_id and release_token, and answers success with the user's data when an id and a
// token are both given, a refusal with a message otherwise. The example and the tests start it on
// 127.0.0.1, port 0, and point the EG_VERIFY_URL setting at url().
package com.obvadex.union.verify;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyServer implements HttpHandler {
	private final HttpServer server;

	public VerifyServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/verify", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		JSONObject answer = new JSONObject();
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String userId = request.optString("release_user_id");
			String token = request.optString("release_token");
			if (userId.isEmpty() || token.isEmpty()) {
				answer.put("success", false).put("msg", "缺少用户id或token");
			} else {
				answer.put("success", true).put("msg", "ok").put("data",
						new JSONObject().put("user_id", request.optString("key")).put("token", token));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
