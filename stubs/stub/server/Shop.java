// Stand-in for the platform's server (its state and API calls), used by the tests and the README start command.
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The platform's state, kept as the DOM of data.xml (users hold their goods, orders and messages),
 * and one method per API call. Each call returns the reply XML or throws Err.
 */
final class Shop {

	/** An error reply: err_code and err_msg on resp. */
	static final class Err extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Err(int code, String msg) {
			super(msg, null, false, false);
			this.code = code;
		}
	}

	/** Calls that need no session. */
	static final Set<String> OPEN = Set.of("yh_login", "yh_reg_submit", "yh_retrieve_pwd", "gg_upgrade",
			"gg_send_vccode", "gg_city_alllist_new", "gg_city_alllist2_new");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Set<String> PAID = Set.of("2", "3", "4");

	final Document db;
	final Element root, users, app;
	final Map<String, Element> sessions = new HashMap<>();
	final Map<String, String> codes = new HashMap<>(), sent = new HashMap<>();
	final SecureRandom rnd = new SecureRandom();
	final Map<String, BiFunction<Element, Element, String>> api = new HashMap<>();
	int nextId = 1;

	Shop(Document db) {
		this.db = db;
		root = db.getDocumentElement();
		users = Xml.child(root, "users");
		app = Xml.child(root, "app");
		NodeList all = db.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			String d = e.getAttribute("date");
			if (d.startsWith("@")) {
				String[] p = d.substring(1).trim().split("\\s+");
				LocalTime at = p.length > 1 ? LocalTime.parse(p[1]) : LocalTime.NOON;
				e.setAttribute("date", LocalDate.now().plusDays(Integer.parseInt(p[0])).atTime(at).format(TIME));
			}
			String pwd = e.getAttribute("pwd");
			if (!pwd.isEmpty() && !pwd.matches("[0-9a-f]{32}")) {
				e.setAttribute("pwd", md5(pwd));
			}
			if (Set.of("user", "good", "order", "msg").contains(e.getTagName()) && e.getAttribute("id").matches("\\d+")) {
				nextId = Math.max(nextId, Integer.parseInt(e.getAttribute("id")) + 1);
			}
		}
		routes();
	}

	synchronized String lastCode(String tel) {
		return sent.get(tel);
	}

	/** The user whose session the request names (sid attribute, else the Session header). */
	synchronized Element session(Element q, String header) {
		String sid = q.getAttribute("sid");
		if (sid.isEmpty() && header != null) {
			sid = header.trim();
		}
		Element u = sessions.get(sid);
		if (u == null) {
			throw new Err(10, "登录已失效，请重新登录");
		}
		return u;
	}

	/** The API: name (the part of the path between "v3_" and "_3_0.do") to handler of (user, request root). */
	private void routes() {
		on("yh_login", (u, q) -> login(q));
		on("yh_reg_submit", (u, q) -> register(Xml.child(q, "user")));
		on("gg_send_vccode", (u, q) -> sendCode(q));
		on("yh_retrieve_pwd", (u, q) -> retrieve(q));
		on("gg_upgrade", (u, q) -> upgrade(q));
		on("gg_city_alllist_new", (u, q) -> tree(new Xml().open("resp", "dq_v", app.getAttribute("dq_v")), "cities"));
		on("gg_city_alllist2_new", (u, q) -> tree(new Xml().open("resp"), "cities"));
		on("yh_goods_brand", (u, q) -> tree(new Xml().open("resp"), "brands"));
		on("yh_goods_cls", (u, q) -> tree(new Xml().open("resp"), "classes"));
		on("yh_goods_gg", (u, q) -> tree(new Xml().open("resp"), "specs"));
		on("gg_bank_list", (u, q) -> tree(new Xml().open("resp"), "banks"));
		on("yh_order_kdlist", (u, q) -> tree(new Xml().open("resp"), "express"));
		on("yh_auth", (u, q) -> auth(u, Xml.child(q, "user")));
		on("yh_modifypwd", (u, q) -> modifyPwd(u, q));
		on("yh_sp_modifyinfo", (u, q) -> modifyInfo(u, q));
		on("sj_mobile_reg", (u, q) -> set(u, "cid", q.getAttribute("cid")));
		on("yh_tel_modify", (u, q) -> telModify(u, q));
		on("yh_goods_list", (u, q) -> goodsList(u, q));
		on("yh_goods_operate", (u, q) -> goodsOperate(u, q));
		on("yh_goods_fl", (u, q) -> goodsClass(u, q));
		on("yh_goods_edit", (u, q) -> goodsEdit(u, Xml.child(q, "good")));
		on("yh_sjGoods_info", (u, q) -> goodsInfo(good(u, q.getAttribute("goods_id"))));
		on("yh_goods_info_edit", (u, q) -> goodsDetail(u, Xml.child(q, "goods")));
		on("shop_order_list", (u, q) -> orderList(u, q));
		on("shop_order_getlistsum", (u, q) -> new Xml().empty("resp", "dfk", count(u, "1"), "dfh", count(u, "2"), "dsh", count(u, "3")).toString());
		on("shop_order_cancle", (u, q) -> orderStatus(order(u, q), "1", "22", "只有待付款的订单可以取消"));
		on("shop_order_change_price", (u, q) -> changePrice(order(u, q), q.getAttribute("price")));
		on("shop_order_change_address", (u, q) -> changeAddress(order(u, q), Xml.child(q, "addr")));
		on("shop_order_fh", (u, q) -> deliver(order(u, q), Xml.child(q, "post")));
		on("shop_order_custom_orderinfo", (u, q) -> orderInfo(order(u, q)));
		on("yh_msgcount", (u, q) -> new Xml().empty("resp", "order", count(u, "2"), "msg", Xml.children(Xml.child(u, "msgs"), "msg").stream()
				.filter(m -> !"1".equals(m.getAttribute("read"))).count()).toString());
		on("sj_msg_list", (u, q) -> msgList(u, q));
		on("yh_sr_info", (u, q) -> new Xml().empty("resp", Xml.kv(Xml.child(u, "income"), "ktx ytx jyz total_sr jssj")).toString());
		on("yh_sr_tx", (u, q) -> incomeWithdraw(Xml.child(u, "income")));
		on("yh_yj_info", (u, q) -> new Xml().empty("resp", Xml.kv(Xml.child(u, "commission"), "yjye yjze")).toString());
		on("yh_vip_zh_tixian", (u, q) -> vipWithdraw(Xml.child(u, "commission"), q.getAttribute("money")));
		on("yh_tj_info", (u, q) -> stats(u));
		on("yh_yinghang_xinxi", (u, q) -> bankInfo(u));
		on("yh_yinghang_rzsq", (u, q) -> bankAuth(u, q));
	}

	private void on(String name, BiFunction<Element, Element, String> handler) {
		api.put(name, handler);
	}

	/** Runs one call: unknown name, then session (for all but OPEN calls), then the handler. */
	synchronized String call(String name, Element q, String header) {
		BiFunction<Element, Element, String> handler = api.get(name);
		if (handler == null) {
			throw new Err(2, "未知接口：" + name);
		}
		return handler.apply(OPEN.contains(name) ? null : session(q, header), q);
	}

	// ---- account ----

	Element user(String tel) {
		for (Element u : Xml.children(users, "user")) {
			if (u.getAttribute("tel").equals(tel)) {
				return u;
			}
		}
		return null;
	}

	synchronized String attr(String tel, String name, String value) {
		Element e = tel.equals("app") ? app : user(tel);
		if (value != null) {
			e.setAttribute(name, value);
		}
		return e.getAttribute(name);
	}

	synchronized void add(String tel, String list, Element e) {
		Xml.child(user(tel), list).appendChild(db.importNode(e, true));
	}

	String newSession(Element u) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, u);
		return sid;
	}

	static void checkPwd(Element u, String pwd, String msg) {
		if (!u.getAttribute("pwd").equalsIgnoreCase(pwd.trim())) {
			throw new Err(12, msg);
		}
	}

	static String tel(String tel) {
		if (!tel.trim().matches("1\\d{10}")) {
			throw new Err(15, "请输入正确的手机号");
		}
		return tel.trim();
	}

	/** Checks the last code sent to tel; it is used up only by a call that succeeds (see done). */
	void checkCode(String tel, String code) {
		String c = codes.get(tel.trim());
		if (c == null || !c.equals(code.trim())) {
			throw new Err(14, "验证码错误或已失效");
		}
	}

	String done(String tel) {
		codes.remove(tel.trim());
		return "<resp/>";
	}

	static String newPwd(String pwd) {
		if (pwd.isBlank()) {
			throw new Err(16, "密码不能为空");
		}
		return pwd.trim().toLowerCase();
	}

	String login(Element q) {
		Element u = user(q.getAttribute("user_tel").trim());
		if (u == null) {
			throw new Err(11, "该手机号尚未注册");
		}
		checkPwd(u, q.getAttribute("user_pwd"), "密码错误");
		Xml x = new Xml().open("resp", "sid", newSession(u));
		x.open("user", Xml.kv(u, "id tel name level cls pt_kd css_kd myim_id kefu_tel type fzr fzr_id gs yyzz status"));
		for (String t : "sign img img1 img2 img3 img4 bk".split(" ")) {
			x.textElement(t, Xml.text(u, t));
		}
		Element a = Xml.child(u, "addr");
		x.textElement("addr", a.getTextContent().trim(), Xml.kv(a, "latitude longitude"));
		return x.empty("css", Xml.kv(Xml.child(u, "css"), "province city county")).close("user").close("resp").toString();
	}

	String register(Element q) {
		if (q == null) {
			throw new Err(1, "请求格式错误");
		}
		String tel = tel(q.getAttribute("user_tel"));
		if (user(tel) != null) {
			throw new Err(13, "该手机号已注册");
		}
		String pwd = newPwd(q.getAttribute("user_pwd"));
		checkCode(tel, q.getAttribute("vccode"));
		Element u = (Element) Xml.child(Xml.child(root, "template"), "user").cloneNode(true);
		String id = String.valueOf(nextId++);
		u.setAttribute("id", id);
		u.setAttribute("tel", tel);
		u.setAttribute("pwd", pwd);
		u.setAttribute("myim_id", "im_shop_" + (10000 + Integer.parseInt(id)));
		users.appendChild(u);
		done(tel);
		return new Xml().empty("resp", "sid", newSession(u), "user_id", id, "dq_v", app.getAttribute("dq_v")).toString();
	}

	String sendCode(Element q) {
		String tel = tel(q.getAttribute("tel"));
		if ("1".equals(q.getAttribute("type")) && user(tel) != null) {
			throw new Err(13, "该手机号已注册");
		}
		String code = String.format("%06d", rnd.nextInt(1_000_000));
		codes.put(tel, code);
		sent.put(tel, code);
		// Nothing is texted to the phone: the code only goes to standard output and into sent,
		// where lastCode reads it back, while the platform's own call delivers it by SMS.
		System.out.println("SMS to " + tel + ": " + code);
		return "<resp/>";
	}

	String retrieve(Element q) {
		String tel = q.getAttribute("tel").trim();
		Element u = user(tel);
		if (u == null) {
			throw new Err(11, "该手机号尚未注册");
		}
		String pwd = newPwd(q.getAttribute("new_pwd"));
		checkCode(tel, q.getAttribute("vccode"));
		u.setAttribute("pwd", pwd);
		return done(tel);
	}

	String auth(Element u, Element q) {
		if (q == null) {
			throw new Err(1, "请求格式错误");
		}
		for (String a : "name type fzr fzr_id gs yyzz".split(" ")) {
			u.setAttribute(a, q.getAttribute(a));
		}
		for (String t : "img1 img2 img3 img4".split(" ")) {
			Xml.setText(u, t, Xml.text(q, t));
		}
		Element css = Xml.child(q, "css"), mine = Xml.child(u, "css");
		for (String a : "province city county".split(" ")) {
			mine.setAttribute(a, css == null ? "" : css.getAttribute(a));
		}
		return set(u, "status", "1");
	}

	static String set(Element e, String attr, String value) {
		e.setAttribute(attr, value);
		return "<resp/>";
	}

	String modifyPwd(Element u, Element q) {
		checkPwd(u, q.getAttribute("user_oldpwd"), "原密码错误");
		return set(u, "pwd", newPwd(q.getAttribute("user_newpwd")));
	}

	/** Updates what was sent (an empty class_id keeps the class); bk is the shop's sign (the app sends there what login gave as sign). */
	String modifyInfo(Element u, Element q) {
		for (String a : "name kefu_tel".split(" ")) {
			if (q.hasAttribute(a)) {
				u.setAttribute(a, q.getAttribute(a));
			}
		}
		if (!q.getAttribute("class_id").isEmpty()) {
			u.setAttribute("class_id", q.getAttribute("class_id"));
			u.setAttribute("cls", className(q.getAttribute("class_id")));
		}
		if (q.hasAttribute("bk")) {
			Xml.setText(u, "sign", q.getAttribute("bk"));
		}
		Element a = Xml.child(u, "addr");
		for (String k : "latitude longitude".split(" ")) {
			if (q.hasAttribute(k)) {
				a.setAttribute(k, q.getAttribute(k));
			}
		}
		if (q.hasAttribute("addr")) {
			a.setTextContent(q.getAttribute("addr"));
		}
		return "<resp/>";
	}

	String telModify(Element u, Element q) {
		checkPwd(u, q.getAttribute("user_pwd"), "密码错误");
		String tel = tel(q.getAttribute("new_tel"));
		Element other = user(tel);
		if (other != null && other != u) {
			throw new Err(13, "该手机号已注册");
		}
		checkCode(tel, q.getAttribute("vccode"));
		u.setAttribute("tel", tel);
		return done(tel);
	}

	String upgrade(Element q) {
		String cv = q.getAttribute("c_v").trim();
		Xml x = new Xml().open("resp", Xml.kv(app, "dq_v dq2_v"));
		if (!cv.isEmpty() && compareVersions(cv, app.getAttribute(cv.contains(".") ? "version" : "code")) < 0) {
			x.empty("upgrade", Xml.kv(app, "des url size"));
		}
		return x.textElement("s_img", app.getAttribute("s_img")).close("resp").toString();
	}

	static int compareVersions(String a, String b) {
		String[] p = a.split("\\D+"), r = b.split("\\D+");
		for (int i = 0; i < Math.max(p.length, r.length); i++) {
			int c = Long.compare(i < p.length ? toLong(p[i]) : 0, i < r.length ? toLong(r[i]) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** Writes every child of the named top-level list as nested elements (id, name, img as a child). */
	String tree(Xml x, String list) {
		for (Element e : Xml.children(Xml.child(root, list), null)) {
			node(x, e);
		}
		return x.close("resp").toString();
	}

	static void node(Xml x, Element e) {
		x.open(e.getTagName(), Xml.kv(e, "id name"));
		if (e.hasAttribute("img")) {
			x.textElement("img", e.getAttribute("img"));
		}
		for (Element k : Xml.children(e, null)) {
			node(x, k);
		}
		x.close(e.getTagName());
	}

	String className(String id) {
		for (String tag : new String[] { "class2", "class1" }) {
			NodeList l = Xml.child(root, "classes").getElementsByTagName(tag);
			for (int i = 0; i < l.getLength(); i++) {
				if (((Element) l.item(i)).getAttribute("id").equals(id)) {
					return ((Element) l.item(i)).getAttribute("name");
				}
			}
		}
		return "";
	}

	// ---- goods ----

	static List<Element> goods(Element u) {
		return Xml.children(Xml.child(u, "goods"), "good");
	}

	static Element good(Element u, String id) {
		for (Element g : goods(u)) {
			if (g.getAttribute("id").equals(id.trim())) {
				return g;
			}
		}
		throw new Err(20, "商品不存在");
	}

	/** Goods named in a list like "7,9," (all must exist). */
	static List<Element> goodsOf(Element u, String ids) {
		List<Element> l = new ArrayList<>();
		for (String id : ids.split(",")) {
			if (!id.isBlank()) {
				l.add(good(u, id));
			}
		}
		if (l.isEmpty()) {
			throw new Err(20, "请选择商品");
		}
		return l;
	}

	static String turnover(Element g) {
		return money(num(g.getAttribute("price")).multiply(num(g.getAttribute("xl"))));
	}

	String goodsList(Element u, Element q) {
		String type = q.getAttribute("type"), key = q.getAttribute("search_key").trim();
		List<Element> l = new ArrayList<>();
		for (Element g : goods(u)) {
			if ((!Set.of("1", "2").contains(type) || type.equals(g.getAttribute("status"))) && g.getAttribute("name").contains(key)) {
				l.add(g);
			}
		}
		String timeSort = q.getAttribute("time_classfy"), salesSort = q.getAttribute("sale_classfy"), stockSort = q.getAttribute("storage_classfy");
		Comparator<Element> by = Comparator.comparing((Element g) -> g.getAttribute("date"));
		String dir = timeSort.isEmpty() ? "0" : timeSort;
		if (timeSort.isEmpty() && !salesSort.isEmpty()) {
			by = Comparator.comparing((Element g) -> num(g.getAttribute("xl")));
			dir = salesSort;
		} else if (timeSort.isEmpty() && !stockSort.isEmpty()) {
			by = Comparator.comparing((Element g) -> num(g.getAttribute("kc")));
			dir = stockSort;
		}
		l.sort("1".equals(dir.trim()) ? by : by.reversed());
		Xml x = new Xml().open("resp", "sum", l.size());
		for (Element g : page(l, q)) {
			x.open("good", Xml.kv(g, "id name css_id price status xl kc", "cje", turnover(g), "date", g.getAttribute("date"),
					"is_tj", g.getAttribute("is_tj")));
			x.textElement("img", Xml.text(g, "img")).textElement("bk", Xml.text(g, "bk")).close("good");
		}
		return x.close("resp").toString();
	}

	/** start_id is the 1-based index of the first item, sum the page size. */
	static <T> List<T> page(List<T> l, Element q) {
		int from = (int) Math.min(l.size(), Math.max(1, toLong(q.getAttribute("start_id"))) - 1);
		int n = (int) toLong(q.getAttribute("sum"));
		return l.subList(from, Math.min(l.size(), from + (n > 0 ? n : 10)));
	}

	String goodsOperate(Element u, Element q) {
		List<Element> l = goodsOf(u, q.getAttribute("goods_ids"));
		String op = q.getAttribute("op").trim();
		for (Element g : l) {
			switch (op) {
			case "1" -> g.setAttribute("status", "2");
			case "2" -> g.setAttribute("status", "1");
			case "3", "5" -> g.getParentNode().removeChild(g);
			default -> throw new Err(1, "不支持的操作");
			}
		}
		return "<resp/>";
	}

	String goodsClass(Element u, Element q) {
		String cls = q.getAttribute("cls_id").trim();
		if (cls.isEmpty()) {
			throw new Err(21, "请选择分类");
		}
		for (Element g : goodsOf(u, q.getAttribute("goods_ids"))) {
			g.setAttribute("class_id", cls);
		}
		return "<resp/>";
	}

	String goodsEdit(Element u, Element q) {
		if (q == null) {
			throw new Err(1, "请求格式错误");
		}
		if (q.getAttribute("name").isBlank()) {
			throw new Err(21, "商品名称不能为空");
		}
		if (num(q.getAttribute("price")).signum() <= 0) {
			throw new Err(21, "商品价格不正确");
		}
		if (q.getAttribute("class_id").isBlank()) {
			throw new Err(21, "请选择商品分类");
		}
		String id = q.getAttribute("id").trim();
		Element g;
		if (id.isEmpty()) {
			g = (Element) Xml.child(u, "goods").appendChild(db.createElement("good"));
			id = String.valueOf(nextId++);
			g.setAttribute("id", id);
			g.setAttribute("status", "1");
			g.setAttribute("xl", "0");
			g.setAttribute("css_id", "0");
			g.setAttribute("date", LocalDateTime.now().format(TIME));
		} else {
			g = good(u, id);
		}
		for (String a : "name kc qd unit class_id is_tj".split(" ")) {
			g.setAttribute(a, q.getAttribute(a));
		}
		g.setAttribute("price", money(num(q.getAttribute("price"))));
		Element b = Xml.child(q, "brand");
		g.setAttribute("brand_id", b == null ? "" : b.getAttribute("id"));
		g.setAttribute("brand", b == null ? "" : b.getAttribute("name"));
		Xml.setText(g, "bk", Xml.text(q, "xsm"));
		Xml.setText(g, "gg", Xml.text(q, "gg"));
		for (Element old : Xml.children(g, "x_img")) {
			g.removeChild(old);
		}
		for (Element i : Xml.children(Xml.child(q, "imglist"), "x_img")) {
			g.appendChild(db.createElement("x_img")).setTextContent(i.getTextContent().trim());
		}
		Xml.setText(g, "img", Xml.text(g, Xml.children(g, "x_img").isEmpty() ? "img" : "x_img"));
		detail(g, Xml.child(q, "detail"));
		return new Xml().empty("resp", "id", id).toString();
	}

	void detail(Element g, Element detail) {
		Element old = Xml.child(g, "detail");
		if (old != null) {
			g.removeChild(old);
		}
		g.appendChild(detail == null ? db.createElement("detail") : db.importNode(detail, true));
	}

	String goodsDetail(Element u, Element q) {
		if (q == null) {
			throw new Err(1, "请求格式错误");
		}
		detail(good(u, q.getAttribute("id")), Xml.child(q, "detail"));
		return "<resp/>";
	}

	String goodsInfo(Element g) {
		Xml x = new Xml().open("resp").open("good", Xml.kv(g, "id name price xl kc qd status date is_tj unit", "cje", turnover(g)));
		x.empty("cls", "id", g.getAttribute("class_id"), "name", className(g.getAttribute("class_id")));
		x.empty("brand", "id", g.getAttribute("brand_id"), "name", g.getAttribute("brand"));
		x.textElement("img", Xml.text(g, "img")).textElement("para", Xml.text(g, "para")).textElement("bk", Xml.text(g, "bk"));
		for (Element i : Xml.children(g, "x_img")) {
			x.textElement("x_img", i.getTextContent().trim());
		}
		x.open("detail");
		for (Element i : Xml.children(Xml.child(g, "detail"), "item")) {
			String type = i.getAttribute("type").trim();
			x.textElement("item", i.getTextContent().trim(), "type", type.matches("-?\\d+") ? type : "1");
		}
		return x.close("detail").textElement("buypare", Xml.text(g, "gg")).close("good").close("resp").toString();
	}

	// ---- orders ----

	static List<Element> orders(Element u) {
		return Xml.children(Xml.child(u, "orders"), "order");
	}

	static long count(Element u, String status) {
		return orders(u).stream().filter(o -> o.getAttribute("status").equals(status)).count();
	}

	/** The order named by order_id: its id or its order number. */
	static Element order(Element u, Element q) {
		String id = q.getAttribute("order_id").trim();
		for (Element o : orders(u)) {
			if (!id.isEmpty() && (o.getAttribute("id").equals(id) || o.getAttribute("order_id").equals(id))) {
				return o;
			}
		}
		throw new Err(30, "订单不存在");
	}

	static void need(Element o, String statuses, String msg) {
		if (!Set.of(statuses.split(",")).contains(o.getAttribute("status"))) {
			throw new Err(31, msg);
		}
	}

	static String orderStatus(Element o, String from, String to, String msg) {
		need(o, from, msg);
		return set(o, "status", to);
	}

	String orderList(Element u, Element q) {
		String status = q.getAttribute("status").trim(), key = q.getAttribute("search_key").trim();
		List<Element> l = new ArrayList<>();
		for (Element o : orders(u)) {
			if ((status.isEmpty() || status.equals("0") || status.equals(o.getAttribute("status")))
					&& (o.getAttribute("order_id").contains(key) || o.getAttribute("sjr").contains(key))) {
				l.add(o);
			}
		}
		l.sort(Comparator.comparing((Element o) -> o.getAttribute("date")).reversed());
		Xml x = new Xml().open("resp", "sum", l.size());
		for (Element o : page(l, q)) {
			x.open("order", Xml.kv(o, "order_id id date sjr status")).open("goods", "id", o.getAttribute("goods_id"));
			x.textElement("img", o.getAttribute("img")).close("goods").close("order");
		}
		return x.close("resp").toString();
	}

	static String changePrice(Element o, String price) {
		need(o, "1", "只有待付款的订单可以修改价格");
		BigDecimal p = num(price);
		if (p.signum() <= 0) {
			throw new Err(32, "价格格式不正确");
		}
		return set(o, "price", money(p));
	}

	static String changeAddress(Element o, Element a) {
		need(o, "1,2", "订单已发货，不能修改地址");
		if (a == null || a.getAttribute("sjr").isBlank() || a.getAttribute("tel").isBlank()) {
			throw new Err(33, "请填写完整的收货信息");
		}
		for (String k : "sjr tel province_id city_id county_id".split(" ")) {
			o.setAttribute(k, a.getAttribute(k));
		}
		return set(o, "addr", a.getTextContent().trim());
	}

	String deliver(Element o, Element post) {
		need(o, "2", "只有待发货的订单可以发货");
		String id = post == null ? "" : post.getAttribute("id").trim(), code = post == null ? "" : post.getAttribute("code").trim();
		Element company = Xml.children(Xml.child(root, "express"), "item").stream().filter(e -> e.getAttribute("id").equals(id))
				.findFirst().orElseThrow(() -> new Err(34, "请选择快递公司"));
		if (code.isEmpty()) {
			throw new Err(34, "请填写快递单号");
		}
		o.setAttribute("post_id", id);
		o.setAttribute("post_name", company.getAttribute("name"));
		o.setAttribute("post_code", code);
		o.setAttribute("fh_date", LocalDateTime.now().format(TIME));
		return set(o, "status", "3");
	}

	static String orderInfo(Element o) {
		Xml x = new Xml().open("resp").open("order", Xml.kv(o, "id status date order_id price"));
		return x.textElement("addr", o.getAttribute("addr"), Xml.kv(o, "tel sjr province_id city_id county_id")).close("order").close("resp").toString();
	}

	// ---- messages, money, statistics, bank ----

	static String msgList(Element u, Element q) {
		List<Element> l = Xml.children(Xml.child(u, "msgs"), "msg");
		l.sort(Comparator.comparing((Element m) -> m.getAttribute("date")).reversed());
		Xml x = new Xml().open("resp", "sum", l.size());
		for (Element m : page(l, q)) {
			m.setAttribute("read", "1");
			x.open("msg", Xml.kv(m, "orderId date")).textElement("title", Xml.text(m, "title")).textElement("content", Xml.text(m, "content")).close("msg");
		}
		return x.close("resp").toString();
	}

	static String incomeWithdraw(Element in) {
		BigDecimal ktx = num(in.getAttribute("ktx"));
		if (ktx.signum() <= 0) {
			throw new Err(40, "暂无可提现的收入");
		}
		in.setAttribute("ytx", money(num(in.getAttribute("ytx")).add(ktx)));
		return set(in, "ktx", "0.00");
	}

	static String vipWithdraw(Element c, String money) {
		BigDecimal m;
		if (money.isBlank()) {
			throw new Err(40, "请输入提现金额");
		}
		try {
			m = new BigDecimal(money.trim());
		} catch (NumberFormatException e) {
			throw new Err(40, "提现金额格式不正确");
		}
		if (m.signum() <= 0) {
			throw new Err(40, "提现金额必须大于 0");
		}
		BigDecimal left = num(c.getAttribute("yjye"));
		if (m.compareTo(left) > 0) {
			throw new Err(41, "提现金额超过可提现余额");
		}
		return set(c, "yjye", money(left.subtract(m)));
	}

	static String stats(Element u) {
		List<Element> os = orders(u);
		String month = YearMonth.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
		Predicate<Element> inMonth = o -> o.getAttribute("date").startsWith(month),
				ofYesterday = o -> o.getAttribute("date").startsWith(yesterday);
		Element c = Xml.child(u, "customer");
		Xml x = new Xml().open("resp", "ll", c.getAttribute("ll"), "sc", c.getAttribute("sc"), "total_order", os.size(),
				"total_sr", Xml.child(u, "income").getAttribute("total_sr"), "total_xse", sales(os, o -> true));
		x.empty("order", "by_order", os.stream().filter(inMonth).count(), "zr_order", os.stream().filter(ofYesterday).count());
		x.empty("sr", "zr_srze", sales(os, ofYesterday), "by_srze", sales(os, inMonth));
		x.empty("goods", "zs_num", goods(u).stream().filter(g -> g.getAttribute("status").equals("1")).count(),
				"ys_num", goods(u).stream().mapToLong(g -> toLong(g.getAttribute("xl"))).sum());
		return x.empty("customer", Xml.kv(c, "zr_sc zr_ll zsc zll")).close("resp").toString();
	}

	/** Sum of the prices of the paid (paid, shipped, received) orders that match. */
	static String sales(List<Element> os, Predicate<Element> p) {
		return money(os.stream().filter(p).filter(o -> PAID.contains(o.getAttribute("status")))
				.map(o -> num(o.getAttribute("price"))).reduce(BigDecimal.ZERO, BigDecimal::add));
	}

	static String bankInfo(Element u) {
		Element b = Xml.child(u, "bank"), nb = Xml.child(u, "new_bank");
		Xml x = new Xml().open("resp", Xml.kv(b, "status type")).empty("bank", Xml.kv(b, "id khyh zhmc zhzh"));
		if (nb != null) {
			x.empty("new_bank", Xml.kv(nb, "id khyh zhmc zhzh"));
		}
		return x.textElement("bh", Xml.text(u, "bh")).close("resp").toString();
	}

	String bankAuth(Element u, Element q) {
		checkPwd(u, q.getAttribute("user_pwd"), "密码错误");
		String tel = q.getAttribute("tel").trim();
		checkCode(tel, q.getAttribute("vccode"));
		Element b = Xml.child(q, "bank");
		String id = b == null ? "" : b.getAttribute("bankId").trim(), num = b == null ? "" : b.getAttribute("bankNum").trim();
		String name = b == null ? "" : b.getAttribute("bankName").trim();
		for (Element i : Xml.children(Xml.child(root, "banks"), "item")) {
			if (name.isEmpty() && i.getAttribute("id").equals(id)) {
				name = i.getAttribute("name");
			}
		}
		if (name.isEmpty() || num.isEmpty()) {
			throw new Err(35, "请填写开户银行和银行卡号");
		}
		Element nb = Xml.child(u, "new_bank");
		if (nb == null) {
			nb = (Element) u.appendChild(db.createElement("new_bank"));
		}
		String holder = u.getAttribute(u.getAttribute("gs").isEmpty() ? "fzr" : "gs");
		for (String[] kv : new String[][] { { "id", id }, { "khyh", name }, { "zhmc", holder }, { "zhzh", num } }) {
			nb.setAttribute(kv[0], kv[1]);
		}
		Xml.setText(u, "bh", Xml.text(q, "bk"));
		Xml.child(u, "bank").setAttribute("status", "1");
		return done(tel);
	}

	// ---- numbers ----

	static BigDecimal num(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String money(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
