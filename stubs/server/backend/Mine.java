/* Part of the replacement for the photo-share backend (see Backend.java): no part of the app. */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store.Idea;
import backend.Store.Message;
import backend.Store.User;
import backend.Store.Vote;

/** The signed-in user's own things: the new-item flags (E17), ideas (E27), comments (E28), favourites (E29) and
 * messages (E30). */
class Mine {

	static void register() {
		Backend.on("GET", "/api/v2/my_menu/stat", Mine::stat);
		Backend.on("GET", "/api/v2/my_ideas/list", Mine::ideas);
		Backend.on("GET", "/api/v2/my_comments/list", Mine::comments);
		Backend.on("GET", "/api/v2/my_fav/list", Mine::favourites);
		Backend.on("GET", "/api/v2/my_home/msg_list", Mine::messages);
	}

	private static Object stat(Call call) {
		User me = call.user;
		if (me == null) {
			return Auth.fail();
		}
		boolean ideas = false, comments = false, home = false;
		for (Vote v : Backend.store.votes) {
			if (v.idea.owner == me && Backend.store.unseen(v, me)) {
				ideas = true;
			}
			if (v.user == me && !v.comment.isEmpty() && Backend.store.newReplies(v, me)) {
				comments = true;
			}
		}
		for (Message m : Backend.store.messages) {
			home |= m.to == me && !m.seen;
		}
		return Json.obj("status", true, "data", Json.obj("stat", Json.obj("myIdeasNewFlag", ideas,
				"myCommentsNewFlag", comments, "myHomeNewFlag", home)));
	}

	private static Object ideas(Call call) {
		User me = call.user;
		if (me == null) {
			return Auth.fail();
		}
		List<Object> list = Json.list();
		for (Idea idea : Store.page(Backend.store.ideas(me, i -> i.owner == me), call.page())) {
			Map<String, Object> item = Ideas.item(idea, me);
			int newComments = 0;
			boolean newReply = false;
			for (Vote v : Backend.store.votesOn(idea, v -> true)) {
				if (v.user != me && !v.comment.isEmpty() && !v.commentSeen) {
					newComments++;
				}
				newReply |= Backend.store.newReplies(v, me);
			}
			item.put("newCommentCount", newComments);
			item.put("newReplyFlag", newReply);
			list.add(item);
		}
		return Json.obj("status", true, "ideaList", list);
	}

	private static Object comments(Call call) {
		User me = call.user;
		if (me == null) {
			return Auth.fail();
		}
		List<Vote> mine = new ArrayList<Vote>();
		for (int i = Backend.store.votes.size() - 1; i >= 0; i--) {
			Vote v = Backend.store.votes.get(i);
			if (v.user == me && !v.comment.isEmpty() && Store.visible(v.idea, me)) {
				mine.add(v);
			}
		}
		List<Object> list = Json.list();
		for (Vote v : Store.page(mine, call.page())) {
			list.add(Json.obj("userAvatar", me.avatar, "content", v.comment, "createTime", Store.format(v.time),
					"desc", v.idea.desc, "ideaId", String.valueOf(v.idea.id), "moreReply", !v.replies.isEmpty(),
					"userName", me.name, "notViewed", Backend.store.newReplies(v, me), "src", v.idea.src,
					"star", v.replies.size(), "voteId", String.valueOf(v.id), "voteType", v.type));
		}
		return Json.obj("status", true, "data", Json.obj("comments", list, "more", Store.more(mine, call.page())));
	}

	/** newFavCount: how many others favourited the idea after the asking user did */
	private static Object favourites(Call call) {
		User me = call.user;
		if (me == null) {
			return Auth.fail();
		}
		List<Store.Favourite> mine = new ArrayList<Store.Favourite>();
		for (int i = Backend.store.favourites.size() - 1; i >= 0; i--) {
			Store.Favourite f = Backend.store.favourites.get(i);
			if (f.user == me && Store.visible(f.idea, me)) {
				mine.add(f);
			}
		}
		List<Object> list = Json.list();
		for (Store.Favourite f : Store.page(mine, call.page())) {
			int newer = 0;
			for (Store.Favourite other : Backend.store.favourites) {
				if (other.idea == f.idea && other.user != me && other.time > f.time) {
					newer++;
				}
			}
			Map<String, Object> item = Ideas.item(f.idea, me);
			item.put("newFavCount", newer);
			list.add(item);
		}
		return Json.obj("status", true, "data", Json.obj("ideaList", list, "more", Store.more(mine, call.page())));
	}

	/** E30: newest first, filtered by action_types (comment, reply, follow); a listed message stops being new */
	private static Object messages(Call call) {
		User me = call.user;
		if (me == null) {
			return Auth.fail();
		}
		String types = call.param("action_types");
		List<Message> all = new ArrayList<Message>();
		for (int i = Backend.store.messages.size() - 1; i >= 0; i--) {
			Message m = Backend.store.messages.get(i);
			String kind = m.action.equals("like_comment") ? "comment" : m.action.equals("comment_reply") ? "reply" : "follow";
			if (m.to == me && (types == null || types.isEmpty() || types.contains(kind))
					&& (m.idea == null || Store.visible(m.idea, me))) {
				all.add(m);
			}
		}
		List<Object> list = Json.list();
		for (Message m : Store.page(all, call.page())) {
			list.add(Json.obj("action", m.action, "content", m.content, "createTime", Store.format(m.time),
					"like_type", m.likeType, "likeId", m.vote == null ? 0 : m.vote.id, "newFlag", !m.seen,
					"src", m.idea == null ? "" : m.idea.src, "userAvatar", m.from.avatar, "userDomain", m.from.domain,
					"userName", m.from.name, "ideaId", m.idea == null ? 0 : m.idea.id));
			m.seen = true;
		}
		return Json.obj("status", true, "data", Json.obj("msgList", list, "more", Store.more(all, call.page())));
	}
}
