/* Part of the replacement for the photo-share backend (see Backend.java): no part of the app. */
package backend;

import java.util.List;
import java.util.Map;

import backend.Store.Idea;
import backend.Store.User;
import backend.Store.Vote;

/** One idea: detail (E18), comments (E19), votes (E20), likers (E21), favourite detail (E22), voting (E23),
 * reports (E24), a comment thread (E25) and replying in it (E26). Also the idea JSON every list uses. */
class Ideas {

	static void register() {
		Backend.on("GET", "/api/v2/idea/detail/(\\d+)", Ideas::detail);
		Backend.on("GET", "/api/v2/idea/(\\d+)/comments/list", call -> votes(call, true));
		Backend.on("GET", "/api/v2/idea/(\\d+)/vote/list", call -> votes(call, false));
		Backend.on("GET", "/api/v2/idea/(\\d+)/liked/user/list", Ideas::likers);
		Backend.on("GET", "/api/v2/idea/(\\d+)/fav/detail", Ideas::favDetail);
		Backend.on("POST", "/api/v2/idea/(\\d+)/vote", Ideas::vote);
		Backend.on("POST", "/api/v2/idea/(\\d+)/antispam", call -> {
			Idea idea = idea(call);
			if (call.user == null || idea == null) {
				return Auth.fail();
			}
			for (Store.Report r : Backend.store.reports) {
				if (r.user == call.user && r.idea == idea) {
					return Json.obj("status", true);
				}
			}
			Store.Report report = new Store.Report();
			report.user = call.user;
			report.idea = idea;
			report.time = Backend.store.now();
			Backend.store.reports.add(report);
			return Json.obj("status", true);
		});
		Backend.on("GET", "/api/v2/vote_comment/(\\d+)/reply/list", Ideas::thread);
		Backend.on("POST", "/api/v2/vote_comment/(\\d+)/reply", call -> {
			Vote vote = Backend.store.vote(call.group(1));
			String content = call.param("content", "").trim();
			if (call.user == null || vote == null || !Store.visible(vote.idea, call.user) || content.isEmpty()) {
				return Auth.fail();
			}
			Store.Reply reply = Backend.store.reply(call.user, vote, content);
			return Json.obj("status", true, "data", Json.obj("replyId", String.valueOf(reply.id)));
		});
	}

	/** the idea named by the path, if the asking user may see it */
	static Idea idea(Call call) {
		Idea idea = Backend.store.idea(call.group(1));
		return idea == null || !Store.visible(idea, call.user) ? null : idea;
	}

	static Map<String, Object> voteSummary(Idea idea, User viewer) {
		int like = 0, dislike = 0;
		for (Vote v : Backend.store.votesOn(idea, v -> v.type != 0)) {
			if (v.type > 0) {
				like++;
			} else {
				dislike++;
			}
		}
		int total = like + dislike;
		int likePercent = total == 0 ? 0 : Math.round(100f * like / total);
		Vote mine = viewer == null ? null : Backend.store.voteOf(idea, viewer);
		return Json.obj("like", likePercent, "dislike", total == 0 ? 0 : 100 - likePercent, "total", total,
				"myvote", mine == null ? 0 : mine.type);
	}

	/** the superset of keys every idea list reads */
	static Map<String, Object> item(Idea idea, User viewer) {
		return Json.obj("id", String.valueOf(idea.id), "src", idea.src, "detailSrc", idea.src, "desc", idea.desc,
				"createTime", Store.format(idea.time), "mwidth", idea.width, "mheight", idea.height,
				"ownerId", String.valueOf(idea.owner.id), "ownerName", idea.owner.name, "ownerAvatar", idea.owner.avatar,
				"ownerDomain", idea.owner.domain, "from_url", idea.fromUrl, "vote", voteSummary(idea, viewer));
	}

	static int commentCount(Idea idea) {
		return Backend.store.votesOn(idea, v -> !v.comment.isEmpty()).size();
	}

	private static Object detail(Call call) {
		Idea idea = idea(call);
		if (idea == null) {
			return Auth.fail();
		}
		Map<String, Object> json = item(idea, call.user);
		json.put("likecomment_num", commentCount(idea));
		Vote mine = call.user == null ? null : Backend.store.voteOf(idea, call.user);
		json.put("myVoteInfo", mine == null ? Json.obj() : Json.obj("likeId", String.valueOf(mine.id), "comment", mine.comment));
		return Json.obj("status", true, "data", Json.obj("idea", json));
	}

