/* Part of the replacement for the photo-share backend (see Backend.java): no part of the app. */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * The token handshake (E1, E2), the Weibo callback address (E3), signing in and out (E4, E5), Weibo / QQ sign-in and
 * binding (E6, E7, E8, E9, E10), the push device token (E11) and the signed-in user's profile (E12).
 */
class Auth {

	static final String CLIENT_ID = "100";

	static Map<String, Object> fail() {
		return Json.obj("status", false);
	}

	static Map<String, Object> fail(String message) {
		return Json.obj("status", false, "data", Json.obj("message", message));
	}

	static void register() {
		Backend.open("GET", "/api/oauth/authorize", call -> {
			if (!CLIENT_ID.equals(call.param("client_id"))) {
				return Json.obj("status", false);
			}
			String code = Backend.store.newSecret();
			Backend.store.codes.add(code);
			return Json.obj("status", true, "code", code);
		});
		Backend.open("GET", "/api/oauth/access_token", call -> {
			if (!CLIENT_ID.equals(call.param("client_id")) || !Backend.store.codes.remove(call.param("code"))) {
				return Json.obj("status", false);
			}
			String token = Backend.store.newSecret();
			Backend.store.tokens.put(token, null);
			return Json.obj("status", true, "access_token", token);
		});
		Backend.open("GET", "/api/oauth/v2/conf/weibo_callback", call ->
				Json.obj("status", true, "url", "http://photoshare.example/conn/callback/weibo"));
		Backend.on("GET", "/api/auth/logout", call -> {
			Backend.store.tokens.put(call.token, null);
			return Json.obj("status", true);
		});
		Backend.on("POST", "/api/auth/login", Auth::login);
		Backend.on("POST", "/api/v2/auth/connect/weibo/upload", call -> connect(call, false));
		Backend.on("POST", "/api/v2/auth/connect/qq/upload", call -> connect(call, true));
		Backend.on("POST", "/api/auth/unbinded/weibo", call -> {
			if (call.user == null) {
				return fail();
			}
			call.user.weiboBinded = false;
			call.user.weiboSynced = false;
			return Json.obj("status", true);
		});
		Backend.on("GET", "/api/user/binded/weibo", call -> call.user == null ? fail()
				: Json.obj("status", true, "binded", call.user.weiboBinded));
		Backend.on("GET", "/api/user/synced/weibo", call -> call.user == null ? fail()
				: Json.obj("status", true, "synced", call.user.weiboSynced));
		Backend.on("GET", "/api/auth/up_device_token", call -> {
			String device = call.param("device_token");
			if (call.user == null || device == null || device.isEmpty()) {
				return fail();
			}
			call.user.deviceToken = device;
			return Json.obj("status", true);
		});
		Backend.on("GET", "/api/v2/my/profile", call -> {
			Store.User u = call.user;
			if (u == null) {
				return fail();
			}
			return Json.obj("status", true, "data", Json.obj("user", Json.obj("avatar", u.avatar, "desc", u.desc,
					"domain", u.domain, "email", u.email == null ? "" : u.email, "gender", u.gender,
					"location", u.location, "name", u.name)));
		});
	}

	/** E4: pwdhash = SHA1(SHA1(password) + access_token) */
	private static Object login(Call call) {
		Store.User u = Backend.store.userByEmail(call.param("email"));
		String pwdhash = call.param("pwdhash");
		if (u == null || u.passwordSha1 == null || pwdhash == null
				|| !Store.sha1(u.passwordSha1 + call.token).equalsIgnoreCase(pwdhash.trim())) {
			return fail();
		}
		Backend.store.tokens.put(call.token, u);
		return Json.obj("status", true, "user", Json.obj("avatar", u.avatar, "desc", u.desc, "domain", u.domain,
				"email", u.email, "location", u.location, "name", u.name, "school", u.school,
				"gender", "male".equals(u.gender) ? 1 : "female".equals(u.gender) ? 2 : 0, "id", String.valueOf(u.id),
				"inviter_id", u.inviterId, "level", u.level, "name_pinyin", u.name.toLowerCase()));
	}

	/** E6 / E7: data = hex(base64("token,uid,expiry")); state login signs in, state binded binds to the signed-in user. */
	private static Object connect(Call call, boolean qq) {
		String[] parts = decode(call.param("data"));
		String state = call.param("state");
		if (parts == null) {
			return fail("bad data");
		}
		String token = parts[0].trim(), uid = parts[1].trim();
		Store store = Backend.store;
		Store.User owner = null;
		for (Store.User u : store.users) {
			if (uid.equals(qq ? u.qqOpenid : u.weiboUid)) {
				owner = u;
			}
		}
		if ("login".equals(state)) {
			if (owner == null) {
				String safe = uid.replaceAll("[^A-Za-z0-9_-]", "");
				if (qq) {
					owner = store.newUser("qq" + (store.users.size() + 1), "qq_" + (store.users.size() + 1));
				} else {
					String domain = "weibo" + safe;
					owner = store.newUser(store.userByDomain(domain) == null ? domain : domain + "_" + (store.users.size() + 1),
							"weibo_" + safe);
					owner.weiboBinded = true;
				}
			}
			link(owner, qq, uid, token);
			store.tokens.put(call.token, owner);
			return Json.obj("status", true);
		}
		if ("binded".equals(state)) {
			if (call.user == null || (owner != null && owner != call.user)) {
				return fail();
			}
			link(call.user, qq, uid, token);
			if (!qq) {
				call.user.weiboBinded = true;
				call.user.weiboSynced = true;
			}
			return Json.obj("status", true);
		}
		return fail("bad state");
	}

	private static void link(Store.User u, boolean qq, String uid, String token) {
		if (qq) {
			u.qqOpenid = uid;
			u.qqToken = token;
		} else {
			u.weiboUid = uid;
			u.weiboToken = token;
		}
	}

	/** hex (either case, separators ignored) of base64 (newlines ignored) of "token,uid,expiry" */
	static String[] decode(String data) {
		if (data == null) {
			return null;
		}
		String hex = data.replaceAll("[^0-9A-Fa-f]", "");
		if (hex.isEmpty() || hex.length() % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		try {
			String plain = new String(Base64.getMimeDecoder().decode(new String(bytes, StandardCharsets.US_ASCII)),
					StandardCharsets.UTF_8);
			String[] parts = plain.split(",", -1);
			if (parts.length < 2 || parts[0].trim().isEmpty() || parts[1].trim().isEmpty()) {
				return null;
			}
			return parts;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
