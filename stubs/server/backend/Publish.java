/* Part of the replacement for the photo-share backend (see Backend.java): no part of the app. */
package backend;

import java.util.List;

import backend.Store.User;

/** Publishing a photo (E44), re-sharing one to Weibo (E45), the categories (E46, E47), profile, avatar and background
 * changes (E48, E49), and the stored images themselves. */
class Publish {

	static void register() {
		Backend.open("GET", "/img/(\\d+)\\.jpg", call -> {
			Store.Image image = Backend.store.image(Store.number(call.group(1)));
			return image == null ? null : new Call.Raw(image.bytes, image.type);
		});
		Backend.on("POST", "/api/v2/idea/publish", Publish::publish);
		Backend.on("POST", "/api/idea/share", call -> {
			Store.Idea idea = Backend.store.idea(call.param("ideaId", ""));
			if (call.user == null || idea == null || !Store.visible(idea, call.user)) {
				return Auth.fail();
			}
			if (!call.user.weiboBinded) {
				return Auth.fail("请先绑定微博");
			}
			share(call.user, idea, call.param("desc", idea.desc));
			return Json.obj("status", true);
		});
		Backend.on("GET", "/api/v2/category/filter", call -> {
			List<Object> list = Json.list();
			for (Store.Category c : Backend.store.categories) {
				list.add(Json.obj("alias", c.alias, "checked", call.user != null && call.user.categories.contains(c.alias),
						"name", c.name));
			}
			return Json.obj("status", true, "filter_categories", list);
		});
		Backend.on("POST", "/api/v2/category/filter", call -> {
			List<String> aliases = call.params.get("alias");
			if (call.user == null) {
				return Auth.fail();
			}
			call.user.categories.clear();
			if (aliases != null) {
				for (String alias : aliases) {
					if (category(alias) == null) {
						return Auth.fail("no such category: " + alias);
					}
				}
				call.user.categories.addAll(aliases);
			}
			return Json.obj("status", true);
		});
		Backend.on("POST", "/api/v2/setting/modify", Publish::modify);
	}

	static Store.Category category(String alias) {
		for (Store.Category c : Backend.store.categories) {
			if (c.alias.equals(alias)) {
				return c;
			}
		}
		return null;
	}

	private static void share(User user, Store.Idea idea, String desc) {
		Store.Share share = new Store.Share();
		share.user = user;
		share.idea = idea;
		share.desc = desc;
		share.time = Backend.store.now();
		Backend.store.shares.add(share);
	}

	/** E44: multipart imageContent + privateFlag, syncWeibo, syncPengyouquan, desc, [location], [categoryAlias] */
	private static Object publish(Call call) {
		byte[] image = call.files.get("imageContent");
		if (call.user == null || image == null || image.length == 0) {
			return Auth.fail("没有图片");
		}
		String alias = call.param("categoryAlias");
		Store.Idea idea = Backend.store.addIdea(call.user, image, call.param("desc", "").trim(),
				category(alias) == null ? null : alias, call.param("location"), "", "true".equals(call.param("privateFlag")));
		if ("true".equals(call.param("syncWeibo")) && call.user.weiboBinded && call.user.weiboSynced) {
			share(call.user, idea, idea.desc);
		}
		return Json.obj("status", true, "data", Json.obj("id", String.valueOf(idea.id)));
	}

	/** E48 (profile fields, or an avatar file) and E49 (a background file) */
	private static Object modify(Call call) {
		User u = call.user;
		if (u == null) {
			return Auth.fail("请先登录");
		}
		byte[] avatar = call.files.get("avatar"), background = call.files.get("background");
		if (avatar != null || background != null) {
			if ((avatar != null && avatar.length == 0) || (background != null && background.length == 0)) {
				return Auth.fail("图片是空的");
			}
			if (avatar != null) {
				u.avatar = Backend.store.putImage(avatar);
			}
			if (background != null) {
				u.background = Backend.store.putImage(background);
			}
			return avatar != null ? Json.obj("status", true, "img_url", u.avatar) : Json.obj("status", true);
		}
		String name = call.param("name");
		if (name == null) {
			return Auth.fail("没有要修改的内容");
		}
		if (name.trim().isEmpty()) {
			return Auth.fail("昵称不能为空");
		}
		u.name = name.trim();
		u.desc = call.param("desc", u.desc);
		String gender = call.param("gender");
		if (gender != null) {
			u.gender = gender.equals("male") || gender.equals("female") ? gender : "unknown";
		}
		u.location = call.param("location", u.location);
		return Json.obj("status", true);
	}
}
