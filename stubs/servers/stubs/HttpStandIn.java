/*
 * Stand-in for the servers the app asks over HTTP and that cannot be had here: the time-shift
 * server (its session request under /hls/timeshift/) and the plugins' sign and token addresses
 * that parameter.xml points at 127.0.0.1. A test run starts it on 127.0.0.1.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpStandIn {
	private final HttpServer server;
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private final List<String> answers = new CopyOnWriteArrayList<>();

	public HttpStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String request = exchange.getRequestURI().toString();
			requests.add(request);
			String body = answer(exchange.getRequestURI().getPath());
			answers.add(body);
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	/**
	 * A time-shift session request gets a new session: its first 8 characters name the playlist.
	 * A token request gets a new token; anything else is acknowledged.
	 */
	private static String answer(String path) {
		if (path.startsWith("/hls/timeshift/") && !path.endsWith(".m3u8")) {
			return UUID.randomUUID().toString().replace("-", "") + "\n";
		}
		if (path.endsWith("/token")) {
			return UUID.randomUUID().toString().substring(0, 8);
		}
		return "ok";
	}

	public List<String> requests() {
		return requests;
	}

	public List<String> answers() {
		return answers;
	}

	public void stop() {
		server.stop(0);
	}
}
