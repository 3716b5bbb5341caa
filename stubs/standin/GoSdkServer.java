/*
 * Stand-in for the Go SDK's server (not served by any registry): a small HTTP (127.0.0.1:80) and
 * HTTPS (127.0.0.1:443, key from the PKCS12 file named by -Dstandin.keystore) server on the JDK's
 * com.sun.net.httpserver. It answers the endpoints the SDK calls ("/interface_v2.php?c=..&m=.."
 * on every host name tools/hosts maps here) from the request and its own state: accounts,
 * SMS codes, orders (always unpaid) and channel users; and serves the game page, the game-center
 * and notice pages and the pay page (IBuy). Requests are JSON bodies signed as SdkBaseInfo.MD5
 * signs them; answers are {"state":{"code":1,"msg":"..."},"data":{...}}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GoSdkServer {
	/**
	 * The copy of this class that the class path's loader holds keeps the one state and the
	 * listeners; a copy made by another loader (a Robolectric sandbox) hands each call to it.
	 */
	private static final Class<?> HOME = home();

	private static final Map<String, String> apps = new ConcurrentHashMap<>();
	/** account name -> user_id, account, password, phone, logintime */
	private static final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
	private static final Map<String, String> userAccounts = new ConcurrentHashMap<>();
	/** channel (PLATFORM_ID + channel user id) -> account name */
	private static final Map<String, String> channelAccounts = new ConcurrentHashMap<>();
	private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	/** order number -> amount; no billing is done here, so every order stays unpaid */
	private static final Map<String, String> orders = new ConcurrentHashMap<>();
	private static final Map<String, Object[]> failures = new ConcurrentHashMap<>();
	/** "c.m" of a request (e.g. "IGoGame.ICheckLogin") -> whether the last one came over HTTPS */
	private static final Map<String, Boolean> tls = new ConcurrentHashMap<>();
	/** isshow, isShowNotice, messageNumber, taskNumber, forumNumber */
	private static final int[] center = {1, 0, 0, 0, 0};
	private static final AtomicLong seq = new AtomicLong(100000);
	private static final SecureRandom random = new SecureRandom();
	private static boolean started;

	private static final String[] GET_ORDER = {"user_id", "orderName", "money", "type", "zoneId", "zoneName", "order_sign"};

	/** Starts both listeners, once per JVM; the app of com.smr.zqy.base.AppContants is registered. */
	public static synchronized void start() {
		if (HOME != GoSdkServer.class) {
			call("start");
			return;
		}
		if (started) {
			return;
		}
		try {
			Class<?> app = Class.forName("com.smr.zqy.base.AppContants");
			addApp((String) app.getField("appId").get(null), (String) app.getField("appKey").get(null));
		} catch (ReflectiveOperationException e) {
			// no app on the class path: addApp registers one
		}
		try {
			final HttpServer http = HttpServer.create();
			bind(http, 80);
			String store = System.getProperty("standin.keystore");
			HttpsServer https = null;
			if (store != null) {
				char[] pass = "changeit".toCharArray();
				KeyStore ks = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(store)) {
					ks.load(in, pass);
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, pass);
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				https = HttpsServer.create();
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				bind(https, 443);
			} else {
				System.err.println("GoSdkServer: no -Dstandin.keystore, HTTPS (443) not started");
			}
			final HttpServer[] servers = {http, https};
			// started from a daemon thread, so the servers' own threads do not keep the JVM alive
			Thread t = new Thread(() -> {
				for (HttpServer s : servers) {
					if (s != null) {
						s.createContext("/", GoSdkServer::handle);
						s.setExecutor(Executors.newCachedThreadPool(r -> {
							Thread w = new Thread(r, "GoSdkServer");
							w.setDaemon(true);
							return w;
						}));
						s.start();
					}
				}
			});
			t.setDaemon(true);
			t.start();
			t.join();
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("GoSdkServer: " + e, e);
		}
	}

	/** Registers an app id and the key its requests are signed with. */
	public static void addApp(String appId, String appKey) {
		if (HOME != GoSdkServer.class) {
			call("addApp", appId, appKey);
			return;
		}
		apps.put(appId, appKey);
	}

	/** Makes an account (phone may be "" for none); returns its user id, or null if the name is taken. */
	public static String addAccount(String account, String password, String phone) {
		if (HOME != GoSdkServer.class) {
			return (String) call("addAccount", account, password, phone);
		}
		Map<String, String> a = newAccount(account, password, phone);
		return a == null ? null : a.get("user_id");
	}

	/** What ISaveGameInfo answers from now on; counts are 0 to 5. */
	public static void setGameCenter(int isshow, int isShowNotice, int messageNumber, int taskNumber, int forumNumber) {
		if (HOME != GoSdkServer.class) {
			call("setGameCenter", isshow, isShowNotice, messageNumber, taskNumber, forumNumber);
			return;
		}
		int[] v = {isshow, isShowNotice, messageNumber, taskNumber, forumNumber};
		for (int i = 0; i < v.length; i++) {
			center[i] = Math.max(0, Math.min(i < 2 ? 1 : 5, v[i]));
		}
	}

	/**
	 * The next request to method m (e.g. "ICheckLogin") answers a failing state with code and msg;
	 * with msg null it fails as a request (HTTP 500, no body).
	 */
	public static void failNext(String m, int code, String msg) {
		if (HOME != GoSdkServer.class) {
			call("failNext", m, code, msg);
			return;
		}
		failures.put(m, new Object[] {code, msg});
	}

	/** Whether the last request to c.m (e.g. "IGoGame.ICheckLogin") came over HTTPS; null when none came. */
	public static Boolean overTls(String cm) {
		if (HOME != GoSdkServer.class) {
			return (Boolean) call("overTls", cm);
		}
		return tls.get(cm);
	}

	private static Class<?> home() {
		try {
			return Class.forName(GoSdkServer.class.getName(), true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			return GoSdkServer.class;
		}
	}

	private static Object call(String name, Object... args) {
		try {
			for (Method m : HOME.getMethods()) {
				if (m.getName().equals(name)) {
					return m.invoke(null, args);
				}
			}
			throw new NoSuchMethodException(name);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Another test JVM on this machine may hold the port for a while: wait for it. */
	private static void bind(HttpServer s, int port) throws Exception {
		InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
		for (int i = 0;; i++) {
			try {
				s.bind(address, 0);
				return;
			} catch (BindException e) {
				if (i == 300) {
					throw e;
				}
				if (i == 0) {
					System.err.println("GoSdkServer: port " + port + " in use, waiting");
				}
				Thread.sleep(1000);
			}
		}
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "igame.example" : host.replaceAll(":\\d+$", "");
			String m = q.get("m");
			tls.put(q.get("c") + "." + m, ex instanceof HttpsExchange);
			String body = null;
			int status = 200;
			boolean html = true;
			if (path.equals("/interface_v2.php") && "IBuy".equals(m)) {
				body = buyPage(q);
			} else if (path.equals("/interface_v2.php")) {
				html = false;
				Object[] fail = m == null ? null : failures.remove(m);
				if (fail != null && fail[1] == null) {
					status = 500;
					body = "";
				} else if (fail != null) {
					body = answer((Integer) fail[0], (String) fail[1], null);
				} else {
					ByteArrayOutputStream in = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = ex.getRequestBody().read(buf)) > 0;) {
						in.write(buf, 0, n);
					}
					String text = in.toString("UTF-8").trim();
					Map<String, String> r;
					try {
						r = text.startsWith("{") ? parse(text) : query(text);
					} catch (RuntimeException e) {
						r = null;
					}
					body = r == null ? answer(0, "请求格式错误", null) : api(q.get("c"), m, r, host);
				}
			} else if (path.startsWith("/game/")) {
				String user = q.get("userId");
				body = page("游戏", (user == null ? "<p id=\"msg\">正在登录…</p>"
						: "<p id=\"msg\">玩家 " + esc(q.get("account")) + "（ID " + esc(user) + "）</p>")
						+ "<script>function go(b){if(b.init)b.init(function(m,r){if(r)r('');});"
						+ "b.registerHandler('CallBack',function(d,r){document.getElementById('msg').textContent=d;if(r)r('');});"
						+ (user == null ? "b.callHandler('Login','{}',function(){});" : "") + "}"
						+ "if(window.WebViewJavascriptBridge)go(WebViewJavascriptBridge);"
						+ "else document.addEventListener('WebViewJavascriptBridgeReady',function(){go(WebViewJavascriptBridge);},false);</script>");
			} else if (path.matches("/center/(user|message|task|forum|help)\\.html")) {
				int i = Arrays.asList("user", "message", "task", "forum", "help").indexOf(path.substring(8, path.length() - 5));
				body = page(new String[] {"个人中心", "消息", "任务", "论坛", "客服"}[i], "<p>用户 " + esc(q.get("user_id")) + "</p>"
						+ (i < 1 || i > 3 ? "" : "<p>新条目 " + center[1 + i] + "</p>"));
			} else if (path.equals("/notice/index.html")) {
				body = page(title(q.get("zoneName")), "<p>" + esc(title(q.get("zoneName"))) + "</p>");
			} else {
				status = 404;
				body = page("404", "<p>未找到 " + esc(path) + "</p>");
			}
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + ";charset=utf-8");
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static String api(String c, String m, Map<String, String> r, String host) {
		if (m == null) {
			return answer(0, "缺少接口名", null);
		}
		String uid = r.get("user_id");
		switch (m) {
		case "ICheckLogin": {
			if (!signed(r, "account", "password")) {
				return unsigned();
			}
			Map<String, String> a = r.get("account") == null ? null : accounts.get(r.get("account"));
			if (a == null) {
				return answer(0, "账号不存在", null);
			}
			if (!a.get("password").equals(r.get("password"))) {
				return answer(0, "密码错误", null);
			}
			return answer(1, "登录成功", user(a, false));
		}
		case "IRegister": {
			if (!signed(r, "account", "password", "phone_md5_code")) {
				return unsigned();
			}
			if (empty(r.get("account")) || empty(r.get("password"))) {
				return answer(0, "账号或密码不能为空", null);
			}
			Map<String, String> a = newAccount(r.get("account"), r.get("password"), "");
			return a == null ? answer(0, "账号已存在", null) : answer(1, "注册成功", user(a, true));
		}
		case "IAKeyRegistration": {
			if (!signed(r, "phone_md5_code")) {
				return unsigned();
			}
			if (empty(r.get("phone_md5_code"))) {
				return answer(0, "无法识别设备", null);
			}
			Map<String, String> a;
			do {
				a = newAccount("go" + (10000000 + random.nextInt(90000000)), hex(4), "");
			} while (a == null);
			return answer(1, "注册成功", user(a, true));
		}
		case "managerTel":
			return managerTel(r);
		case "ICreateOrderNumber": {
			if (!signed(r, GET_ORDER)) {
				return unsigned();
			}
			String money = r.get("money"), type = r.get("type");
			if (empty(uid) || amount(money) <= 0) {
				return answer(0, empty(uid) ? "用户ID为空" : "金额错误", null);
			}
			if (!"1".equals(type) && !"2".equals(type)) {
				return answer(0, "不支持的支付类型", null);
			}
			String no = order(money);
			String info = "1".equals(type)
					? "out_trade_no=" + no + "&subject=" + r.get("orderName") + "&total_fee=" + money + "&body=" + r.get("order_sign")
					: json(map("appid", r.get("APPID"), "prepayid", "wx" + no, "noncestr", hex(8),
							"timestamp", now(), "package", "Sign=WXPay",
							"sign", md5(no + money + apps.get(r.get("APPID")))));
			return answer(1, "下单成功", map("order_number", no, "order_info", base64(info)));
		}
		case "IGetOrderNumber": {
			if (!signed(r, GET_ORDER)) {
				return unsigned();
			}
			if (empty(uid)) {
				return answer(0, "用户ID为空", null);
			}
			String no = order(r.get("money"));
			return answer(1, "下单成功", map("order_number", no,
					"order_info", base64(json(map("order_number", no, "user_id", uid, "order_sign", r.get("order_sign"))))));
		}
		case "IUC": {
			if (!signed(r, GET_ORDER)) {
				return unsigned();
			}
			String amount = r.get("amount");
			if (empty(uid) || amount(amount) <= 0) {
				return answer(0, empty(uid) ? "用户ID为空" : "金额错误", null);
			}
			String no = order(amount);
			Map<String, Object> d = map("callbackInfo", nz(r.get("callbackInfo")), "amount", amount,
					"notifyUrl", nz(r.get("notifyUrl")), "cpOrderId", no, "accountId", nz(r.get("accountId")));
			StringBuilder s = new StringBuilder();
			for (String k : new String[] {"accountId", "amount", "callbackInfo", "cpOrderId", "notifyUrl"}) {
				s.append(k).append('=').append(d.get(k));
			}
			d.put("sign", md5(s + apps.get(r.get("APPID"))));
			return answer(1, "下单成功", d);
		}
		case "ISaveGameInfo": {
			if (!signed(r, "user_id", "nickName", "game_grade", "zoneId", "zoneName")) {
				return unsigned();
			}
			if (empty(uid)) {
				return answer(0, "用户ID为空", null);
			}
			String base = "http://" + host, u = "?user_id=" + enc(uid);
			return answer(1, "保存成功", map("isshow", center[0], "isShowNotice", center[1],
					"noticeUrl", base + "/notice/index.html?zoneName=" + enc(nz(r.get("zoneName"))),
					"noticeTitle", title(r.get("zoneName")), "userUrl", base + "/center/user.html" + u,
					"messageUrl", base + "/center/message.html" + u, "taskUrl", base + "/center/task.html" + u,
					"forumUrl", base + "/center/forum.html" + u, "helpUrl", base + "/center/help.html" + u,
					"messageNumber", center[2], "taskNumber", center[3], "forumNumber", center[4]));
		}
		case "IGameLogout":
			if (!signed(r, "user_id", "nickName", "game_grade", "logintime")) {
				return unsigned();
			}
			return empty(uid) ? answer(0, "用户ID为空", null) : answer(1, "退出成功", null);
		case "IGameActivation":
			if ("IOtherGame".equals(c)) {
				return channelLogin(r);
			}
			return signed(r) ? answer(1, "激活成功", map("activation_time", now())) : unsigned();
		default:
			return answer(0, "未知接口 " + m, null);
		}
	}

	/** type "": sends a code (its message stands in for the SMS); "1": binds tel to user_id; "2": new password. */
	private static String managerTel(Map<String, String> r) {
		if (!signed(r, "type", "user_id", "password", "tel", "yzm")) {
			return unsigned();
		}
		String tel = nz(r.get("tel")), type = nz(r.get("type"));
		if (!tel.matches("1\\d{10}")) {
			return answer(0, "手机号码格式错误", null);
		}
		if (type.isEmpty()) {
			String code = String.valueOf(100000 + random.nextInt(900000));
			smsCodes.put(tel, code);
			return answer(1, "验证码已发送至" + tel + "：" + code, null);
		}
		if (!type.equals("1") && !type.equals("2")) {
			return answer(0, "未知操作", null);
		}
		if (empty(r.get("yzm")) || !r.get("yzm").equals(smsCodes.get(tel))) {
			return answer(0, "验证码错误", null);
		}
		Map<String, String> a = null;
		if (type.equals("1")) {
			String name = r.get("user_id") == null ? null : userAccounts.get(r.get("user_id"));
			a = name == null ? null : accounts.get(name);
		} else {
			for (Map<String, String> b : accounts.values()) {
				if (tel.equals(b.get("phone"))) {
					a = b;
				}
			}
		}
		if (a == null) {
			return answer(0, type.equals("1") ? "用户不存在" : "该手机号未绑定账号", null);
		}
		if (type.equals("2") && empty(r.get("password"))) {
			return answer(0, "新密码不能为空", null);
		}
		smsCodes.remove(tel);
		a.put(type.equals("1") ? "phone" : "password", type.equals("1") ? tel : r.get("password"));
		return answer(1, type.equals("1") ? "手机绑定成功" : "密码修改成功", null);
	}

	/** A channel's user (Uin, or the session id when there is none) gets a Go account of its own. */
	private static String channelLogin(Map<String, String> r) {
		if (!signed(r, "sid", "phone_md5_code")) {
			return unsigned();
		}
		String sid = r.get("sid");
		if (empty(sid)) {
			return answer(0, "登录令牌无效", null);
		}
		String channelUser = empty(r.get("Uin")) ? sid : r.get("Uin");
		Map<String, String> a;
		synchronized (accounts) {
			String name = channelAccounts.get(r.get("PLATFORM_ID") + ":" + channelUser);
			a = name == null ? null : accounts.get(name);
			while (a == null) {
				a = newAccount("ch" + r.get("PLATFORM_ID") + "_" + (10000000 + random.nextInt(90000000)), hex(4), "");
			}
			channelAccounts.put(r.get("PLATFORM_ID") + ":" + channelUser, a.get("account"));
		}
		a.put("logintime", now());
		return answer(1, "登录成功", map("sdk_user_id", channelUser, "gogame_user_account", a.get("account"),
				"gogame_user_id", a.get("user_id"), "session_id", sid, "logintime", a.get("logintime"),
				"access_token", md5(sid + a.get("user_id") + hex(8)), "gobuy_bl", "0"));
	}

	private static String buyPage(Map<String, String> q) {
		String money = q.get("order_id") == null ? null : orders.get(q.get("order_id"));
		if (money == null) {
			return page("支付", "<p>订单不存在</p>");
		}
		String card = q.get("card_number") == null ? "" : "<p>充值卡 " + esc(q.get("card_number")) + "</p>";
		return page("支付", "<p>订单号 " + esc(q.get("order_id")) + "</p><p>商品 " + esc(q.get("orderName"))
				+ "</p><p>金额 " + esc(money) + " 元</p>" + card + "<p>状态 未支付</p>");
	}

	private static Map<String, String> newAccount(String account, String password, String phone) {
		synchronized (accounts) {
			if (accounts.containsKey(account)) {
				return null;
			}
			Map<String, String> a = new ConcurrentHashMap<>();
			a.put("user_id", String.valueOf(seq.incrementAndGet()));
			a.put("account", account);
			a.put("password", password);
			a.put("phone", phone == null ? "" : phone);
			accounts.put(account, a);
			userAccounts.put(a.get("user_id"), account);
			return a;
		}
	}

	private static Map<String, Object> user(Map<String, String> a, boolean withPassword) {
		a.put("logintime", now());
		Map<String, Object> d = map("user_id", a.get("user_id"), "account", a.get("account"),
				"logintime", a.get("logintime"), "phone", a.get("phone"));
		if (withPassword) {
			d.put("password", a.get("password"));
		}
		return d;
	}

	private static String order(String money) {
		String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + seq.incrementAndGet();
		orders.put(no, nz(money));
		return no;
	}

	/**
	 * SIGN = md5(APPID + "APPID=..CHANNEL_ID=..PLATFORM_ID=.." + "field=value".. + app key). A field
	 * the client sends empty or leaves out reads "null" there (or "" where a getter defaults it),
	 * so such a field is tried as sent, as "null" and as "".
	 */
	private static boolean signed(Map<String, String> r, String... fields) {
		String id = r.get("APPID"), key = id == null ? null : apps.get(id), sign = r.get("SIGN");
		if (key == null || sign == null) {
			return false;
		}
		String base = id + "APPID=" + id + "CHANNEL_ID=" + r.get("CHANNEL_ID") + "PLATFORM_ID=" + r.get("PLATFORM_ID");
		int n = (int) Math.pow(3, fields.length);
		for (int k = 0; k < n; k++) {
			StringBuilder s = new StringBuilder(base);
			boolean asSent = true;
			for (int i = 0, v = k; i < fields.length; i++, v /= 3) {
				String sent = r.get(fields[i]);
				asSent &= v % 3 == 0 || sent == null || sent.isEmpty();
				s.append(fields[i]).append('=').append(v % 3 == 0 ? sent : v % 3 == 1 ? "null" : "");
			}
			if (asSent && md5(s + key).equalsIgnoreCase(sign)) {
				return true;
			}
		}
		return false;
	}

	private static String unsigned() {
		return answer(2, "APP未授权或签名错误", null);
	}

	private static String answer(int code, String msg, Map<String, Object> data) {
		return "{\"state\":" + json(map("code", code, "msg", msg)) + ",\"data\":" + json(data == null ? map() : data) + "}";
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static String json(Map<String, Object> m) {
		StringBuilder b = new StringBuilder("{");
		for (Map.Entry<String, Object> e : m.entrySet()) {
			b.append(b.length() > 1 ? "," : "").append(quote(e.getKey())).append(':');
			Object v = e.getValue();
			b.append(v == null ? "null" : v instanceof Number ? v.toString() : quote(v.toString()));
		}
		return b.append('}').toString();
	}

	private static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < ' ') {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}

	/** The members of a JSON object: strings as text, other values (numbers, nested) as their JSON text. */
	private static Map<String, String> parse(String s) {
		Map<String, String> m = new HashMap<>();
		int[] p = {0};
		expect(s, p, '{');
		while (peek(s, p) == '"') {
			String k = value(s, p);
			expect(s, p, ':');
			String v = value(s, p);
			if (v != null) {
				m.put(k, v);
			}
			if (peek(s, p) == ',') {
				p[0]++;
			}
		}
		expect(s, p, '}');
		return m;
	}

	private static char peek(String s, int[] p) {
		while (p[0] < s.length() && s.charAt(p[0]) <= ' ') {
			p[0]++;
		}
		return p[0] < s.length() ? s.charAt(p[0]) : 0;
	}

	private static void expect(String s, int[] p, char c) {
		if (peek(s, p) != c) {
			throw new IllegalArgumentException("JSON: '" + c + "' expected at " + p[0]);
		}
		p[0]++;
	}

	private static String value(String s, int[] p) {
		char c = peek(s, p);
		int start = p[0];
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			p[0]++;
			for (char ch; (ch = s.charAt(p[0]++)) != '"';) {
				if (ch == '\\') {
					ch = s.charAt(p[0]++);
					if (ch == 'u') {
						ch = (char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16);
						p[0] += 4;
					} else {
						int i = "nrtbf".indexOf(ch);
						ch = i < 0 ? ch : "\n\r\t\b\f".charAt(i);
					}
				}
				b.append(ch);
			}
			return b.toString();
		}
		if (c == '{' || c == '[') {
			int depth = 0;
			do {
				char ch = s.charAt(p[0]);
				if (ch == '"') {
					value(s, p);
					continue;
				}
				depth += ch == '{' || ch == '[' ? 1 : ch == '}' || ch == ']' ? -1 : 0;
				p[0]++;
			} while (depth > 0);
			return s.substring(start, p[0]);
		}
		while (p[0] < s.length() && ",}]".indexOf(s.charAt(p[0])) < 0) {
			p[0]++;
		}
		String raw = s.substring(start, p[0]).trim();
		return raw.equals("null") ? null : raw;
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
	}

	private static String title(String zoneName) {
		return empty(zoneName) ? "游戏公告" : zoneName + "公告";
	}

	private static String esc(String s) {
		return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static double amount(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return hex(b);
	}

	private static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x & 0xff));
		}
		return s.toString();
	}

	private static String base64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
