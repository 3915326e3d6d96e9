package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the shop's web back end, which can't be had here. It answers the GET requests
 * that the app makes from state kept in memory: members with passwords and sessions, products
 * with price and stock, each member's cart, and the newest app version with its APK. Paths and
 * parameter names match without regard to case; an error is {"ErrorCode":n,"Message":"..."},
 * 107 for an unknown session. It serves no web pages.
 * Run alone: java stubs/shopserver/ShopServer.java [port]   (default 8080, on 127.0.0.1)
 */
public class ShopServer {

	static class Member {
		String password, uid, realName, grade, points, balance, coupons, waitPay;
		boolean openBalance;
		int referralStatus;
		final Map<String, Integer> cart = new LinkedHashMap<String, Integer>();
	}

	static class Product {
		String id, skuId, name, skuContent, price, marketPrice, desc;
		int stock;
	}

	private final HttpServer server;
	private final Map<String, Member> members = new HashMap<String, Member>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, Product> products = new LinkedHashMap<String, Product>();
	private String version = "1.0";
	private String versionDescription = "";
	private boolean versionForced;
	private final byte[] apk = new byte[5000];

	public ShopServer(int port) throws IOException {
		addMember("zhangsan", "123456", "1", "张三", "金牌会员", "1200", "88.50", true, "2", "3", 2);
		addMember("lisi", "123456", "2", "李四", "普通会员", "0", "0.00", false, "0", "0", 0);
		addProduct("1", "1_1", "精选红茶", "规格：250g", "9.50", "12.00", 5, "云南古树红茶");
		addProduct("2", "2_1", "蜂蜜柚子茶", "规格：500ml", "3", "5.00", 10, "韩国进口");
		addProduct("3", "3_1", "坚果礼盒", "规格：1kg", "128.00", "168.00", 2, "每日坚果");
		putCartLine("zhangsan", "1_1", 2);
		putCartLine("zhangsan", "2_1", 1);
		for (int i = 0; i < apk.length; i++)
			apk[i] = (byte) i;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public static void main(String[] args) throws IOException {
		ShopServer shop = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("shop stand-in at " + shop.getUrl());
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The newest version that the server offers; forced means the app must update. */
	public synchronized void setVersion(String version, String description, boolean forced) {
		this.version = version;
		this.versionDescription = description;
		this.versionForced = forced;
	}

	/** Sets a cart line's quantity; 0 removes it. */
	public synchronized void putCartLine(String userName, String skuId, int quantity) {
		if (quantity > 0)
			members.get(userName).cart.put(skuId, quantity);
		else
			members.get(userName).cart.remove(skuId);
	}

	public synchronized Map<String, Integer> getCart(String userName) {
		return new LinkedHashMap<String, Integer>(members.get(userName).cart);
	}

	/** Forgets every session, as a restarted server would. */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	private void addMember(String userName, String password, String uid, String realName, String grade,
			String points, String balance, boolean openBalance, String coupons, String waitPay, int referralStatus) {
		Member m = new Member();
		m.password = password;
		m.uid = uid;
		m.realName = realName;
		m.grade = grade;
		m.points = points;
		m.balance = balance;
		m.openBalance = openBalance;
		m.coupons = coupons;
		m.waitPay = waitPay;
		m.referralStatus = referralStatus;
		members.put(userName, m);
	}

	private void addProduct(String id, String skuId, String name, String skuContent, String price,
			String marketPrice, int stock, String desc) {
		Product p = new Product();
		p.id = id;
		p.skuId = skuId;
		p.name = name;
		p.skuContent = skuContent;
		p.price = price;
		p.marketPrice = marketPrice;
		p.stock = stock;
		p.desc = desc;
		products.put(id, p);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq).toLowerCase(Locale.ROOT), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String action = q.containsKey("action") ? q.get("action").toLowerCase(Locale.ROOT) : "";
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		synchronized (this) {
			if (path.equals("/update/app.apk")) {
				body = apk;
				type = "application/vnd.android.package-archive";
			} else if (path.equals("/api/sitehandler.ashx")) {
				body = utf8("{\"Version\":" + s(version) + ",\"Description\":" + s(versionDescription)
						+ ",\"IsForcible\":" + versionForced + ",\"DownloadUrl\":"
						+ s("http://" + exchange.getRequestHeaders().getFirst("Host") + "/update/app.apk") + "}");
			} else if (path.equals("/api/userhandler.ashx") && action.equals("login")) {
				body = utf8(login(q.get("username"), q.get("password")));
			} else if (path.equals("/api/productsjson.ashx")) {
				body = utf8(product(products.get(q.get("productid"))));
			} else if (path.equals("/appshop/appshophandler.ashx")) {
				body = utf8(shopAction(action, q));
			} else {
				status = 404;
				body = utf8("not found");
				type = "text/plain";
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String shopAction(String action, Map<String, String> q) {
		String userName = sessions.get(q.get("sessionid"));
		if (userName == null)
			return error(107, "登录已过期，请重新登录");
		Member m = members.get(userName);
		if (action.equals("getmember"))
			return "{\"UID\":" + s(m.uid) + ",\"picture\":\"\",\"couponsCount\":" + s(m.coupons)
					+ ",\"WaitPayCount\":" + s(m.waitPay) + ",\"WaitFinishCount\":\"0\",\"Points\":" + s(m.points)
					+ ",\"Balance\":" + s(m.balance) + ",\"IsOpenBalance\":" + m.openBalance + ",\"GradeId\":"
					+ s(m.grade) + ",\"RealName\":" + s(m.realName) + ",\"ReferralStatus\":" + m.referralStatus + "}";
		if (action.equals("addtocart")) {
			Product p = sku(q.get("skuid"));
			if (p == null)
				return error(104, "商品不存在");
			Integer old = m.cart.get(p.skuId);
			int quantity = (old == null ? 0 : old) + Integer.parseInt(q.get("quantity"));
			m.cart.put(p.skuId, Math.max(1, Math.min(p.stock, quantity)));
		} else if (action.equals("delcartitem")) {
			String ids = q.containsKey("skuids") ? q.get("skuids") : q.get("skuid");
			for (String id : ids.split(","))
				m.cart.remove(id);
		} else if (!action.equals("getshoppingcart")) {
			return error(101, "未知的操作");
		}
		StringBuilder json = new StringBuilder("{\"IsOpenSale\":\"True\",\"Products\":[");
		for (Map.Entry<String, Integer> line : m.cart.entrySet()) {
			Product p = sku(line.getKey());
			if (json.charAt(json.length() - 1) == '}')
				json.append(',');
			json.append("{\"ProductId\":").append(s(p.id)).append(",\"SkuId\":").append(s(p.skuId))
					.append(",\"Name\":").append(s(p.name)).append(",\"SkuContent\":").append(s(p.skuContent))
					.append(",\"Price\":").append(s(p.price)).append(",\"Quantity\":").append(line.getValue())
					.append(",\"Total\":").append(s(String.format(Locale.ROOT, "%.2f", Double.parseDouble(p.price) * line.getValue())))
					.append(",\"Image\":\"\",\"Stock\":").append(p.stock).append('}');
		}
		return json.append("]}").toString();
	}

	private String login(String userName, String password) {
		Member m = userName == null ? null : members.get(userName);
		if (m == null || !m.password.equals(password))
			return error(103, "用户名或密码错误");
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, userName);
		return "{\"SessionId\":" + s(session) + ",\"UID\":" + s(m.uid) + ",\"RealName\":" + s(m.realName) + "}";
	}

	private String product(Product p) {
		if (p == null)
			return error(104, "商品不存在");
		return "{\"Id\":" + s(p.id) + ",\"Name\":" + s(p.name) + ",\"Desc\":" + s(p.desc) + ",\"Price\":"
				+ s(p.price) + ",\"MarketPrice\":" + s(p.marketPrice) + ",\"Stock\":" + s(String.valueOf(p.stock))
				+ ",\"DefaultSKUId\":" + s(p.skuId) + ",\"IsOpenSale\":true,\"Images\":[]}";
	}

	private Product sku(String skuId) {
		for (Product p : products.values())
			if (p.skuId.equals(skuId))
				return p;
		return null;
	}

	private static String error(int code, String message) {
		return "{\"ErrorCode\":" + code + ",\"Message\":" + s(message) + "}";
	}

	private static String s(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static byte[] utf8(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