	/** E19 (comments only, paged) and E20 (every vote, not paged) */
	private static Object votes(Call call, boolean comments) {
		Idea idea = idea(call);
		if (idea == null) {
			return Auth.fail();
		}
		List<Vote> all = Backend.store.votesOn(idea, v -> comments ? !v.comment.isEmpty() : v.type != 0);
		List<Vote> shown = comments ? Store.page(all, call.page()) : all;
		List<Object> list = Json.list();
		for (Vote v : shown) {
			list.add(Json.obj("userAvatar", v.user.avatar, "comment", v.comment, "createTime", Store.format(v.time),
					"moreReply", !v.replies.isEmpty(), "userName", v.user.name, "notViewed", Backend.store.unseen(v, call.user),
					"pinId", String.valueOf(idea.id), "star", v.replies.size(), "userId", String.valueOf(v.user.id),
					"voteId", String.valueOf(v.id), "voteType", v.type, "userDomain", v.user.domain));
		}
		if (comments && call.user == idea.owner) {
			for (Vote v : shown) {
				v.commentSeen = true;
			}
		}
		return Json.obj("status", true, "data", Json.obj("comments", list, "more", comments && Store.more(all, call.page())));
	}

	private static Object likers(Call call) {
		Idea idea = idea(call);
		if (idea == null) {
			return Auth.fail();
		}
		List<Vote> all = Backend.store.votesOn(idea, v -> v.type > 0);
		List<Object> users = Json.list();
		for (Vote v : Store.page(all, call.page())) {
			users.add(Json.obj("userAvatar", v.user.avatar, "userDomain", v.user.domain, "userName", v.user.name));
		}
		return Json.obj("status", true, "data", Json.obj("users", users, "more", Store.more(all, call.page())));
	}

	private static Object favDetail(Call call) {
		Idea idea = idea(call);
		if (idea == null) {
			return Auth.fail();
		}
		List<Object> avatars = Json.list();
		Store.Favourite mine = null;
		for (int i = Backend.store.favourites.size() - 1; i >= 0; i--) {
			Store.Favourite f = Backend.store.favourites.get(i);
			if (f.idea == idea) {
				avatars.add(f.user.avatar);
				if (f.user == call.user) {
					mine = f;
				}
			}
		}
		Map<String, Object> vote = voteSummary(idea, call.user);
		vote.remove("myvote");
		return Json.obj("status", true, "data", Json.obj("favUserAvatars", avatars, "idea", Json.obj(
				"createTime", Store.format(idea.time), "desc", idea.desc, "detailSrc", idea.src, "favCount", avatars.size(),
				"id", String.valueOf(idea.id), "likecomment_num", commentCount(idea), "mheight", idea.height,
				"mwidth", idea.width, "myFavStatus", mine != null, "src", idea.src, "from_url", idea.fromUrl,
				"via_type", mine == null ? "" : mine.via, "vote", vote)));
	}

	/** E23: type like / dislike / neutral (0: withdraws the like or dislike), comment optional; a repeat vote updates */
	private static Object vote(Call call) {
		Idea idea = idea(call);
		String type = call.param("type");
		int value = "like".equals(type) ? 1 : "dislike".equals(type) ? -1 : "neutral".equals(type) ? 0 : 2;
		if (call.user == null || idea == null || value == 2) {
			return Auth.fail();
		}
		Backend.store.vote(call.user, idea, value, call.param("comment"));
		Map<String, Object> summary = voteSummary(idea, call.user);
		return Json.obj("status", true, "data", summary);
	}

	/** E25: the comment and its replies, newest reply first (the app puts a new reply on top and asks only page 0);
	 * opening it marks the thread seen for the asking user */
	private static Object thread(Call call) {
		Vote v = Backend.store.vote(call.group(1));
		if (v == null || !Store.visible(v.idea, call.user)) {
			return Auth.fail();
		}
		List<Store.Reply> newest = new java.util.ArrayList<Store.Reply>(v.replies);
		java.util.Collections.reverse(newest);
		List<Object> replys = Json.list();
		for (Store.Reply r : Store.page(newest, call.page())) {
			replys.add(Json.obj("content", r.content, "createTime", Store.format(r.time), "userName", r.user.name,
					"userAvatar", r.user.avatar, "userDomain", r.user.domain, "userId", String.valueOf(r.user.id)));
		}
		if (call.user != null) {
			v.seen.put(call.user, Backend.store.now());
			if (call.user == v.idea.owner) {
				v.commentSeen = true;
			}
		}
		return Json.obj("status", true, "data", Json.obj("vote", Json.obj("userAvatar", v.user.avatar, "content", v.comment,
				"createTime", Store.format(v.time), "userName", v.user.name, "voteType", v.type, "voteId", String.valueOf(v.id),
				"star", v.replies.size(), "userDomain", v.user.domain, "ideaId", String.valueOf(v.idea.id)),
				"replys", replys, "more", Store.more(v.replies, call.page())));
	}
}
