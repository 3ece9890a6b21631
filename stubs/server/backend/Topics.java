/* Part of the replacement for the photo-share backend (see Backend.java): no part of the app. */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store.Idea;

/** Topics: the home banners (E16, the promoted topics, then the featured ideas), topic search (E39), hot / latest / promoted topics (E40-E42)
 * and a topic's ideas (E43). A topic is named #like this# in an idea's desc (as the app marks it), or seeded. */
class Topics {

	static void register() {
		Backend.on("GET", "/api/v2/banners/home", call -> {
			List<Object> banners = Json.list();
			for (Map.Entry<String, List<Idea>> t : Backend.store.topics(call.user).entrySet()) {
				if (Boolean.TRUE.equals(Backend.store.seedTopics.get(t.getKey())) && !t.getValue().isEmpty()) {
					banners.add(Json.obj("imageUrl", t.getValue().get(0).src, "url", "topic/" + t.getKey()));
				}
			}
			for (Idea idea : Backend.store.bannerIdeas) {
				if (Store.visible(idea, call.user)) {
					banners.add(Json.obj("imageUrl", idea.src, "url", "idea/" + idea.id));
				}
			}
			return Json.obj("status", true, "data", Json.obj("banners", banners));
		});
		Backend.on("GET", "/api/v2/s/topic/list", call -> {
			String kw = call.param("kw", "").trim().toLowerCase();
			return list(call, t -> !kw.isEmpty() && t.getKey().toLowerCase().contains(kw), null);
		});
		Backend.on("GET", "/api/v2/find/topic/hot/list", call -> list(call, t -> true,
				(a, b) -> b.getValue().size() != a.getValue().size() ? b.getValue().size() - a.getValue().size()
						: Long.compare(b.getValue().get(0).time, a.getValue().get(0).time)));
		Backend.on("GET", "/api/v2/find/topic/latest/list", call -> list(call, t -> true,
				(a, b) -> Long.compare(b.getValue().get(0).time, a.getValue().get(0).time)));
		Backend.on("GET", "/api/v2/find/topic/promote/list", call ->
				list(call, t -> Boolean.TRUE.equals(Backend.store.seedTopics.get(t.getKey())), null));
		Backend.on("GET", "/api/v2/topic/ideas/list", Topics::ideas);
	}

	/** the topics passing the test that have ideas (the app drops topics without thumbs), in the given order */
	private static Object list(Call call, java.util.function.Predicate<Map.Entry<String, List<Idea>>> test,
			java.util.Comparator<Map.Entry<String, List<Idea>>> order) {
		List<Map.Entry<String, List<Idea>>> all = new ArrayList<Map.Entry<String, List<Idea>>>();
		for (Map.Entry<String, List<Idea>> t : Backend.store.topics(call.user).entrySet()) {
			if (!t.getValue().isEmpty() && test.test(t)) {
				all.add(t);
			}
		}
		if (order != null) {
			all.sort(order);
		}
		List<Object> list = Json.list();
		for (Map.Entry<String, List<Idea>> t : Store.page(all, call.page())) {
			List<Object> thumbs = Json.list();
			for (Idea idea : t.getValue().subList(0, Math.min(4, t.getValue().size()))) {
				thumbs.add(idea.src);
			}
			list.add(Json.obj("name", t.getKey(), "banner", t.getValue().get(0).src, "thumbs", thumbs));
		}
		return Json.obj("status", true, "data", Json.obj("topicList", list, "more", Store.more(all, call.page())));
	}

	/** E43: type=time newest first, type=pop most voters first; introUrl is the topic's intro page, if it has one */
	private static Object ideas(Call call) {
		String topic = call.param("topic", "");
		List<Idea> all = Backend.store.topics(call.user).get(topic);
		if (all == null) {
			return Auth.fail();
		}
		all = new ArrayList<Idea>(all);
		if ("pop".equals(call.param("type"))) {
			all.sort((a, b) -> Integer.compare((Integer) Ideas.voteSummary(b, null).get("total"),
					(Integer) Ideas.voteSummary(a, null).get("total")));
		}
		List<Object> list = Json.list();
		for (Idea idea : Store.page(all, call.page())) {
			list.add(Ideas.item(idea, call.user));
		}
		return Json.obj("status", true, "ideaList", list, "introUrl", Backend.store.topicIntros.getOrDefault(topic, ""),
				"more", Store.more(all, call.page()));
	}
}
