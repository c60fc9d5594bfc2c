// Stand-in for the game portal's web server (the account, ad and pays hosts), for the Unity
// example and the tests: a small HTTP server on 127.0.0.1 that keeps accounts, sessions, ads and
// orders in memory and answers in the JSON shapes that the SDK parses. start() points the SDK's
// URL settings (elbelix.url, elbelix.paysurl) at it.
package gameportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamePortal {

	private static GamePortal running;

	private final HttpServer server;
	private final Map<String, String[]> accounts = new HashMap<>(); // name -> id, password
	private final Map<String, String> sessions = new HashMap<>(); // account id -> session id
	private final Map<String, String> openIds = new HashMap<>(); // Facebook user -> account name
	private final Map<String, String> orders = new HashMap<>(); // order no -> account id
	private final List<String[]> ads = new ArrayList<>(); // adtype, click url, message
	private final List<byte[]> images = new ArrayList<>();
	private final Set<String> packages = new HashSet<>();
	private final List<String> actions = new ArrayList<>();
	private final Map<String, String> pages = new HashMap<>(); // path -> page sent in place of the answer
	private boolean fastRegisterOpen = true;
	private int nextId = 1000;

	private GamePortal() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/%s";
		System.setProperty("elbelix.url", base);
		System.setProperty("elbelix.paysurl", base);
	}

	/**
	 * Starts the portal, or empties the one that runs: the SDK reads its address once, so one
	 * portal serves the whole process.
	 */
	public static synchronized GamePortal start() throws IOException {
		if (running == null) {
			running = new GamePortal();
		}
		synchronized (running) {
			running.accounts.clear();
			running.sessions.clear();
			running.openIds.clear();
			running.orders.clear();
			running.ads.clear();
			running.images.clear();
			running.packages.clear();
			running.actions.clear();
			running.pages.clear();
			running.fastRegisterOpen = true;
		}
		return running;
	}

	public synchronized String addAccount(String name, String password) {
		String id = Integer.toString(nextId++);
		accounts.put(name, new String[] {id, password});
		return id;
	}

	/** An ad (adtype 0) or a notice (adtype 3); a null image is one that cannot be fetched. */
	public synchronized void addAd(int adtype, String clickUrl, String message, byte[] image) {
		ads.add(new String[] {Integer.toString(adtype), clickUrl, message});
		images.add(image);
	}

	/** A package that ADCheckPackage answers "1" for. */
	public synchronized void addPackage(String name) {
		packages.add(name);
	}

	public synchronized void setFastRegisterOpen(boolean open) {
		fastRegisterOpen = open;
	}

	/** Sends this page for the path in place of its answer, as a server failing with a page does. */
	public synchronized void answerWithPage(String path, String page) {
		pages.put(path, page);
	}

	/** The ActionType of each ADAction received, in order. */
	public synchronized List<String> actions() {
		return new ArrayList<>(actions);
	}

	private void handle(HttpExchange exchange) throws IOException {
		// Read as text: a URI parser takes the first part of "//Services/..." for a host.
		String path = exchange.getRequestURI().toString().replaceFirst("^/+", "").replaceFirst("\\?.*", "");
		byte[] body;
		int status = HttpURLConnection.HTTP_OK;
		try {
			if (path.startsWith("ad/")) {
				body = image(path);
			} else {
				Map<String, String> form = readForm(exchange.getRequestBody());
				synchronized (this) {
					body = answer(path, form).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception ex) {
			body = ex.toString().getBytes(StandardCharsets.UTF_8);
			status = HttpURLConnection.HTTP_NOT_FOUND;
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized byte[] image(String path) throws IOException {
		int index = Integer.parseInt(path.substring(3, path.indexOf('.')));
		if (index >= images.size() || images.get(index) == null) {
			throw new IOException("no image " + path);
		}
		return images.get(index);
	}

	private String answer(String path, Map<String, String> form) throws Exception {
		if (pages.containsKey(path)) {
			return pages.get(path);
		}
		switch (path) {
			case "Services/Phone/Member/UserCheckLog.aspx":
				return login(form.get("Account"), form.get("Password"));
			case "Services/Member/UserRegister.aspx":
				return register(form.get("uname"), form.get("pwd"));
			case "Services/Phone/Member/OpenID.aspx":
				return openId(form);
			case "Services/Phone/Member/FastRegister.aspx":
				return fastRegister(form.get("prefix"));
			case "Services/Phone/AD/getADResource.aspx":
				return adList(form.get("adtype"));
			case "Services/Phone/AD/ADAction.aspx":
				actions.add(form.get("ActionType"));
				return "1";
			case "Services/Phone/AD/ADCheckPackage.aspx":
				return packages.contains(form.get("package")) ? "1" : "0";
			case "CallBack/mobile/createorder.aspx":
			case "CallBack/mobile/paypalcallback.aspx":
				return order(form.get("accountid"), form.get("sessionid"), form.get("itemmoney"));
			case "Services/Phone/Topup/CreateOrder.aspx":
				return order(form.get("accountid"), form.get("sessionid"), null);
			case "Services/Phone/Topup/isshow.aspx":
			case "Services/Phone/Topup/molwalletisshow.aspx":
				return "1";
			case "CallBack/mobile/LYPayCallback.aspx":
				return state(orders.containsKey(form.get("orderId")), "Order confirmed", "Unknown order");
			default:
				throw new IOException("unknown path " + path);
		}
	}

	private String login(String name, String password) throws JSONException {
		String[] account = accounts.get(name);
		if (account == null) {
			return loginAnswer("-2", "The account does not exist", "");
		}
		if (!account[1].equals(password)) {
			return loginAnswer("-1", "Wrong password", "");
		}
		return loginAnswer(account[0], "Welcome", newSession(account[0]));
	}

	private String register(String name, String password) throws JSONException {
		if (accounts.containsKey(name)) {
			return loginAnswer("-3", "The account is already registered", "");
		}
		String id = addAccount(name, password);
		return loginAnswer(id, "Registered", newSession(id));
	}

	private String loginAnswer(String error, String message, String session) throws JSONException {
		return new JSONObject().put("error", error).put("message", encode(message))
				.put("sessionid", session).toString();
	}

	/** The same Facebook user always gets the same account. */
	private String openId(Map<String, String> form) throws JSONException {
		String user = form.get("token_for_business");
		if (user == null || user.isEmpty()) {
			user = form.get("fbuserid");
		}
		if (user == null || user.isEmpty()) {
			return new JSONObject().put("status", -1).put("message", encode("No Facebook user"))
					.put("sessionid", "").toString();
		}
		String name = openIds.get(user);
		if (name == null) {
			name = form.get("prefix") + "_" + user;
			addAccount(name, UUID.randomUUID().toString().substring(0, 8));
			openIds.put(user, name);
		}
		return accountAnswer(name);
	}

	private String fastRegister(String prefix) throws JSONException {
		if (!fastRegisterOpen) {
			return new JSONObject().put("status", -1).put("account", "").put("accountid", "0")
					.put("password", "").put("message", encode("Fast register is closed")).toString();
		}
		String name = prefix + nextId;
		addAccount(name, UUID.randomUUID().toString().substring(0, 8));
		return accountAnswer(name);
	}

	private String accountAnswer(String name) throws JSONException {
		String[] account = accounts.get(name);
		return new JSONObject().put("status", 1).put("account", name).put("accountid", account[0])
				.put("password", account[1]).put("sessionid", newSession(account[0])).toString();
	}

	private String newSession(String accountId) {
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(accountId, session);
		return session;
	}

	private String adList(String adtype) throws JSONException {
		JSONArray content = new JSONArray();
		String base = System.getProperty("elbelix.url");
		for (int i = 0; i < ads.size(); i++) {
			String[] ad = ads.get(i);
			if (ad[0].equals(adtype)) {
				content.put(new JSONObject().put("MID", i).put("DID", i).put("Type", ad[0])
						.put("ResUrl", String.format(base, "ad/" + i + ".png")).put("ClickUrl", ad[1])
						.put("AdMessage", ad[2]));
			}
		}
		return new JSONObject().put("adtype", Integer.parseInt(adtype)).put("adcount", content.length())
				.put("content", content).toString();
	}

	/** An order needs the account's current session and a price above 0, where it has a price. */
	private String order(String accountId, String sessionId, String price) throws Exception {
		String session = sessions.get(accountId);
		if (session == null || !session.equals(sessionId)) {
			return state(false, null, "Please log in again");
		}
		try {
			if (price != null && Double.parseDouble(price) <= 0) {
				return state(false, null, "Invalid amount");
			}
		} catch (RuntimeException ex) {
			return state(false, null, "Invalid amount");
		}
		String orderNo = "O" + (nextId++);
		orders.put(orderNo, accountId);
		return state(true, orderNo, null);
	}

	private String state(boolean ok, String okMessage, String refusal) throws JSONException {
		return new JSONObject().put("state", ok ? "1" : "0").put("message", ok ? okMessage : encode(refusal))
				.toString();
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
}
