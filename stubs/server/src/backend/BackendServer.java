// Stand-in for the app's backend (the hosts listed in stubs/hosts), not the real service:
// HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (stubs/keystore.jks), routing /apps/<name> by
// path alone; the endpoints and their in-memory state are in Apps.java, the catalogue in stubs/data.txt.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {

	/** A user account. Tests may read and set its fields (hold no reference across a restart). */
	public static final class Account {
		public final String uid;
		public String username, phone, password, paypwd, posttime;
		/** The referrer's username ("" if none). */
		public String referrer = "";
		public String nikename = "", pic = "", sex = "", email = "", qq = "", area = "", address = "", tel = "";
		/** The shop name when the account is a partner (merchant), else null. */
		public String shop;
		public double money, lockmoney;
		public int integral;

		Account(String uid) {
			this.uid = uid;
		}
	}

	private static boolean started;

	/** Starts both servers once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			File dir = new File(System.getProperty("stubs.dir", "stubs"));
			Apps.load(new File(dir, "data.txt"));
			char[] pw = "galaxy360".toCharArray();
			KeyStore ks = KeyStore.getInstance("JKS");
			InputStream in = new FileInputStream(new File(dir, "keystore.jks"));
			ks.load(in, pw);
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pw);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			InetAddress lo = InetAddress.getByName("127.0.0.1");
			HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			HttpServer[] servers = { HttpServer.create(new InetSocketAddress(lo, 80), 50), https };
			for (HttpServer s : servers) {
				s.createContext("/", new BackendServer());
				s.setExecutor(Executors.newCachedThreadPool());
				s.start();
			}
			started = true;
			System.out.println("[backend] serving on 127.0.0.1:80 and 127.0.0.1:443");
		} catch (Exception e) {
			throw new RuntimeException("backend replacement failed to start", e);
		}
	}

	public static void main(String[] args) {
		start();
	}

	// ---- for tests ----

	/** The last SMS verification code sent to a phone, or null. */
	public static String smsCode(String phone) {
		synchronized (Apps.class) {
			return Apps.lastCode.get(phone);
		}
	}

	/** The text of the last SMS sent to a phone (codes, passwords), or null. */
	public static String lastSms(String phone) {
		synchronized (Apps.class) {
			return Apps.sms.get(phone);
		}
	}

	/** The account with this username or phone, or null. */
	public static Account account(String username) {
		synchronized (Apps.class) {
			return Apps.user(username);
		}
	}

	/** Makes an existing account a partner (merchant) with the given shop name. */
	public static void makePartner(String username, String shop) {
		synchronized (Apps.class) {
			Apps.user(username).shop = shop;
		}
	}

	/** Support staff answers a message thread (the id messlist gives). */
	public static void staffReply(String messId, String content) {
		synchronized (Apps.class) {
			Apps.staffReply(messId, content);
		}
	}

	// ---- transport ----

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		int status = 200;
		Object out;
		try {
			byte[] body = readAll(ex.getRequestBody());
			Map<String, String> q = new HashMap<String, String>();
			Apps.form(ex.getRequestURI().getRawQuery(), q);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] file = null;
			if (type != null && type.contains("multipart/form-data") && type.contains("boundary=")) {
				file = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), q);
			} else {
				Apps.form(new String(body, "UTF-8"), q);
			}
			synchronized (Apps.class) {
				if (path.startsWith("/apps/")) {
					String name = path.substring(6);
					out = Apps.call(name.endsWith("?") ? name.substring(0, name.length() - 1) : name, q, file);
				} else {
					out = path.startsWith("/pic/") ? Apps.pic(path.substring(5)) : Apps.apk(path);
				}
			}
			if (out == null) {
				status = 404;
				out = "{\"error\":\"1\",\"message\":\"无此接口\"}";
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = "{\"error\":\"1\",\"message\":\"服务器错误\"}";
		}
		byte[] b = out instanceof byte[] ? (byte[]) out : out.toString().getBytes("UTF-8");
		String text = out instanceof byte[] ? b.length + " bytes" : out.toString();
		System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + status + " "
				+ (text.length() > 300 ? text.substring(0, 300) + "…" : text));
		ex.getResponseHeaders().set("Content-Type", !(out instanceof byte[]) ? "application/json; charset=UTF-8"
				: path.endsWith(".jpg") ? "image/jpeg" : "image/png");
		ex.sendResponseHeaders(status, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			o.write(buf, 0, n);
		}
		return o.toByteArray();
	}

	/** Reads the text parts into q and returns the content of the (last) file part, if any. */
	static byte[] multipart(byte[] body, String boundary, Map<String, String> q) throws IOException {
		int semi = boundary.indexOf(';');
		byte[] delim = ("\r\n--" + (semi < 0 ? boundary : boundary.substring(0, semi)).trim()).getBytes("ISO-8859-1");
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		byte[] file = null;
		int i = indexOf(b, delim, 0);
		while (i >= 0 && i + delim.length + 2 <= b.length && b[i + delim.length] != '-') {
			int start = i + delim.length + 2;
			int next = indexOf(b, delim, start);
			int end = next < 0 ? b.length : next;
			int h = indexOf(b, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (h < 0 || h > end) {
				break;
			}
			String head = new String(b, start, h - start, "UTF-8");
			byte[] content = Arrays.copyOfRange(b, h + 4, end);
			int n = head.indexOf("name=\"");
			if (head.contains("filename=")) {
				file = content;
			} else if (n >= 0) {
				q.put(head.substring(n + 6, head.indexOf('"', n + 6)), new String(content, "UTF-8"));
			}
			i = next;
		}
		return file;
	}

	static int indexOf(byte[] b, byte[] p, int from) {
		outer: for (int i = from; i <= b.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (b[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
