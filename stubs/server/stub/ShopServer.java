/*
 * Local stand-in for the shop server (203.0.113.1 / 203.0.113.10, path /fashion/index.php/api/<Call>),
 * for the pay service's web endpoints (host pay.example) and for every image host the data names.
 * It is reached through a SOCKS5 endpoint on 127.0.0.1: the JVM's socksProxyHost/socksProxyPort settings
 * send every socket here; after the SOCKS5 greeting and CONNECT it reads one plain HTTP/1.x request on the
 * same connection, answers it and closes. Services are told apart by Host header and path. State (users,
 * items, looks, outfits, folders, addresses, orders) lives in memory, seeded from stubs/shop.json
 * (System property stub.data overrides the path); see Shop. Billing is not rebuilt: nothing is ever paid.
 */
package stub;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Answers each connection with one HTTP response. Image paths get a generated PNG, the pay host
 * gets a JSON link or an HTML order page, API calls go to the in-memory Shop under the class lock,
 * and look paths get an HTML page built from Shop data. start() binds once and treats a port that
 * is already bound as served. reset() bumps a JVM-wide generation that state() checks before each
 * use.
 */
public class ShopServer {
	static final String PAY_HOST = "pay.example";
	static final String PAY_PAGE = "http://" + PAY_HOST + "/WS_WAP_PAYWAP/wap_pay.php";
	private static final String[] PAY_FIELDS = { "WIDout_trade_no", "WIDsubject", "WIDbody", "WIDtotal_fee" };
	private static final String API = "/fashion/index.php/api/";
	private static final String LOOK = "/fashion/index.php/look/";
	/* A counter shared by every classloader of the JVM, so a reset() made where another classloader
	 * serves the port still reaches the served state (it reloads before its next request). */
	private static final String GENERATION = "stub.shop.generation";

	private static boolean started;
	private static Shop shop;
	private static String loadedGeneration;

