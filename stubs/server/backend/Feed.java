/* Part of the replacement for the photo-share backend (see Backend.java): no part of the app. */
package backend;

import java.util.ArrayList;
import java.util.List;

import backend.Store.Idea;
import backend.Store.User;

/** The app version (E13) and the home feeds: everyone's (E14), the followed users' (E15), the guest feed (E16a). */
class Feed {

	static void register() {
		Backend.on("GET", "/api/v2/conf/version", call -> Json.obj("status", true, "version", Json.obj("Android",
				Json.obj("version", Backend.store.appVersion, "down_urls", Json.obj("com.android.jiae", Backend.store.appUrl)))));
		Backend.on("GET", "/api/v2/idea/home/all/list", call -> call.user == null ? Auth.fail()
				: feed(Store.page(Backend.store.ideas(call.user, i -> true), call.page()), call.user));
		Backend.on("GET", "/api/v2/votes/unlogged/list", call ->
				feed(Store.page(Backend.store.ideas(null, i -> true), call.page()), null));
		Backend.on("GET", "/api/v2/idea/home/follow/list", Feed::followFeed);
	}

	static java.util.Map<String, Object> feed(List<Idea> ideas, User viewer) {
		List<Object> list = Json.list();
		for (Idea idea : ideas) {
			list.add(Ideas.item(idea, viewer));
		}
		return Json.obj("status", true, "ideaList", list);
	}

	/** E15: the asking user's and followed users' ideas, newest first; dir=latest gives the newest page,
	 * dir=older&after_id=X the page after idea X */
	private static Object followFeed(Call call) {
		User me = call.user;
		if (me == null) {
			return Auth.fail();
		}
		List<Idea> all = Backend.store.ideas(me, i -> i.owner == me || Backend.store.follows(me, i.owner));
		List<Idea> shown = new ArrayList<Idea>();
		if ("older".equals(call.param("dir"))) {
			int after = Store.number(call.param("after_id", ""));
			for (Idea idea : all) {
				if (idea.id < after && shown.size() < Store.PAGE_SIZE) {
					shown.add(idea);
				}
			}
		} else {
			shown = Store.page(all, 0);
		}
		java.util.Map<String, Object> answer = feed(shown, me);
		if (all.isEmpty()) {
			answer.put("alertMessage", "还没有关注的人的照片，去发现更多的人吧");
		}
		return answer;
	}
}
