// Stand-in for the platform's server, used by the tests and the README start command.
package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A small HTTP server on 127.0.0.1 that answers the app's {@code POST /v3_<name>_3_0.do} calls
 * (AES/ECB/PKCS5 + Base64 both ways, except the plain city lists and upload), serves uploaded
 * images, generated seed images and the pages under {@code /html/page/}. State is in memory,
 * seeded from data.xml next to this class.
 */
public final class PlatformServer {

	static {
		System.setProperty("java.awt.headless", "true");
	}

	static final byte[] REQUEST_KEY = "Jw5hopReqKey2016".getBytes(StandardCharsets.UTF_8);
	static final byte[] RESPONSE_KEY = "Jw5hopRspKey2016".getBytes(StandardCharsets.UTF_8);
	static final Set<String> PLAIN = Set.of("gg_city_alllist_new", "gg_city_alllist2_new", "yh_uploadimg");
	static final String TEXT = "text/plain; charset=utf-8";

	private final HttpServer http;
	private final String url;
	private final Shop shop;
	private final Map<Integer, byte[]> uploads = new ConcurrentHashMap<>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<>();
	private final Map<String, Integer> calls = new ConcurrentHashMap<>();

	private PlatformServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		try (InputStream in = PlatformServer.class.getResourceAsStream("data.xml")) {
			if (in == null) {
				throw new IllegalStateException("stub/server/data.xml is not on the class path");
			}
			String seed = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", url);
			shop = new Shop(Xml.parse(seed.getBytes(StandardCharsets.UTF_8)));
		}
		http.createContext("/", this::handle);
	}

	/** Binds 127.0.0.1 on port (0 = a free one) and starts serving. */
	public static PlatformServer start(int port) {
		try {
			PlatformServer s = new PlatformServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** {@code http://127.0.0.1:<port>/} */
	public String getUrl() {
		return url;
	}

	public void stop() {
		http.stop(0);
	}

	/** The last verification code "sent" by SMS to tel, or null. */
	public String lastCode(String tel) {
		return shop.lastCode(tel);
	}

	/** How many times the app called each API (by name as in v3_<name>_3_0.do). */
	public Map<String, Integer> calls() {
		return new TreeMap<>(calls);
	}

	/** For tests and tries: an attribute of the shop with this tel, or of the app ("app"). */
	public String get(String tel, String attr) {
		return shop.attr(tel, attr, null);
	}

	/** For tests and tries: sets that attribute (the app's dq_v, dq2_v: its city-list versions). */
	public void set(String tel, String attr, String value) {
		shop.attr(tel, attr, value);
	}

	/** For tests and tries: adds an element (XML) to a list of the shop (orders, msgs), as a buyer's order or a platform message arrives. */
	public void add(String tel, String list, String xml) throws Exception {
		shop.add(tel, list, Xml.parse(xml.getBytes(StandardCharsets.UTF_8)).getDocumentElement());
	}

	public static void main(String[] args) {
		PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Platform stand-in server at " + s.getUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.endsWith(".do")) {
				String name = path.startsWith("/v3_") && path.endsWith("_3_0.do") ? path.substring(4, path.length() - 7) : path;
				api(ex, name, body);
			} else if (path.matches("/upload/\\d+\\.jpg") && uploads.containsKey(Integer.parseInt(path.replaceAll("\\D", "")))) {
				send(ex, 200, "image/jpeg", uploads.get(Integer.parseInt(path.replaceAll("\\D", ""))));
			} else if (path.matches("/img/[\\w.-]+\\.(png|jpg)")) {
				send(ex, 200, "image/png", images.computeIfAbsent(path.substring(5), PlatformServer::png));
			} else if (path.matches("/html/page/[\\w.-]+\\.html") && resource(path) != null) {
				send(ex, 200, "text/html; charset=utf-8", resource(path));
			} else if (path.matches("/download/[\\w.-]+\\.apk")) {
				send(ex, 200, "application/vnd.android.package-archive", new byte[Integer.parseInt(shop.app.getAttribute("size"))]);
			} else {
				send(ex, 404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void api(HttpExchange ex, String name, byte[] body) throws IOException {
		boolean plain = PLAIN.contains(name);
		calls.merge(name, 1, Integer::sum);
		String reply;
		try {
			if (name.equals("yh_uploadimg")) {
				reply = upload(ex, body);
			} else {
				byte[] xml = plain ? body : crypt(Cipher.DECRYPT_MODE, REQUEST_KEY, decodeBase64(body));
				reply = shop.call(name, Xml.parse(xml).getDocumentElement(), ex.getRequestHeaders().getFirst("Session"));
			}
		} catch (Shop.Err e) {
			reply = new Xml().empty("resp", "err_code", e.code, "err_msg", e.getMessage()).toString();
		} catch (Exception e) {
			reply = new Xml().empty("resp", "err_code", 1, "err_msg", "请求格式错误").toString();
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + reply).getBytes(StandardCharsets.UTF_8);
		send(ex, 200, TEXT, plain ? out : Base64.getEncoder().encode(crypt(Cipher.ENCRYPT_MODE, RESPONSE_KEY, out)));
	}

	/**
	 * Body: xmllen bytes of plain request XML, then imglen bytes of image (lengths in the query).
	 * The request's id 1 marks the shop's avatar, which becomes its img.
	 */
	private String upload(HttpExchange ex, byte[] body) throws Exception {
		Map<String, String> query = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		int xmlLen = (int) Shop.toLong(query.getOrDefault("xmllen", "-1"));
		if (xmlLen < 0 || xmlLen > body.length) {
			throw new Shop.Err(1, "请求格式错误");
		}
		Element req = Xml.parse(Arrays.copyOfRange(body, 0, xmlLen)).getDocumentElement();
		Element user = shop.session(req, ex.getRequestHeaders().getFirst("Session"));
		long imgLen = query.containsKey("imglen") ? Shop.toLong(query.get("imglen")) : body.length - xmlLen;
		byte[] img = Arrays.copyOfRange(body, xmlLen, (int) Math.min(body.length, xmlLen + Math.max(0, imgLen)));
		if (img.length == 0) {
			throw new Shop.Err(17, "图片不能为空");
		}
		synchronized (uploads) {
			int n = uploads.size() + 1;
			uploads.put(n, img);
			String at = url + "upload/" + n + ".jpg";
			if (req.getAttribute("id").equals("1")) {
				Xml.setText(user, "img", at);
			}
			return new Xml().empty("resp", "img", at).toString();
		}
	}

	/** Lenient Base64: standard or URL-safe alphabet, line breaks and other stray characters ignored. */
	static byte[] decodeBase64(byte[] body) {
		String s = new String(body, StandardCharsets.ISO_8859_1).trim().replace('-', '+').replace('_', '/');
		return Base64.getMimeDecoder().decode(s);
	}

	static byte[] crypt(int mode, byte[] key, byte[] data) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(mode, new SecretKeySpec(key, "AES"));
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalArgumentException("cipher failed", e);
		}
	}

	static byte[] resource(String path) throws IOException {
		try (InputStream in = PlatformServer.class.getResourceAsStream(path)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	/** A small solid-colour PNG whose colour follows from the file name. */
	static byte[] png(String name) {
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
		g.fillRect(0, 0, 120, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}
}