	public static synchronized void start() {
		if (started)
			return;
		reset();
		int port = Integer.getInteger("socksProxyPort", 18090);
		ServerSocket server;
		try {
			server = new ServerSocket(port, 50, InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));
		} catch (BindException e) {
			started = true;
			return;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		started = true;
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					Thread t = new Thread(() -> serve(s), "stub-shop-connection");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, "stub-shop-server");
		accept.setDaemon(true);
		accept.start();
	}

	public static synchronized void reset() {
		String next = String.valueOf(Long.parseLong(System.getProperty(GENERATION, "0")) + 1);
		System.setProperty(GENERATION, next);
		load(next);
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("shop stand-in on 127.0.0.1:" + Integer.getInteger("socksProxyPort", 18090));
		Thread.sleep(Long.MAX_VALUE);
	}

	private static void load(String generation) {
		try {
			shop = new Shop(System.getProperty("stub.data", "stubs/shop.json"));
		} catch (Exception e) {
			throw new IllegalStateException("cannot load the seed data", e);
		}
		loadedGeneration = generation;
	}

	/** The state, reloaded first when some classloader's reset() came after the last load. */
	private static Shop state() {
		String g = System.getProperty(GENERATION, "0");
		if (!g.equals(loadedGeneration))
			load(g);
		return shop;
	}

	/* ---------- one connection: SOCKS5, then one HTTP request ---------- */

	private static void serve(Socket s) {
		try (Socket socket = s) {
			socket.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			in.mark(1);
			if (in.read() == 5)
				socks(in, out);
			else
				in.reset();
			Request r = Request.read(in, out);
			if (r != null)
				answer(r, out);
		} catch (IOException e) {
			// the client went away
		}
	}

	private static void socks(InputStream in, OutputStream out) throws IOException {
		in.readNBytes(read(in)); // offered methods
		out.write(new byte[] { 5, 0 });
		out.flush();
		byte[] head = in.readNBytes(4); // VER CMD RSV ATYP
		if (head.length < 4)
			throw new EOFException();
		int atyp = head[3];
		in.readNBytes(atyp == 1 ? 4 : atyp == 4 ? 16 : read(in));
		in.readNBytes(2); // port
		out.write(new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 });
		out.flush();
	}

	private static int read(InputStream in) throws IOException {
		int b = in.read();
		if (b < 0)
			throw new EOFException();
		return b;
	}

	/* ---------- routing ---------- */

	private static void answer(Request r, OutputStream out) throws IOException {
		String type = "application/json; charset=utf-8";
		byte[] body;
		int code = 200;
		try {
			if (r.path.matches("(?i).*\\.(png|jpe?g|gif)(@[^/]*)?")) {
				type = "image/png";
				// Whatever the image format or host, the reply is a 16x16 single-colour PNG
				// derived from host and path, not the named picture; an @ suffix is dropped, so
				// sized variants share one colour.
				body = png(r.host + r.path.replaceFirst("@[^/]*$", ""));
			} else if (r.host.equals(PAY_HOST)) {
				if (r.path.endsWith("/alipay_interface.php")) {
					body = utf8(payInterface(r.params).toString() + "\n");
				} else {
					type = "text/html; charset=utf-8";
					body = utf8(payPage(r.params));
				}
			} else if (r.path.startsWith(API)) {
				String call = r.path.substring(API.length()).replaceAll("/+$", "");
				JSONObject answer;
				synchronized (ShopServer.class) {
					answer = state().call(call, r.params);
				}
				body = utf8(answer.toString() + "\n");
			} else if (r.path.startsWith(LOOK)) {
				type = "text/html; charset=utf-8";
				body = utf8(lookPage(r.path.substring(LOOK.length())));
			} else {
				code = 404;
				type = "text/plain; charset=utf-8";
				body = utf8("not found\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			type = "text/plain; charset=utf-8";
			body = utf8(e + "\n");
		}
		String status = code == 200 ? "200 OK" : code == 404 ? "404 Not Found" : "500 Internal Server Error";
		out.write(utf8("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n"));
		out.write(body);
		out.flush();
	}

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** A 16x16 PNG of one colour, the colour following from the key (host and path). */
	static byte[] png(String key) throws IOException {
		int h = key.hashCode() * 0x9E3779B1;
		int rgb = 0x303030 | (h & 0xcfcfcf);
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 16; y++)
			for (int x = 0; x < 16; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bytes);
		return bytes.toByteArray();
	}

	/* ---------- pay service ---------- */

	private static JSONObject payInterface(Map<String, String> p) throws Exception {
		StringBuilder url = new StringBuilder(PAY_PAGE);
		for (String f : PAY_FIELDS)
			url.append(url.indexOf("?") < 0 ? '?' : '&').append(f).append('=')
					.append(URLEncoder.encode(p.getOrDefault(f, ""), "UTF-8"));
		StringBuilder payStr = new StringBuilder();
		for (String f : PAY_FIELDS)
			payStr.append(payStr.length() == 0 ? "" : "&").append(f.substring(3)).append("=\"")
					.append(p.getOrDefault(f, "")).append('"');
		return new JSONObject().put("URL", url.toString()).put("PayStr", payStr.toString());
	}

	private static String payPage(Map<String, String> p) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>手机网页支付</title></head><body>\n"
				+ "<h3>订单支付</h3>\n<p>订单号：" + html(p.getOrDefault("WIDout_trade_no", "")) + "</p>\n<p>商品："
				+ html(p.getOrDefault("WIDsubject", "")) + "</p>\n<p>说明：" + html(p.getOrDefault("WIDbody", ""))
				+ "</p>\n<p>金额：￥" + html(p.getOrDefault("WIDtotal_fee", "")) + "</p>\n<p>状态：未支付</p>\n</body></html>\n";
	}

	/* ---------- a look's (or outfit's) page, the "url" of ViewLookDetail ---------- */

	private static String lookPage(String id) throws Exception {
		StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">");
		synchronized (ShopServer.class) {
			Shop s = state();
			JSONObject l = s.look(id);
			if (l == null)
				return b.append("<title>专题</title></head><body><p>专题不存在</p></body></html>\n").toString();
			b.append("<title>").append(html(l.optString("title"))).append("</title></head><body>\n<h2>")
					.append(html(l.optString("title"))).append("</h2>\n<img src=\"").append(html(l.optString("img")))
					.append("\">\n<p>").append(html(l.optString("description"))).append("</p>\n");
			for (JSONObject it : s.items(l.getJSONArray("items")))
				b.append("<p><img src=\"").append(html(it.optString("img"))).append("\"> ")
						.append(html(it.optString("name"))).append(" ").append(html(it.optString("unit")))
						.append(html(it.optString("price"))).append("</p>\n");
		}
		return b.append("</body></html>\n").toString();
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/* ---------- the HTTP request ---------- */

	static class Request {
		String method, path, host = "";
		final Map<String, String> params = new HashMap<>();

		/** Reads one request (head up to the blank line, body by Content-Length); null when the client sent nothing. */
		static Request read(InputStream in, OutputStream out) throws IOException {
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b, n = 0;
			while ((b = in.read()) >= 0) {
				head.write(b);
				n = b == '\n' ? n + 1 : b == '\r' ? n : 0;
				if (n == 2)
					break;
			}
			String[] lines = new String(head.toByteArray(), StandardCharsets.UTF_8).split("\r?\n");
			String line = lines[0].trim();
			if (line.isEmpty())
				return null;
			Request r = new Request();
			int first = line.indexOf(' '), last = line.lastIndexOf(' ');
			if (last > first && line.substring(last + 1).startsWith("HTTP/"))
				line = line.substring(0, last);
			r.method = first < 0 ? line : line.substring(0, first);
			String target = first < 0 ? "/" : line.substring(first + 1).trim();
			Map<String, String> headers = new HashMap<>();
			for (int i = 1; i < lines.length; i++) {
				int c = lines[i].indexOf(':');
				if (c > 0)
					headers.put(lines[i].substring(0, c).trim().toLowerCase(Locale.ROOT), lines[i].substring(c + 1).trim());
			}
			if (target.matches("(?i)https?://.*")) {
				int slash = target.indexOf('/', target.indexOf("//") + 2);
				headers.putIfAbsent("host", slash < 0 ? target.substring(target.indexOf("//") + 2)
						: target.substring(target.indexOf("//") + 2, slash));
				target = slash < 0 ? "/" : target.substring(slash);
			}
			r.host = headers.getOrDefault("host", "").replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			int q = target.indexOf('?');
			r.path = q < 0 ? target : target.substring(0, q);
			if (q >= 0)
				decodeForm(target.substring(q + 1), r.params);
			int length = Integer.parseInt(headers.getOrDefault("content-length", "0").trim());
			if (length > 0 && "100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write(utf8("HTTP/1.1 100 Continue\r\n\r\n"));
				out.flush();
			}
			if (length > 0)
				decodeForm(new String(in.readNBytes(length), StandardCharsets.UTF_8), r.params);
			return r;
		}

		static void decodeForm(String form, Map<String, String> into) {
			for (String pair : form.split("&")) {
				if (pair.isEmpty())
					continue;
				int eq = pair.indexOf('=');
				into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s.replace('+', ' ');
			}
		}
	}
}
