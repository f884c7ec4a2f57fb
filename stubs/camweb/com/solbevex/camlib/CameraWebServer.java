package com.solbevex.camlib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the IP camera's web interface (its CGI pages on the camera's address), a small HTTP
 * server on loopback: get_params.cgi answers {"comm_baud":"N"} with the value it holds and
 * set_params.cgi?comm_baud=N changes that value. host() gives the host:port to point the app at.
 */
public class CameraWebServer {
	private final HttpServer server;
	private volatile String commBaud;

	public CameraWebServer(String commBaud) throws IOException {
		this.commBaud = commBaud;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/get_params.cgi", exchange -> answer(exchange));
		server.createContext("/set_params.cgi", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv[0].equals("comm_baud") && kv.length == 2) {
					this.commBaud = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
				}
			}
			answer(exchange);
		});
		server.start();
	}

	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public String commBaud() {
		return commBaud;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		byte[] body = ("{\"comm_baud\":\"" + commBaud + "\"}").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
