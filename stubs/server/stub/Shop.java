package stub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop server's state and its calls (/fashion/index.php/api/&lt;Call&gt;, see shared/api.md), held in
 * memory as the seed file's JSON (stubs/shop.json) and changed by the calls. Not thread-safe on its own:
 * ShopServer calls it under one lock.
 */
class Shop {
	static final String SERVER = "http://203.0.113.10";
	static final String DEFAULT_AVATAR = SERVER + "/fashion/images/avatar/default.png";

	private final JSONObject db;
	private final Random random = new Random();

	Shop(String path) throws Exception {
		db = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
	}

	JSONObject call(String name, Map<String, String> p) throws JSONException {
		String uid = p.getOrDefault("user_id", "");
		switch (name) {
		case "Login": return login(p.get("email"), p.get("pwd"));
		case "Register": return register(p);
		case "AutoRegister": return autoRegister();
		case "ThirdLogin": return thirdLogin(p);
		case "ModifyEmail": return result(modifyEmail(uid, p.getOrDefault("email", "")));
		case "ModifyPwd": return result(modifyPwd(uid, p.get("pwd"), p.get("new_pwd")));
		case "ViewLooks": return new JSONObject().put("Looks", looks(page(list("looks"), p)));
		case "ViewMatches": return new JSONObject().put("Looks", looks(page(list("outfits"), p)));
		case "ViewLookDetail": return lookDetail(p.get("look_id"));
		case "MatchSidebar": return sidebar();
		case "ItemRecmd": return banner();
		case "DailyRecommand": return dailyList("daily_recommand", p);
		case "DailyDiscount": return dailyList("daily_discount", p);
		case "NewDiscovery": return dailyList("new_discovery", p);
		case "FilterList": return filterList(p.get("kind"));
		case "FilterItems": return filterItems(p);
		case "ProductInfo": return productInfo(p.get("product_id"));
		case "ProductMoreInfo": return productMoreInfo(p.get("product_id"));
		case "Order": return result(order(uid, p));
		case "OrderView": return orderView(uid, p);
		case "OrderCancel": return result(orderCancel(uid, p.get("order_id")));
		case "AddressView": return addressView(uid);
		case "AddressAdd": return result(addressAdd(uid, p));
		case "AddressModify": return result(addressModify(uid, p));
		case "GetFavorFolder": return favorFolders(uid, p.get("type"));
		case "GetFavorItemByName": return favorItems(uid, p);
		case "ModifyFolderName": return result(modifyFolderName(uid, p));
		case "DelFolderName": return result(delFolder(uid, p.get("type"), p.get("folder_name")));
		default: return new JSONObject().put("error", "unknown call");
		}
	}

	/* ---------- users ---------- */

	private JSONObject login(String email, String pwd) throws JSONException {
		JSONObject u = find("users", "email", email);
		if (u == null)
			return new JSONObject().put("reason", "用户不存在");
		if (!u.optString("password").equals(pwd))
			return new JSONObject().put("reason", "密码错误");
		return userAnswer(u);
	}

	private JSONObject register(Map<String, String> p) throws JSONException {
		String email = p.getOrDefault("email", "");
		if (email.isEmpty() || find("users", "email", email) != null)
			return new JSONObject().put("reason", email.isEmpty() ? "邮箱不能为空" : "该邮箱已被注册");
		return userAnswer(newUser(email, p.getOrDefault("pwd", ""), p.get("nickname")));
	}

	private JSONObject autoRegister() throws JSONException {
		int id = nextId("users");
		String pwd = String.valueOf(100000 + random.nextInt(900000));
		JSONObject u = newUser("guest" + id + "@shop.example", pwd, null);
		return new JSONObject().put("Email", u.getString("email")).put("Password", pwd);
	}

	private JSONObject thirdLogin(Map<String, String> p) throws JSONException {
		String type = p.getOrDefault("type", ""), uid = p.getOrDefault("uid", "");
		if (type.isEmpty() || uid.isEmpty())
			return new JSONObject().put("reason", "授权信息不完整");
		String key = type + ":" + uid;
		JSONObject u = find("users", "third", key);
		if (u == null) {
			u = newUser("", "", p.get("nickname"));
			u.put("third", key);
		}
		return userAnswer(u);
	}

	private JSONObject newUser(String email, String pwd, String nickname) throws JSONException {
		JSONObject u = new JSONObject().put("id", nextId("users")).put("email", email).put("password", pwd)
				.put("nickname", nickname == null || nickname.isEmpty() ? JSONObject.NULL : nickname)
				.put("img", DEFAULT_AVATAR);
		db.getJSONArray("users").put(u);
		return u;
	}

