// Stand-in for the app's backend (the hosts listed in stubs/hosts), not the real service:
// the /apps/<name> endpoints, their in-memory state, and the catalogue read from stubs/data.txt.
// Replies are one-line JSON objects: "error" ("0" = success) and "message", plus what each parser reads.
package backend;

import backend.BackendServer.Account;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;


final class Apps {

	// ---- catalogue (stubs/data.txt) ----

	static final class Area {
		final int id, pid;
		final String name;

		Area(int id, int pid, String name) {
			this.id = id;
			this.pid = pid;
			this.name = name;
		}
	}

	static final List<Area> areas = new ArrayList<Area>();
	/** Rows by tag, without the tag: SORT, SHOP, GSORT, GIFT, BANK, TILL, LINK, AD, VERSION. */
	static final Map<String, List<String[]>> cat = new HashMap<String, List<String[]>>();
	static String loaded;

	static void load(File f) throws Exception {
		loaded = now();
		areas.add(new Area(1, 0, "中国"));
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] p = line.split("\\|", -1);
			if (p[0].equals("AREA")) {
				int pid = area(p[1]).id;
				for (String n : p[2].trim().split("\\s+")) {
					areas.add(new Area(areas.size() + 1, pid, n));
				}
			} else {
				rows(p[0]).add(Arrays.copyOfRange(p, 1, p.length));
			}
		}
	}

	static List<String[]> rows(String tag) {
		if (!cat.containsKey(tag)) {
			cat.put(tag, new ArrayList<String[]>());
		}
		return cat.get(tag);
	}

	static String[] row(String tag, String id) {
		for (String[] r : rows(tag)) {
			if (r[0].equals(id)) {
				return r;
			}
		}
		return null;
	}

	/** Whether category id (SORT or GSORT) is sortid or one of its sub-categories. */
	static boolean inSort(String tag, String id, String sortid) {
		for (String[] r = row(tag, id); r != null; r = row(tag, r[1])) {
			if (r[0].equals(sortid)) {
				return true;
			}
		}
		return false;
	}

	static Area area(String name) {
		for (Area a : areas) {
			if (a.name.equals(name)) {
				return a;
			}
		}
		return null;
	}

	static Area area(int id) {
		return id > 0 && id <= areas.size() ? areas.get(id - 1) : null;
	}

	/** From the province down to the area itself. */
	static List<Area> path(Area a) {
		List<Area> l = new ArrayList<Area>();
		for (; a != null && a.id != 1; a = area(a.pid)) {
			l.add(0, a);
		}
		return l;
	}

	static String img(String host, String name) {
		return "http://" + host + "/pic/" + name + ".png";
	}

	// ---- state ----

	static final class Trade {
		String no, subject, addtime = now(), paytime = "", status = "未付款", code = "";
		/** The merchant, or null for a gift order. */
		Account owner, payer;
		/** Money to pay (a gift order's express fee), and gift coins to pay. */
		double fee;
		int integral;
	}

	static final class Line {
		String id = next(), addtime = now();
		Account who;
		String[] gift;
		int number;
	}

	static final class Addr {
		String id = next(), addtime = now(), name, tel, mobile, areaid, address, code;
		Account who;
	}

	static final class Mess {
		String id = next(), title, addtime = now(), uptime = addtime;
		Account who;
		/** id, content, addtime, rid, uid */
		List<String[]> posts = new ArrayList<String[]>();
	}

	static final class Cashier {
		String id = next(), name, open = "1", addtime = now(), uptime = addtime;
		Account owner, user;
	}

	static final List<Account> accounts = new ArrayList<Account>();
	static final Map<String, Account> tokens = new HashMap<String, Account>();
	static final Map<String, String> codes = new HashMap<String, String>(), lastCode = new HashMap<String, String>(),
			sms = new HashMap<String, String>();
	static final Map<String, byte[]> pics = new HashMap<String, byte[]>();
	/** Newest first. comments: id, shop id, uid, addtime, content, username, score. */
	static final List<String[]> comments = new ArrayList<String[]>();
	/** cards: id, uid, bank, bankid (card number), bankname (holder), address. */
	static final List<String[]> cards = new ArrayList<String[]>();
	/** Newest first. cashes: uid, money, bank, bankid, addtime, dotime, status. logs: uid, action, b_money, b_integral, addtime. */
	static final List<String[]> cashes = new ArrayList<String[]>(), logs = new ArrayList<String[]>();
	/** fills (recharges): fillid, uid, money, addtime. */
	static final List<String[]> fills = new ArrayList<String[]>();
	static final List<Trade> trades = new ArrayList<Trade>();
	static final List<Line> cart = new ArrayList<Line>();
	static final List<Addr> addrs = new ArrayList<Addr>();
	static final List<Mess> messes = new ArrayList<Mess>();
	static final List<Cashier> cashiers = new ArrayList<Cashier>();
	static final SecureRandom rnd = new SecureRandom();
	static int seq = 100;

	static String next() {
		return String.valueOf(++seq);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String code6() {
		return String.format("%06d", rnd.nextInt(1000000));
	}

	static String fmt(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	static Account user(String name) {
		for (Account a : accounts) {
			if (a.username.equals(name) || a.phone.equals(name)) {
				return a;
			}
		}
		return null;
	}

	static void send(String phone, String text) {
		sms.put(phone, text);
		System.out.println("[backend] SMS to " + phone + ": " + text);
	}

	static void log(Account a, String action, double money, int integral) {
		logs.add(0, new String[] { a.uid, action, (money >= 0 ? "+" : "") + fmt(money),
				(integral >= 0 ? "+" : "") + integral, now() });
	}

	/** The merchant whose till this account works: its own, or the one it is an open cashier of. */
	static Account partnerOf(Account me) {
		if (me.shop != null) {
			return me;
		}
		for (Cashier c : cashiers) {
			if (c.user == me && c.open.equals("1")) {
				return c.owner;
			}
		}
		return null;
	}

	static Trade trade(String no) {
		for (Trade t : trades) {
			if (t.no.equals(no)) {
				return t;
			}
		}
		return null;
	}

	static String pay(Trade t, Account p) {
		if (p.money < t.fee - 0.001) {
			return "余额不足";
		}
		if (p.integral < t.integral) {
			return "礼品币不足";
		}
		p.money -= t.fee;
		p.integral -= t.integral;
		log(p, t.owner == null ? "礼品兑换" : "消费-" + t.owner.shop, -t.fee, -t.integral);
		if (t.owner != null) {
			t.owner.money += t.fee;
			log(t.owner, "收款-" + (p.nikename.isEmpty() ? p.username : p.nikename), t.fee, 0);
		}
		t.payer = p;
		t.status = "已付款";
		t.paytime = now();
		return null;
	}

	static void staffReply(String messId, String content) {
		for (Mess m : messes) {
			if (m.id.equals(messId)) {
				m.posts.add(new String[] { next(), content, now(), m.id, "0" });
				m.uptime = now();
			}
		}
	}

	// ---- parameters and JSON ----

	static void form(String s, Map<String, String> q) {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (!kv.isEmpty()) {
				q.put(dec(e < 0 ? kv : kv.substring(0, e)), dec(e < 0 ? "" : kv.substring(e + 1)));
			}
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** A parameter, trimmed; "" when absent or the text "null". */
	static String v(Map<String, String> q, String k) {
		String s = q.get(k);
		return s == null || s.trim().equals("null") ? "" : s.trim();
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static double toD(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Already-encoded JSON. */
	static final class Raw {
		final String s;

		Raw(String s) {
			this.s = s;
		}

		public String toString() {
			return s;
		}
	}

	/** An object from key, value pairs. Values: Raw, Integer (a number), a Collection (an array), else text. */
	static Raw o(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			b.append(i > 0 ? "," : "").append(q(kv[i].toString())).append(':').append(val(kv[i + 1]));
		}
		return new Raw(b.append('}').toString());
	}

	static Raw a(Collection<?> l) {
		StringBuilder b = new StringBuilder("[");
		for (Object x : l) {
			b.append(b.length() > 1 ? "," : "").append(val(x));
		}
		return new Raw(b.append(']').toString());
	}

	static String val(Object v) {
		if (v instanceof Raw || v instanceof Integer) {
			return v.toString();
		}
		return v instanceof Collection ? a((Collection<?>) v).s : q(v == null ? "" : v.toString());
	}

	static String q(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}

	static Raw ok(String message, Object... more) {
		Object[] kv = new Object[more.length + 4];
		kv[0] = "error";
		kv[1] = "0";
		kv[2] = "message";
		kv[3] = message;
		System.arraycopy(more, 0, kv, 4, more.length);
		return o(kv);
	}

	/** A failure; tradeInfo is there because parseMoneyMoveDate reads it before the error. */
	static Raw fail(String message) {
		return o("error", "1", "message", message, "tradeInfo", a(Collections.emptyList()));
	}

	/** Page n (from 1, 10 a page; 0 counts as 1); everything when no page is given. */
	static <T> List<T> page(List<T> l, String p) {
		if (p.isEmpty()) {
			return l;
		}
		int from = Math.min(l.size(), (Math.max(toInt(p), 1) - 1) * 10);
		return l.subList(from, Math.min(l.size(), from + 10));
	}

	// ---- endpoints ----

	static final List<String> LOGGED_IN = Arrays.asList("pwd", "comment_add", "cart", "cartlist", "cartdel", "exp",
			"exp_save", "exp_del", "create_order", "money", "is_partner", "getinfo", "info", "log", "order", "userlist",
			"cash_bank", "bank_add", "cash", "cash_log", "createMess", "messlist", "viewMess", "addMess", "ordermd",
			"rec", "rec_sms", "rec_do", "checkorder", "rec_qrcode", "rec_list", "partner_user", "partner_user_save",
			"partner_user_del", "partner_user_open", "partner_user_lock", "orderPay", "fill", "pay_sgin", "mobile");

	/** The reply (JSON text, or image bytes for rec_qrcode), or null for no such endpoint. */
	static Object call(String n, Map<String, String> q, byte[] file) throws Exception {
		Account me = tokens.get(v(q, "token"));
		if (n.equals("code")) {
			String m = v(q, "mobile");
			if (!m.matches("1\\d{10}")) {
				return fail("请输入正确的手机号码");
			}
			String c = code6();
			codes.put(m, c);
			lastCode.put(m, c);
			send(m, "您的验证码是" + c + "，请勿告诉他人。");
			return ok("验证码已发送，请注意查收");
		} else if (n.equals("reg")) {
			return reg(q, me);
		} else if (n.equals("login")) {
			Account a = user(v(q, "username"));
			if (a == null || !a.password.equals(v(q, "password"))) {
				return fail("用户名或密码错误");
			}
			String t = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
			tokens.put(t, a);
			return ok("登录成功", "token", t, "username", a.username, "money", fmt(a.money), "lockmoney", fmt(a.lockmoney),
					"integral", "" + a.integral, "moneyName", "余额", "integralName", "礼品币");
		} else if (n.equals("forget")) {
			Account a = user(v(q, "user"));
			if (a == null || !a.phone.equals(v(q, "mobile"))) {
				return fail("用户名与手机号码不匹配");
			}
			a.password = code6();
			send(a.phone, "您的新登录密码为" + a.password + "，请登录后修改。");
			return ok("新密码已发送到您的手机");
		} else if (n.equals("area")) {
			Area a = q.containsKey("areaid") ? area(toInt(v(q, "areaid"))) : area(v(q, "name"));
			List<Raw> l = new ArrayList<Raw>();
			for (Area c : areas) {
				if (a != null && c.pid == a.id) {
					l.add(o("id", c.id, "name", c.name, "parent_id", c.pid));
				}
			}
			return ok("", "tradeInfo", l);
		} else if (n.equals("zksort")) {
			List<Raw> l = new ArrayList<Raw>();
			for (String[] r : rows("SORT")) { // id, pid, name
				if (r[1].equals("" + toInt(v(q, "sortid")))) {
					l.add(o("id", r[0], "name", r[2], "pid", r[1]));
				}
			}
			return ok("", "tradeInfo", l);
		} else if (n.equals("zklist")) {
			return zklist(q);
		} else if (n.equals("zkview")) {
			String[] r = row("SHOP", v(q, "id"));
			return r == null ? fail("商家不存在") : o(shop(r, "error", "0", "message", "").toArray());
		} else if (n.equals("comment_list")) {
			List<Raw> l = new ArrayList<Raw>();
			for (String[] c : comments) {
				if (c[1].equals(v(q, "id"))) {
					l.add(o("id", c[0], "uid", c[2], "addtime", c[3], "content", c[4], "username", c[5], "score", c[6]));
				}
			}
			return ok("", "tradeInfo", page(l, v(q, "page")));
		} else if (n.equals("dhindex")) {
			List<Object> groups = new ArrayList<Object>();
			for (int g = 1; g <= 6; g++) {
				List<Raw> l = new ArrayList<Raw>();
				for (String[] r : rows("LINK")) { // group, id, title, fee, url, desc
					if (r[0].equals("" + g)) {
						l.add(o("id", r[1], "title", r[2], "fee", r[3], "url", r[4], "desc", r[5]));
					}
				}
				groups.add("" + g);
				groups.add(l);
			}
			List<Raw> ads = new ArrayList<Raw>();
			for (String[] r : rows("AD")) { // id, title, fee, url, desc, sort, link, time, show, remark
				ads.add(o("id", r[0], "title", r[1], "fee", r[2], "url", r[3], "desc", r[4], "img",
						img("server.navsite.example", "ad" + r[0]), "sort", r[5], "link", r[6], "time", r[7], "show", r[8],
						"remark", r[9]));
			}
			return ok("", "tradeInfo", Arrays.asList(o(groups.toArray()), a(ads)));
		} else if (n.equals("jxsort")) {
			List<Raw> l = new ArrayList<Raw>();
			for (String[] r : rows("GSORT")) { // id, pid, name
				if (r[1].equals("0")) {
					List<Raw> next = new ArrayList<Raw>();
					for (String[] c : rows("GSORT")) {
						if (c[1].equals(r[0])) {
							next.add(o("id", c[0], "name", c[2]));
						}
					}
					l.add(next.isEmpty() ? o("id", r[0], "name", r[2]) : o("id", r[0], "name", r[2], "next", next));
				}
			}
			return ok("", "tradeInfo", l);
		} else if (n.equals("jxlist")) {
			List<Raw> l = new ArrayList<Raw>();
			for (String[] r : rows("GIFT")) { // id, sortid, integral, expfee, title, content
				if (toInt(v(q, "sortid")) == 0 || inSort("GSORT", r[1], v(q, "sortid"))) {
					l.add(o(gift(r).toArray()));
				}
			}
			return ok("", "tradeInfo", page(l, v(q, "page")));
		} else if (n.equals("jxview")) {
			String[] r = row("GIFT", v(q, "id"));
			if (r == null) {
				return fail("礼品不存在");
			}
			List<Object> g = gift(r);
			g.addAll(Arrays.asList("content", r[5]));
			return ok("", "tradeInfo", Arrays.asList(o(g.toArray())));
		} else if (n.equals("update")) {
			String[] r = rows("VERSION").get(0); // code, name, url
			return ok("", "versionCode", toInt(r[0]), "versionName", r[1], "url", r[2]);
		} else if (n.equals("bank_add") && !q.containsKey("bankid")) {
			List<Raw> l = new ArrayList<Raw>();
			for (String[] r : rows("BANK")) {
				l.add(o("id", r[0], "name", r[1]));
			}
			return ok("", "tradeInfo", l);
		} else if (!LOGGED_IN.contains(n)) {
			return null;
		} else if (me == null) {
			return n.equals("rec_qrcode") ? null : o("error", "2", "message", "请先登录", "tradeInfo", a(Collections.emptyList()));
		}
		Object r = account(n, q, me, file);
		return r != null ? r : merchant(n, q, me, partnerOf(me));
	}

	static Raw reg(Map<String, String> q, Account me) {
		String m = v(q, "mobile"), pwd = v(q, "pwd"), ref = me == null ? "" : me.username;
		if (!m.matches("1\\d{10}")) {
			return fail("请输入正确的手机号码");
		}
		if (user(m) != null) {
			return fail("该手机号码已注册");
		}
		boolean byCode = pwd.isEmpty();
		if (byCode) { // confirmed by the SMS code; the password comes by SMS
			if (!v(q, "code").equals(codes.get(m))) {
				return fail("验证码错误");
			}
			codes.remove(m);
			pwd = code6();
		} else { // after scanning the referrer's QR code: username is the referrer
			Account r = user(v(q, "username"));
			if (r == null) {
				return fail("推荐人不存在");
			}
			ref = r.username;
		}
		Account a = new Account(next());
		a.username = m;
		a.phone = m;
		a.password = pwd;
		a.paypwd = v(q, "paypwd").isEmpty() ? pwd : v(q, "paypwd");
		a.referrer = ref;
		a.posttime = now();
		accounts.add(a);
		if (byCode) {
			send(m, "注册成功，您的登录密码和支付密码均为" + pwd + "，请登录后修改。");
			return ok("注册成功，密码已通过短信发送到您的手机");
		}
		return ok("注册成功");
	}

	/** name, address, content, img, area, areaid, sale, tel, id, x (longitude), y (latitude) of a SHOP row. */
	static List<Object> shop(String[] r, Object... first) {
		String area = "" + area(r[2]).id; // id, sortid, area, name, address, tel, sale, lng, lat, content
		List<Object> l = new ArrayList<Object>(Arrays.asList(first));
		l.addAll(Arrays.asList("id", r[0], "name", r[3], "address", r[4], "content", r[9], "img",
				img("server.example", "m" + r[0]), "area", area, "areaid", area, "sortid", r[1], "sale", r[6], "tel", r[5],
				"x", r[7], "y", r[8]));
		return l;
	}

	static List<Object> gift(String[] r) {
		return new ArrayList<Object>(Arrays.asList("id", r[0], "expfee", r[3], "addtime", loaded, "integral", r[2],
				"pictitle", r[4], "picurl", img("server.example", "g" + r[0])));
	}

	static Raw zklist(Map<String, String> q) {
		int areaid = toInt(v(q, "areaid"));
		String sortid = v(q, "sortid"), s = v(q, "sreach");
		boolean near = v(q, "type").equals("near");
		// The list screens send x = latitude, y = longitude; the nearby screen the other way round.
		final double lat = toD(v(q, near ? "y" : "x")), lng = toD(v(q, near ? "x" : "y"));
		List<String[]> l = new ArrayList<String[]>();
		for (String[] r : rows("SHOP")) {
			boolean inArea = false;
			for (Area a = area(r[2]); a != null; a = area(a.pid)) {
				inArea |= a.id == areaid;
			}
			if ((areaid == 0 || inArea) && (toInt(sortid) == 0 || inSort("SORT", r[1], sortid))
					&& (r[3] + r[4] + r[9]).contains(s)
					&& (!near || distance(lat, lng, toD(r[8]), toD(r[7])) <= 5000)) {
				l.add(r);
			}
		}
		if (lat != 0 || lng != 0) {
			Collections.sort(l, new Comparator<String[]>() {
				public int compare(String[] x, String[] y) {
					return Double.compare(distance(lat, lng, toD(x[8]), toD(x[7])), distance(lat, lng, toD(y[8]), toD(y[7])));
				}
			});
		}
		List<Raw> out = new ArrayList<Raw>();
		for (String[] r : page(l, v(q, "page"))) {
			out.add(o(shop(r).toArray()));
		}
		return ok("", "tradeInfo", out);
	}

	/** Metres between two points. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** The endpoints of a logged-in user; null for the merchant ones. */
	static Object account(String n, Map<String, String> q, Account me, byte[] file) throws Exception {
		if (n.equals("pwd")) {
			String pp = v(q, "paypwd");
			if (!me.password.equals(v(q, "oldpwd"))) {
				return fail("原登录密码错误");
			}
			if (!pp.isEmpty() && !me.paypwd.equals(v(q, "oldpaypwd"))) {
				return fail("原支付密码错误");
			}
			if (v(q, "pwd").isEmpty()) {
				return fail("请输入新密码");
			}
			me.password = v(q, "pwd");
			me.paypwd = pp.isEmpty() ? me.paypwd : pp;
			return ok("密码修改成功");
		} else if (n.equals("comment_add")) {
			if (row("SHOP", v(q, "id")) == null || v(q, "content").isEmpty()) {
				return fail(v(q, "content").isEmpty() ? "请输入评论内容" : "商家不存在");
			}
			comments.add(0, new String[] { next(), v(q, "id"), me.uid, now(), v(q, "content"), me.username,
					"" + toInt(v(q, "score")) });
			return ok("评论成功");
		} else if (n.equals("cart")) {
			String[] g = row("GIFT", v(q, "goodsid"));
			int number = toInt(v(q, "number"));
			if (g == null || number <= 0) {
				return fail(g == null ? "礼品不存在" : "请输入正确的数量");
			}
			for (Line c : cart) {
				if (c.who == me && c.gift == g) {
					c.number += number;
					return ok("已加入购物车");
				}
			}
			Line c = new Line();
			c.who = me;
			c.gift = g;
			c.number = number;
			cart.add(c);
			return ok("已加入购物车");
		} else if (n.equals("cartlist")) {
			List<Raw> l = new ArrayList<Raw>();
			for (Line c : cart) {
				if (c.who == me) {
					l.add(o("id", c.id, "goodsid", c.gift[0], "addtime", c.addtime, "integral", c.gift[2], "pictitle",
							c.gift[4], "picurl", img("server.example", "g" + c.gift[0]), "number", "" + c.number,
							"expfee", c.gift[3]));
				}
			}
			return ok("", "tradeInfo", l);
		} else if (n.equals("cartdel")) {
			for (Iterator<Line> i = cart.iterator(); i.hasNext();) {
				Line c = i.next();
				if (c.who == me && c.id.equals(v(q, "id"))) {
					i.remove();
					return ok("删除成功");
				}
			}
			return fail("购物车中没有该礼品");
		} else if (n.equals("exp")) {
			List<Raw> l = new ArrayList<Raw>();
			for (Addr d : addrs) {
				if (d.who == me) {
					List<Raw> nav = new ArrayList<Raw>();
					String area = "";
					for (Area a : path(area(toInt(d.areaid)))) {
						nav.add(o("id", "" + a.id, "issell", "0", "money", "0", "parent_id", "" + a.pid, "type",
								"" + (nav.size() + 1), "name", a.name));
						area += a.name;
					}
					l.add(o("address", d.address, "addtime", d.addtime, "area", area, "areaid", d.areaid, "code", d.code,
							"id", d.id, "mobile", d.mobile, "name", d.name, "tel", d.tel, "uid", me.uid, "areaNav", nav));
				}
			}
			return ok("", "tradeInfo", l);
		} else if (n.equals("exp_save")) {
			Addr d = null;
			for (Addr x : addrs) {
				if (x.who == me && x.id.equals(v(q, "expid"))) {
					d = x;
				}
			}
			if (area(toInt(v(q, "areaid"))) == null || (d == null && !v(q, "expid").isEmpty())) {
				return fail(d == null && !v(q, "expid").isEmpty() ? "地址不存在" : "请选择所在地区");
			}
			if (d == null) {
				d = new Addr();
				d.who = me;
				addrs.add(d);
			}
			d.name = v(q, "name");
			d.tel = v(q, "tel");
			d.mobile = v(q, "mobile");
			d.areaid = v(q, "areaid");
			d.address = v(q, "address");
			d.code = v(q, "code");
			return ok("保存成功");
		} else if (n.equals("exp_del")) {
			for (Iterator<Addr> i = addrs.iterator(); i.hasNext();) {
				Addr d = i.next();
				if (d.who == me && d.id.equals(v(q, "expid"))) {
					i.remove();
					return ok("删除成功");
				}
			}
			return fail("地址不存在");
		} else if (n.equals("create_order")) {
			Addr d = null;
			for (Addr x : addrs) {
				if (x.who == me && x.id.equals(v(q, "expid"))) {
					d = x;
				}
			}
			Trade t = new Trade();
			String subject = "";
			for (Iterator<Line> i = cart.iterator(); d != null && i.hasNext();) {
				Line c = i.next();
				if (c.who == me) {
					t.integral += c.number * toInt(c.gift[2]);
					t.fee += toD(c.gift[3]);
					subject += (subject.isEmpty() ? "" : "、") + c.gift[4] + "×" + c.number;
					i.remove();
				}
			}
			if (d == null || subject.isEmpty()) {
				return fail(d == null ? "请选择收货地址" : "购物车是空的");
			}
			t.no = tradeNo();
			t.subject = subject;
			t.payer = me;
			trades.add(0, t);
			return ok("订单已生成", "tradeInfo", Arrays.asList(o("trade_no", t.no, "total_fee", fmt(t.fee), "express_fee",
					fmt(t.fee), "integral", "" + t.integral)));
		} else if (n.equals("money")) {
			return ok("", "money", fmt(me.money), "lockmoney", fmt(me.lockmoney), "integral", "" + me.integral);
		} else if (n.equals("is_partner")) {
			Account p = partnerOf(me);
			return p == null ? fail("您还不是商家") : ok("", "shouyinyuan", p == me ? "0" : "1");
		} else if (n.equals("getinfo")) {
			return ok("", "tradeInfo", Arrays.asList(o("uid", me.uid, "nikename", me.nikename, "sex", me.sex, "posttime",
					me.posttime, "area", me.area, "address", me.address, "email", me.email, "qq", me.qq, "mobile", me.phone,
					"tel", me.tel, "pic", me.pic)));
		} else if (n.equals("info")) {
			me.nikename = v(q, "nikename").isEmpty() ? me.nikename : v(q, "nikename");
			me.sex = v(q, "sex").isEmpty() ? me.sex : v(q, "sex");
			me.area = v(q, "area").isEmpty() ? me.area : v(q, "area");
			me.address = v(q, "address").isEmpty() ? me.address : v(q, "address");
			me.email = v(q, "email").isEmpty() ? me.email : v(q, "email");
			me.qq = v(q, "qq").isEmpty() ? me.qq : v(q, "qq");
			me.tel = v(q, "tel").isEmpty() ? me.tel : v(q, "tel");
			if (file != null) {
				String name = "avatar" + me.uid + "_" + next() + ".jpg";
				pics.put(name, file);
				me.pic = "http://app-server.example/pic/" + name;
			}
			return ok("资料修改成功");
		} else if (n.equals("log")) {
			List<Raw> l = new ArrayList<Raw>();
			for (String[] g : logs) {
				if (g[0].equals(me.uid)) {
					l.add(o("action", g[1], "b_money", g[2], "b_integral", g[3], "addtime", g[4]));
				}
			}
			return ok("", "tradeInfo", page(l, v(q, "page")));
		} else if (n.equals("order")) {
			List<Raw> l = new ArrayList<Raw>();
			for (Trade t : trades) {
				if (t.payer == me) {
					l.add(o("trade_no", t.no, "subject", t.subject, "addtime", t.addtime, "paytime", t.paytime, "pasttime",
							"", "refundtime", "", "uptime", t.paytime, "partner", t.owner == null ? "一点礼品" : t.owner.shop,
							"total_fee", fmt(t.fee), "integral", "" + t.integral, "status", t.status));
				}
			}
			return ok("", "tradeInfo", page(l, v(q, "page")));
		} else if (n.equals("userlist")) {
			List<Raw> l = new ArrayList<Raw>();
			for (Account a : accounts) {
				if (a.referrer.equals(me.username)) {
					l.add(o("username", a.username, "nikename", a.nikename, "partner", a.shop == null ? "" : a.shop));
				}
			}
			return ok("", "tradeInfo", l);
		} else if (n.equals("cash_bank")) {
			List<Raw> l = new ArrayList<Raw>();
			for (String[] c : cards) {
				if (c[1].equals(me.uid)) {
					l.add(o("id", c[0], "bank", c[2], "bankid", c[3], "bankname", c[4]));
				}
			}
			return ok("", "tradeInfo", l);
		} else if (n.equals("bank_add")) {
			String[] b = row("BANK", v(q, "bank"));
			for (String[] r : rows("BANK")) { // the bank's id, or its name as typed when binding a card
				b = b == null && r[1].equals(v(q, "bank")) ? r : b;
			}
			if (b == null || v(q, "bankid").isEmpty() || v(q, "bankname").isEmpty()) {
				return fail(b == null ? "请选择银行" : "请填写完整的银行卡信息");
			}
			cards.add(new String[] { next(), me.uid, b[1], v(q, "bankid"), v(q, "bankname"), v(q, "address") });
			return ok("银行卡绑定成功");
		} else if (n.equals("cash")) {
			String[] c = null;
			for (String[] x : cards) {
				if (x[1].equals(me.uid) && x[0].equals(v(q, "bankid"))) {
					c = x;
				}
			}
			double m = toD(v(q, "money"));
			String e = c == null ? "请选择银行卡" : m <= 0 ? "请输入正确的金额" : !me.paypwd.equals(v(q, "paypwd")) ? "支付密码错误"
					: m > me.money + 0.001 ? "余额不足" : null;
			if (e != null) {
				return fail(e);
			}
			me.money -= m;
			me.lockmoney += m;
			log(me, "提现", -m, 0);
			cashes.add(0, new String[] { me.uid, fmt(m), c[2], c[3], now(), "", "审核中" });
			return ok("提现申请已提交，请等待审核");
		} else if (n.equals("cash_log")) {
			List<Raw> l = new ArrayList<Raw>();
			for (String[] c : cashes) {
				if (c[0].equals(me.uid)) {
					l.add(o("money", c[1], "bank", c[2], "bankid", c[3], "addtime", c[4], "dotime", c[5], "status", c[6]));
				}
			}
			return ok("", "tradeInfo", page(l, v(q, "page")));
		} else if (n.equals("createMess")) {
			if (v(q, "title").isEmpty() || v(q, "content").isEmpty()) {
				return fail("请输入标题和内容");
			}
			Mess m = new Mess();
			m.who = me;
			m.title = v(q, "title");
			m.posts.add(new String[] { next(), v(q, "content"), m.addtime, "0", me.uid });
			messes.add(0, m);
			return ok("留言成功");
		} else if (n.equals("messlist")) {
			List<Raw> l = new ArrayList<Raw>();
			for (Mess m : messes) {
				if (m.who == me) {
					String returned = "0";
					for (String[] p : m.posts) {
						returned = p[4].equals("0") ? "1" : returned;
					}
					l.add(o("id", m.id, "title", m.title, "addtime", m.addtime, "uptime", m.uptime, "returned", returned,
							"closeed", "0"));
				}
			}
			return ok("", "tradeInfo", page(l, v(q, "page")));
		} else if (n.equals("viewMess") || n.equals("addMess")) {
			for (Mess m : messes) {
				if (m.who == me && m.id.equals(v(q, "id"))) {
					if (n.equals("viewMess")) {
						List<Raw> l = new ArrayList<Raw>();
						for (String[] p : m.posts) {
							l.add(o("id", p[0], "content", p[1], "addtime", p[2], "rid", p[3], "uid", p[4]));
						}
						return ok("", "Content", l);
					}
					if (v(q, "content").isEmpty()) {
						return fail("请输入回复内容");
					}
					m.posts.add(new String[] { next(), v(q, "content"), now(), "0", me.uid });
					m.uptime = now();
					return ok("回复成功");
				}
			}
			return fail("留言不存在");
		} else if (n.equals("orderPay")) { // an order or a QR trade (trade_no), or a phone top-up (mobile, money)
			Trade t = trade(v(q, "trade_no"));
			double money = toD(v(q, "money"));
			String e = !me.paypwd.equals(v(q, "paypwd")) ? "支付密码错误" : null;
			if (v(q, "trade_no").isEmpty()) {
				e = carrier(v(q, "mobile")) == null ? "请输入正确的手机号码" : money <= 0 ? "请输入正确的充值金额"
						: e != null ? e : money > me.money + 0.001 ? "余额不足" : null;
				if (e == null) {
					me.money -= money;
					log(me, "话费充值-" + v(q, "mobile"), -money, 0);
				}
				return e != null ? fail(e) : ok("充值成功");
			}
			if (t == null || (t.payer != null && t.payer != me) || t.status.equals("已付款")) {
				return fail(t != null && t.status.equals("已付款") ? "该订单已支付" : "订单不存在");
			}
			e = e != null ? e : pay(t, me);
			return e != null ? fail(e) : ok("支付成功");
		} else if (n.equals("fill")) {
			double m = toD(v(q, "money"));
			if (m <= 0) {
				return fail("请输入正确的充值金额");
			}
			String id = "F" + tradeNo();
			fills.add(new String[] { id, me.uid, fmt(m), now() });
			return ok("充值订单已生成", "fillid", id);
		} else if (n.equals("pay_sgin")) {
			return sign(q, me);
		} else if (n.equals("mobile")) { // the number's carrier, shown before paying with orderPay
			String c = carrier(v(q, "mobile"));
			return c == null ? fail("请输入正确的手机号码") : ok(c);
		}
		return null;
	}

	static String carrier(String m) {
		String op = m.matches("1\\d{10}") ? m.substring(0, 3) : "-";
		return "134135136137138139147150151152157158159178182183184187188198".contains(op) ? "中国移动"
				: "130131132145155156166175176185186".contains(op) ? "中国联通"
				: "133149153173177180181189199".contains(op) ? "中国电信" : null;
	}

	static String tradeNo() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next();
	}

	/** The order string for a payment plug-in: a recharge (fillid) or an order (trade_no), signed with MD5. */
	static Raw sign(Map<String, String> q, Account me) throws Exception {
		String no = null, subject = null, fee = null, time = null;
		for (String[] f : fills) {
			if (f[0].equals(v(q, "fillid")) && f[1].equals(me.uid)) {
				no = f[0];
				subject = "账户充值";
				fee = f[2];
				time = f[3];
			}
		}
		Trade t = trade(v(q, "trade_no"));
		if (no == null && t != null && (t.payer == null || t.payer == me) && t.status.equals("未付款")) {
			no = t.no;
			subject = t.subject;
			fee = fmt(t.fee);
			time = t.addtime;
		}
		if (no == null) {
			return fail("订单不存在");
		}
		String notify = "http://api.pay-service.example/apps/notify";
		String text = "out_trade_no=" + no + "&partner=galaxy360&subject=" + subject + "&total_fee=" + fee + "&key=galaxy360";
		StringBuilder sign = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sign.append(String.format("%02x", b));
		}
		return ok("", "service", "mobile.securitypay.pay", "partner", "galaxy360", "_input_charset", "utf-8", "sign_type",
				"MD5", "sign", sign.toString(), "notify_url", notify, "return_url", notify, "out_trade_no", no, "subject",
				subject, "payment_type", "1", "seller_id", "galaxy360", "body", subject, "total_fee", fee, "show_url", "",
				"interface_version", "V3.0", "merchant_code", "galaxy360", "order_no", no, "order_time", time,
				"order_amount", fee, "product_name", subject, "product_desc", subject, "input_charset", "UTF-8");
	}

	/** The merchant's till and cashier endpoints; owner is the merchant the user works for, or null. */
	static Object merchant(String n, Map<String, String> q, Account me, Account owner) throws Exception {
		if (owner == null || (n.startsWith("partner_user") && owner != me)) {
			return owner == null ? fail("您还不是商家") : fail("您没有权限");
		}
		Trade t = trade(v(q, "trade_no"));
		if (t != null && t.owner != owner) {
			t = null;
		}
		if (n.equals("ordermd")) {
			List<Raw> l = new ArrayList<Raw>();
			for (String[] r : rows("TILL")) { // id, name, fee, is_xianxia
				l.add(o("id", r[0], "fee", r[2], "name", r[1], "is_xianxia", r[3]));
			}
			return ok("", "tradeInfo", l);
		} else if (n.equals("rec")) {
			String[] till = row("TILL", v(q, "mid"));
			int number = toInt(v(q, "number"));
			double fee = toD(v(q, "fee")) * (number > 0 ? number : 1);
			Account payer = user(v(q, "username"));
			if (till == null || fee <= 0 || (payer == null && !v(q, "username").isEmpty())) {
				return fail(till == null ? "请选择收款项目" : fee <= 0 ? "请输入正确的金额" : "付款账号不存在");
			}
			t = new Trade();
			t.no = tradeNo();
			t.owner = owner;
			t.payer = payer;
			t.fee = fee;
			t.subject = v(q, "subject").isEmpty() ? till[1] : v(q, "subject");
			trades.add(0, t);
			if (till[3].equals("1")) { // cash, settled at the counter
				t.status = "已付款";
				t.paytime = now();
				return ok("收款成功", "trade_no", t.no);
			}
			return ok(payer == null ? "二维码已生成，请付款人扫码支付" : "订单已生成", "trade_no", t.no);
		} else if (n.equals("rec_sms")) {
			if (t == null || t.payer == null || t.status.equals("已付款")) {
				return fail("订单不存在");
			}
			t.code = code6();
			lastCode.put(t.payer.phone, t.code);
			send(t.payer.phone, "您在" + owner.shop + "消费" + fmt(t.fee) + "元，验证码" + t.code + "，请告知收银员。");
			return ok("验证码已发送到付款人手机", "shouyingyuan", owner == me ? "0" : "1");
		} else if (n.equals("rec_do")) {
			if (t == null || t.payer == null || t.status.equals("已付款")) {
				return fail(t != null && t.status.equals("已付款") ? "该订单已支付" : "订单不存在");
			}
			if (t.code.isEmpty() || !t.code.equals(v(q, "code"))) {
				return fail("验证码错误");
			}
			String e = pay(t, t.payer);
			return e != null ? fail("付款人" + e) : ok("收款成功");
		} else if (n.equals("checkorder")) {
			return t == null ? fail("订单不存在") : t.status.equals("已付款") ? ok("付款成功") : fail("未付款");
		} else if (n.equals("rec_qrcode")) {
			if (t == null) {
				return null;
			}
			String text = "tag=1&no=" + t.no + "&money=" + fmt(t.fee) + "&pratner=" + URLEncoder.encode(owner.shop, "UTF-8")
					+ "&subject=" + URLEncoder.encode(t.subject, "UTF-8") + "&addtime=" + URLEncoder.encode(t.addtime, "UTF-8");
			return png(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300));
		} else if (n.equals("rec_list")) {
			List<Raw> l = new ArrayList<Raw>();
			for (Trade x : trades) {
				if (x.owner == owner) {
					l.add(o("addtime", x.addtime, "integral", "" + x.integral, "pasttime", "", "paytime", x.paytime,
							"subject", x.subject, "total_fee", fmt(x.fee), "trade_no", x.no, "username",
							x.payer == null ? "" : x.payer.username, "status", x.status));
				}
			}
			return ok("", "tradeInfo", l);
		} else if (n.equals("partner_user")) {
			List<Raw> l = new ArrayList<Raw>();
			for (Cashier c : cashiers) {
				if (c.owner == me) {
					l.add(o("addtime", c.addtime, "id", c.id, "name", c.name, "open", c.open, "pid", me.uid, "uid",
							c.user.uid, "uptime", c.uptime, "user", c.user.phone));
				}
			}
			return ok("", "tradeInfo", Arrays.asList(l));
		} else if (n.equals("partner_user_save")) {
			Account u = user(v(q, "user"));
			String e = v(q, "name").isEmpty() ? "请输入收银员姓名" : u == null ? "该手机号码尚未注册" : u == me ? "不能添加自己" : null;
			for (Cashier c : cashiers) {
				e = e == null && c.user == u ? "该收银员已存在" : e;
			}
			if (e != null) {
				return fail(e);
			}
			Cashier c = new Cashier();
			c.owner = me;
			c.user = u;
			c.name = v(q, "name");
			cashiers.add(c);
			return ok("添加成功");
		}
		for (Iterator<Cashier> i = cashiers.iterator(); i.hasNext();) { // del, open, lock
			Cashier c = i.next();
			if (c.owner == me && c.id.equals(v(q, "id"))) {
				if (n.equals("partner_user_del")) {
					i.remove();
					return ok("删除成功");
				}
				c.open = n.equals("partner_user_open") ? "1" : "0";
				c.uptime = now();
				return ok(c.open.equals("1") ? "已启用" : "已冻结");
			}
		}
		return fail("收银员不存在");
	}

	// ---- images ----

	static byte[] png(BitMatrix m) throws Exception {
		int[] px = new int[m.getWidth() * m.getHeight()];
		for (int i = 0; i < px.length; i++) {
			px[i] = m.get(i % m.getWidth(), i / m.getWidth()) ? 0 : 0xFFFFFF;
		}
		return png(m.getWidth(), m.getHeight(), px);
	}

	/** A PNG of w x h RGB pixels, encoded with the JDK's zlib alone. */
	static byte[] png(int w, int h, int[] rgb) throws Exception {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int i = 0; i < rgb.length; i++) {
			if (i % w == 0) {
				raw.write(0); // no filter on this row
			}
			raw.write(rgb[i] >> 16);
			raw.write(rgb[i] >> 8);
			raw.write(rgb[i]);
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw.toByteArray());
		d.close();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return o.toByteArray();
	}

	static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws Exception {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		DataOutputStream d = new DataOutputStream(o);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	/** The release package that update? names (a placeholder file), or null for another path. */
	static byte[] apk(String path) throws Exception {
		String[] r = rows("VERSION").get(0);
		return path.equals(new java.net.URL(r[2]).getPath()) ? ("Galaxy360 V" + r[1]).getBytes("UTF-8") : null;
	}

	/** An uploaded avatar, or a plain picture in a colour taken from the name (merchants, gifts, ads). */
	static byte[] pic(String name) throws Exception {
		if (pics.containsKey(name)) {
			return pics.get(name);
		}
		if (!name.endsWith(".png")) {
			return null;
		}
		int[] px = new int[160 * 120];
		Arrays.fill(px, 0x808080 | name.hashCode() & 0x7F7F7F);
		return png(160, 120, px);
	}
}
