// Stand-in for the wallpaper server that the app calls on port 8080, which can't be had here.
// It serves the folder stubs/wallpapers, listed anew on each request: each sub-folder of
// walltone/ is a category, its files the wallpapers (name.ext) and their thumbnails (name_s.ext).
// The app's host names reach it through stubs/hosts (-Djdk.net.hosts.file).
// Run on its own: java stubs/server/wallpaperserver/WallpaperServer.java [folder] [port]
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class WallpaperServer {

	/** The setting that getAds answers with. */
	public static final String AD_KEY = System.getProperty("wallpaper.adkey",
			"ca-app-pub-0000000000000001/0000000001");

	public static HttpServer start(File root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(
				InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(root, exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void handle(File root, HttpExchange exchange)
			throws IOException {
		// The app's ad URL has a double slash; runs of slashes count as one, as on most servers.
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		String query = exchange.getRequestURI().getQuery();
		File walltone = new File(root, "walltone");
		if (path.equals("/walltone/getCategoryInfo")) {
			List<String> items = new ArrayList<>();
			for (String code : list(walltone, true)) {
				List<String> thumbs = thumbnails(new File(walltone, code), true);
				String cover = thumbs.isEmpty() ? "" : "/" + code + "/" + thumbs.get(0);
				items.add("{\"code\":" + quote(code) + ",\"cPath\":" + quote(cover) + "}");
			}
			send(exchange, 200, "[" + String.join(",", items) + "]");
		} else if (path.equals("/walltone/GetCategoryImages")) {
			String code = query != null && query.startsWith("categoryCode=")
					? query.substring("categoryCode=".length()) : "";
			List<String> items = new ArrayList<>();
			for (String name : thumbnails(new File(walltone, code), false)) {
				items.add("{\"id\":" + (items.size() + 1) + ",\"wPath\":"
						+ quote("walltone/" + code + "/" + name) + "}");
			}
			send(exchange, 200, "[" + String.join(",", items) + "]");
		} else if (path.equals("/walltone/getAds")) {
			send(exchange, 200, "{\"adKey\":" + quote(AD_KEY) + "}");
		} else {
			File file = new File(root, path);
			if (!file.isFile()) {
				send(exchange, 404, "not found");
				return;
			}
			send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
		}
	}

	// The sorted names in folder: sub-folders, or files.
	private static List<String> list(File folder, boolean folders) {
		List<String> names = new ArrayList<>();
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory() == folders) {
					names.add(f.getName());
				}
			}
		}
		names.sort(null);
		return names;
	}

	// The thumbnails (name_s.ext) of a category, or its wallpapers (the other files).
	private static List<String> thumbnails(File folder, boolean thumbnails) {
		List<String> names = new ArrayList<>();
		for (String name : list(folder, false)) {
			if (name.matches(".*_s\\.[^.]+") == thumbnails) {
				names.add(name);
			}
		}
		return names;
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, int status, String body)
			throws IOException {
		send(exchange, status, "application/json; charset=utf-8",
				body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type,
			byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		File root = new File(args.length > 0 ? args[0] : "stubs/wallpapers");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		start(root, port);
		System.out.println("Wallpaper server on 127.0.0.1:" + port + ", serving " + root);
	}
}