	private JSONObject userAnswer(JSONObject u) throws JSONException {
		JSONObject info = new JSONObject().put("UserId", u.optString("id"))
				.put("NickName", u.isNull("nickname") ? JSONObject.NULL : u.getString("nickname"))
				.put("Email", u.optString("email")).put("UserImg", u.optString("img"));
		return new JSONObject().put("reason", "").put("UserInfo", new JSONArray().put(info));
	}

	private boolean modifyEmail(String uid, String email) throws JSONException {
		JSONObject u = find("users", "id", uid);
		JSONObject owner = find("users", "email", email);
		if (u == null || !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+") || (owner != null && owner != u))
			return false;
		u.put("email", email);
		return true;
	}

	private boolean modifyPwd(String uid, String pwd, String newPwd) throws JSONException {
		JSONObject u = find("users", "id", uid);
		if (u == null || !u.optString("password").equals(pwd) || newPwd == null)
			return false;
		u.put("password", newPwd);
		return true;
	}

	/* ---------- looks, outfits, banner ---------- */

	private JSONArray looks(List<JSONObject> rows) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject l : rows)
			a.put(new JSONObject().put("LookId", l.getInt("id")).put("LookImg", l.optString("img"))
					.put("LookTitle", l.optString("title")).put("LookDescription", l.optString("description"))
					.put("LookCreTime", l.getInt("time")));
		return a;
	}

	/** A look, or else an outfit (ids 101 up), by id. */
	JSONObject look(String id) {
		JSONObject l = find("looks", "id", id);
		return l != null ? l : find("outfits", "id", id);
	}

	static String lookPage(String id) {
		return SERVER + "/fashion/index.php/look/" + id;
	}

	private JSONObject lookDetail(String id) throws JSONException {
		JSONObject l = look(id);
		JSONArray look = new JSONArray(), detail = new JSONArray();
		if (l != null) {
			look.put(new JSONObject().put("url", lookPage(l.optString("id"))));
			for (JSONObject it : items(l.getJSONArray("items")))
				detail.put(new JSONObject().put("imgAddr", it.optString("img")).put("name", it.optString("name"))
						.put("id", it.optString("id")));
		}
		return new JSONObject().put("Look", look).put("LookDetail", detail);
	}

	private JSONObject sidebar() throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject s : list("sidebar"))
			a.put(new JSONObject().put("Sidebar_name", s.optString("name")).put("en_name", s.optString("en_name"))
					.put("_id", s.getInt("id")).put("type", s.getInt("type")));
		return new JSONObject().put("MatchSidebar", a);
	}

	private JSONObject banner() throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject b : list("banner"))
			a.put(new JSONObject().put("LookId", b.getInt("look_id")).put("LookImg", b.optString("img")));
		return new JSONObject().put("ItemRecmd", a);
	}

	/* ---------- items ---------- */

	private JSONObject dailyList(String key, Map<String, String> p) throws JSONException {
		List<JSONObject> all = items(db.getJSONArray(key));
		int max = num(p.get("recommand_num"), all.size());
		if (max >= 0 && max < all.size())
			all = all.subList(0, max);
		return new JSONObject().put("BuyItems", buyItems(page(all, p), p.get("user_id")));
	}

	/** BuyItems rows; "favor" is "1" when the item is in one of the user's item folders. */
	private JSONArray buyItems(List<JSONObject> rows, String uid) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject it : rows)
			a.put(new JSONObject().put("imgAddr", it.optString("img")).put("name", it.optString("name"))
					.put("unit", it.optString("unit")).put("price", it.optString("price"))
					.put("strike_price", it.optString("strike_price")).put("id", it.optString("id"))
					.put("favor", isFavor(uid, it.optString("id")) ? "1" : "0"));
		return a;
	}

	private boolean isFavor(String uid, String itemId) {
		for (JSONObject f : list("folders"))
			if (f.optString("user_id").equals(uid) && f.optInt("type") == 2 && contains(f.optJSONArray("items"), itemId))
				return true;
		return false;
	}

	private static String kindList(String kind) {
		if ("brand".equals(kind))
			return "brands";
		if ("type".equals(kind))
			return "types";
		if ("category".equals(kind))
			return "categories";
		return null;
	}

	private JSONObject filterList(String kind) throws JSONException {
		JSONArray a = new JSONArray();
		if (kindList(kind) != null)
			for (JSONObject f : list(kindList(kind)))
				a.put(new JSONObject().put("id", f.optString("id")).put("name", f.optString("name")));
		return new JSONObject().put("Filter", a);
	}

	private JSONObject filterItems(Map<String, String> p) throws JSONException {
		String kind = p.get("kind"), id = p.getOrDefault("id", "");
		List<JSONObject> all = new ArrayList<>();
		if (kindList(kind) != null)
			for (JSONObject it : list("items"))
				if (it.optString(kind).equals(id))
					all.add(it);
		return new JSONObject().put("BuyItems", buyItems(page(all, p), p.get("user_id")));
	}

	private String nameOf(String listKey, String id) {
		JSONObject o = find(listKey, "id", id);
		return o == null ? "" : o.optString("name");
	}

	private JSONObject productInfo(String id) throws JSONException {
		JSONArray a = new JSONArray();
		JSONObject it = find("items", "id", id);
		if (it != null)
			a.put(new JSONObject().put("imgAddr", it.optString("img")).put("name", it.optString("name"))
					.put("unit", it.optString("unit")).put("price", it.optString("price"))
					.put("strike_price", it.optString("strike_price"))
					.put("brand", nameOf("brands", it.optString("brand")))
					.put("type", nameOf("types", it.optString("type")))
					.put("category", nameOf("categories", it.optString("category")))
					.put("description", it.optString("description")));
		return new JSONObject().put("ProductInfo", a);
	}

	private JSONObject productMoreInfo(String id) throws JSONException {
		JSONArray a = new JSONArray();
		JSONObject it = find("items", "id", id);
		if (it != null) {
			JSONArray colors = it.optJSONArray("colors"), sizes = it.optJSONArray("sizes");
			for (int i = 0; colors != null && i < colors.length(); i++)
				a.put(new JSONObject().put("attr_type", 1).put("attr_value", colors.getString(i)));
			for (int i = 0; sizes != null && i < sizes.length(); i++)
				a.put(new JSONObject().put("attr_type", 2).put("attr_value", sizes.getString(i)));
		}
		return new JSONObject().put("ColorSize", a);
	}

	/* ---------- orders ---------- */

	private boolean order(String uid, Map<String, String> p) throws JSONException {
		JSONObject it = find("items", "id", p.get("product_id"));
		if (find("users", "id", uid) == null || it == null)
			return false;
		int id = nextId("orders");
		Date now = new Date();
		db.getJSONArray("orders").put(new JSONObject().put("id", id).put("user_id", Integer.parseInt(uid))
				.put("order_sn", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%06d", id))
				.put("product_id", it.getInt("id")).put("attr", p.getOrDefault("attr", ""))
				.put("goods_name", it.optString("name")).put("goods_thumb", it.optString("img"))
				.put("goods_amount", it.optString("price")).put("order_status", "0").put("pay_status", "0")
				.put("consignee", p.getOrDefault("consignee", "")).put("mobile", p.getOrDefault("mobile", ""))
				.put("address", p.getOrDefault("address", ""))
				.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now)));
		return true;
	}

	private JSONObject orderView(String uid, Map<String, String> p) throws JSONException {
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject o : list("orders"))
			if (o.optString("user_id").equals(uid))
				mine.add(o);
		mine.sort((a, b) -> b.optInt("id") - a.optInt("id"));
		JSONArray a = new JSONArray();
		for (JSONObject o : page(mine, p)) {
			JSONObject row = new JSONObject().put("order_id", o.optString("id"));
			for (String k : new String[] { "order_sn", "goods_name", "goods_thumb", "goods_amount", "order_status",
					"pay_status", "consignee", "mobile", "address", "add_time" })
				row.put(k, o.optString(k));
			a.put(row);
		}
		return new JSONObject().put("OrderInfo", a);
	}

	private boolean orderCancel(String uid, String orderId) throws JSONException {
		JSONObject o = find("orders", "id", orderId);
		if (o == null || !o.optString("user_id").equals(uid))
			return false;
		o.put("order_status", "2");
		return true;
	}

	/* ---------- addresses ---------- */

	private JSONObject addressView(String uid) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject ad : list("addresses"))
			if (ad.optString("user_id").equals(uid))
				a.put(new JSONObject().put("address_id", ad.optString("id")).put("consignee", ad.optString("consignee"))
						.put("mobile", ad.optString("mobile")).put("address", ad.optString("address")));
		return new JSONObject().put("Address", a);
	}

	private boolean addressAdd(String uid, Map<String, String> p) throws JSONException {
		if (find("users", "id", uid) == null)
			return false;
		JSONObject ad = new JSONObject().put("id", nextId("addresses")).put("user_id", Integer.parseInt(uid));
		db.getJSONArray("addresses").put(fillAddress(ad, p));
		return true;
	}

	private boolean addressModify(String uid, Map<String, String> p) throws JSONException {
		JSONObject ad = find("addresses", "id", p.get("address_id"));
		if (ad == null || !ad.optString("user_id").equals(uid))
			return false;
		fillAddress(ad, p);
		return true;
	}

	private static JSONObject fillAddress(JSONObject ad, Map<String, String> p) throws JSONException {
		return ad.put("consignee", p.getOrDefault("consignee", "")).put("mobile", p.getOrDefault("mobile", ""))
				.put("address", p.getOrDefault("address", ""));
	}

	/* ---------- favourite folders ---------- */

	private JSONObject folder(String uid, String type, String name) {
		for (JSONObject f : list("folders"))
			if (f.optString("user_id").equals(uid) && f.optString("type").equals(type) && f.optString("name").equals(name))
				return f;
		return null;
	}

	private JSONObject favorFolders(String uid, String type) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject f : list("folders")) {
			if (!f.optString("user_id").equals(uid) || !f.optString("type").equals(type))
				continue;
			JSONArray info = new JSONArray();
			JSONArray ids = f.getJSONArray("items");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject o = "1".equals(type) ? find("outfits", "id", ids.optString(i)) : find("items", "id", ids.optString(i));
				if (o != null)
					info.put(new JSONObject().put("LookImage", o.optString("img")).put("product_id", o.optString("id"))
							.put("name", o.has("name") ? o.optString("name") : o.optString("title")));
			}
			a.put(new JSONObject().put("FolderName", f.optString("name")).put("FolderCount", info.length())
					.put("ItemInfo", info));
		}
		return new JSONObject().put("FavorFolder", a);
	}

	private JSONObject favorItems(String uid, Map<String, String> p) throws JSONException {
		JSONObject f = folder(uid, "2", p.getOrDefault("folder_name", ""));
		List<JSONObject> all = f == null ? new ArrayList<>() : items(f.getJSONArray("items"));
		return new JSONObject().put("FavorItemInfo", buyItems(page(all, p), uid));
	}

	private boolean modifyFolderName(String uid, Map<String, String> p) throws JSONException {
		String type = p.get("type"), newName = p.getOrDefault("new_folder_name", "");
		JSONObject f = folder(uid, type, p.getOrDefault("folder_name", ""));
		if (f == null || newName.isEmpty() || folder(uid, type, newName) != null)
			return false;
		f.put("name", newName);
		return true;
	}

	private boolean delFolder(String uid, String type, String name) {
		JSONObject f = folder(uid, type, name);
		if (f == null)
			return false;
		JSONArray folders = db.optJSONArray("folders");
		for (int i = 0; i < folders.length(); i++)
			if (folders.opt(i) == f)
				folders.remove(i);
		return true;
	}

	/* ---------- helpers ---------- */

	private static JSONObject result(boolean ok) throws JSONException {
		return new JSONObject().put("result", ok ? "0" : "1");
	}

	List<JSONObject> list(String key) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = db.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.optJSONObject(i));
		return l;
	}

	JSONObject find(String key, String field, String value) {
		if (value == null || value.isEmpty())
			return null;
		for (JSONObject o : list(key))
			if (o.has(field) && !o.isNull(field) && o.optString(field).equals(value))
				return o;
		return null;
	}

	/** The items with these ids, in that order. */
	List<JSONObject> items(JSONArray ids) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject it = find("items", "id", ids.optString(i));
			if (it != null)
				l.add(it);
		}
		return l;
	}

	private static boolean contains(JSONArray a, String id) {
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optString(i).equals(id))
				return true;
		return false;
	}

	private int nextId(String key) {
		int max = 0;
		for (JSONObject o : list(key))
			max = Math.max(max, o.optInt("id"));
		return max + 1;
	}

	private static int num(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/** Page pnum (1-based) of psize rows; past the end, or a bad page, is empty. */
	private static List<JSONObject> page(List<JSONObject> all, Map<String, String> p) {
		int pnum = num(p.get("pnum"), 1), psize = num(p.get("psize"), 10);
		long from = (long) (pnum - 1) * psize;
		if (pnum < 1 || psize < 1 || from >= all.size())
			return Collections.emptyList();
		return all.subList((int) from, (int) Math.min(from + psize, all.size()));
	}
}
