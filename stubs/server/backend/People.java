/* Part of the replacement for the photo-share backend (see Backend.java): no part of the app. */
package backend;

import java.util.ArrayList;
import java.util.List;

import backend.Store.User;

/** User pages: profile (E31), ideas (E32), liked ideas (E33), fans (E34), following (E35), follow / unfollow (E36,
 * E37) and the user search (E38). */
class People {

	static void register() {
		Backend.on("GET", "/api/v2/u/([^/]+)/profile", People::profile);
		Backend.on("GET", "/api/v2/u/([^/]+)/ideas/list", call -> {
			User u = Backend.store.userByDomain(call.group(1));
			if (u == null) {
				return Auth.fail();
			}
			List<Store.Idea> all = Backend.store.ideas(call.user, i -> i.owner == u);
			return ideaPage(all, call);
		});
		Backend.on("GET", "/api/v2/u/([^/]+)/like/idea/list", call -> {
			User u = Backend.store.userByDomain(call.group(1));
			if (u == null) {
				return Auth.fail();
			}
			return ideaPage(liked(u, call.user), call);
		});
		Backend.on("GET", "/api/v2/u/([^/]+)/fans/list", call -> users(call, true));
		Backend.on("GET", "/api/v2/u/([^/]+)/follow/list", call -> users(call, false));
		Backend.on("POST", "/api/v2/u/([^/]+)/follow", call -> {
			User u = Backend.store.userByDomain(call.group(1));
			return Json.obj("status", call.user != null && u != null && Backend.store.follow(call.user, u));
		});
		Backend.on("POST", "/api/v2/u/([^/]+)/unfollow", call -> {
			User u = Backend.store.userByDomain(call.group(1));
			if (call.user == null || u == null) {
				return Auth.fail();
			}
			Backend.store.unfollow(call.user, u);
			return Json.obj("status", true);
		});
		Backend.on("GET", "/api/v2/s/user/list", People::search);
	}

	private static Object ideaPage(List<Store.Idea> all, Call call) {
		List<Object> list = Json.list();
		for (Store.Idea idea : Store.page(all, call.page())) {
			list.add(Ideas.item(idea, call.user));
		}
		return Json.obj("status", true, "ideaList", list, "more", Store.more(all, call.page()));
	}

	/** the ideas `u` voted +1 on that the viewer may see, latest vote first */
	static List<Store.Idea> liked(User u, User viewer) {
		List<Store.Idea> out = new ArrayList<Store.Idea>();
		List<Store.Vote> votes = new ArrayList<Store.Vote>(Backend.store.votes);
		votes.sort((a, b) -> Long.compare(b.time, a.time));
		for (Store.Vote v : votes) {
			if (v.user == u && v.type > 0 && Store.visible(v.idea, viewer)) {
				out.add(v.idea);
			}
		}
		return out;
	}

	private static Object profile(Call call) {
		User u = Backend.store.userByDomain(call.group(1));
		if (u == null) {
			return Auth.fail();
		}
		List<User> fans = Backend.store.fansOf(u), following = Backend.store.followingOf(u);
		int friends = 0;
		for (User f : following) {
			if (fans.contains(f)) {
				friends++;
			}
		}
		boolean followed = Backend.store.follows(call.user, u);
		return Json.obj("status", true, "data", Json.obj("user", Json.obj("domain", u.domain,
				"photoCount", Backend.store.ideas(call.user, i -> i.owner == u).size(), "friendsCount", friends,
				"name", u.name, "gender", u.gender, "location", u.location, "likedCount", liked(u, call.user).size(),
				"avatar", u.avatar, "background", u.background, "isFriends", followed && Backend.store.follows(u, call.user),
				"desc", u.desc, "follow", String.valueOf(following.size()), "followed", followed,
				"fans", String.valueOf(fans.size()))));
	}

	/** E34 (fans) / E35 (following); followed = the asking user follows that one */
	private static Object users(Call call, boolean fans) {
		User u = Backend.store.userByDomain(call.group(1));
		if (u == null) {
			return Auth.fail();
		}
		List<User> all = fans ? Backend.store.fansOf(u) : Backend.store.followingOf(u);
		List<Object> list = Json.list();
		for (User f : Store.page(all, call.page())) {
			list.add(Json.obj("userName", f.name, "userDomain", f.domain, "userAvatar", f.avatar,
					"followed", Backend.store.follows(call.user, f), "desc", f.desc));
		}
		return Json.obj("status", true, "data", Json.obj("users", list, "more", Store.more(all, call.page())));
	}

	/** E38: users whose name or domain holds kw (any case) */
	private static Object search(Call call) {
		String kw = call.param("kw", "").trim().toLowerCase();
		List<User> all = new ArrayList<User>();
		for (User u : Backend.store.users) {
			if (!kw.isEmpty() && (u.name.toLowerCase().contains(kw) || u.domain.toLowerCase().contains(kw))) {
				all.add(u);
			}
		}
		List<Object> list = Json.list();
		for (User u : Store.page(all, call.page())) {
			list.add(Json.obj("avatar", u.avatar, "desc", u.desc, "domain", u.domain,
					"followed", Backend.store.follows(call.user, u), "gender", u.gender, "location", u.location, "name", u.name));
		}
		return Json.obj("status", true, "data", Json.obj("userList", list, "more", Store.more(all, call.page())));
	}
}
