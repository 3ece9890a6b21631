/*
 * Replacement for the photo-share backend that the app calls (server.example, mobile.server.example,
 * mobile.photoapp.example; stubs/hosts maps them to 127.0.0.1). A plain JDK HttpServer on 127.0.0.1:80 that keeps
 * everything in memory (Store) and answers each call from what earlier calls stored.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {

	public static final Store store = new Store();
	private static HttpServer server;
	private static final List<Route> routes = new ArrayList<Route>();

	/** Answers one call; returns the JSON value (Map / List / ...) or a Call.Raw body. */
	interface Handler {
		Object handle(Call call) throws Exception;
	}

	private static class Route {
		final String method;
		final Pattern path;
		final boolean open;
		final Handler handler;

		Route(String method, String path, boolean open, Handler handler) {
			this.method = method;
			this.path = Pattern.compile(path);
			this.open = open;
			this.handler = handler;
		}
	}

	/** A call that needs an access_token the server issued. */
	static void on(String method, String path, Handler handler) {
		routes.add(new Route(method, path, false, handler));
	}

	/** A call that anyone may make (the token handshake itself, images). */
	static void open(String method, String path, Handler handler) {
		routes.add(new Route(method, path, true, handler));
	}

	static {
		Auth.register();
		Feed.register();
		Mine.register();
		Ideas.register();
		People.register();
		Topics.register();
		Publish.register();
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		// where stubs/hosts points the app's host names: 127.0.0.1
		server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getByName("server.example"), 80), 0);
		server.createContext("/", Backend::serve);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("backend listening on 127.0.0.1:80");
	}

	private static void serve(HttpExchange exchange) throws IOException {
		Object answer;
		int status = 200;
		try {
			answer = dispatch(exchange);
		} catch (Exception e) {
			e.printStackTrace();
			answer = Json.obj("status", false, "data", Json.obj("message", String.valueOf(e.getMessage())));
		}
		byte[] body;
		if (answer == null) {
			status = 404;
			body = Json.write(Json.obj("status", false, "data", Json.obj("message", "no such call"))).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		} else if (answer instanceof Call.Raw) {
			Call.Raw raw = (Call.Raw) answer;
			body = raw.bytes;
			exchange.getResponseHeaders().set("Content-Type", raw.type);
		} else {
			body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Object dispatch(HttpExchange exchange) throws Exception {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getRawPath();
		for (Route route : routes) {
			Matcher m = route.path.matcher(path);
			if (!route.method.equals(method) || !m.matches()) {
				continue;
			}
			Call call = new Call(method, m, readAll(exchange.getRequestBody()),
					exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestURI().getRawQuery());
			synchronized (store) {
				if (!route.open) {
					String token = call.param("access_token");
					if (token == null || !store.tokens.containsKey(token)) {
						return Json.obj("status", false, "data", Json.obj("message", "invalid access_token"));
					}
					call.token = token;
					call.user = store.userOf(token);
				}
				return route.handler.handle(call);
			}
		}
		return null;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Decodes a query string or a form body; repeated keys are kept in order. */
	static void decodeForm(String s, Map<String, List<String>> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				key = URLDecoder.decode(key, "UTF-8");
				value = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
				// a raw value (the app concatenates some without encoding) is taken as it is
			}
			into.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
		}
	}

	static Map<String, List<String>> newParams() {
		return new LinkedHashMap<String, List<String>>();
	}
}
