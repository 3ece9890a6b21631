/* Part of the replacement for the photo-share backend (see Backend.java): no part of the app. */
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Everything the backend knows, in memory. Calls reach it one at a time (Backend locks it). */
public class Store {

	/** where the server says its images are */
	static final String HOST = "http://server.example";
	static final int PAGE_SIZE = 10;
	/** a topic as the app marks it (TextUtils.sp): between two marks, ASCII or full-width, the shortest run */
	private static final Pattern TOPIC = Pattern.compile("[#＃](.*?)[#＃]");

	public static class User {
		public int id;
		public String domain, name, email, passwordSha1;
		String school = "";
		public String gender = "unknown", location = "", desc = "", avatar, background;
		public String weiboUid, weiboToken, qqOpenid;
		String qqToken;
		public String deviceToken;
		public boolean weiboBinded, weiboSynced;
		int level;
		String inviterId = "0";
		/** the category aliases this user picked (E46 / E47) */
		final Set<String> categories = new LinkedHashSet<String>();
	}

	public static class Idea {
		public int id;
		public User owner;
		public String desc = "", category, location, fromUrl = "", src;
		public int width, height;
		long time;
		boolean privateFlag;
	}

	/** One user's vote on an idea (+1 / -1, or 0 for a comment without a vote), with its comment and replies. */
	public static class Vote {
		public int id;
		Idea idea;
		User user;
		public int type;
		public String comment = "";
		long time;
		/** the idea's owner has seen the comment */
		boolean commentSeen;
		public final List<Reply> replies = new ArrayList<Reply>();
		/** when each user last opened the thread */
		final Map<User, Long> seen = new HashMap<User, Long>();
	}

	public static class Reply {
		int id;
		Vote vote;
		public User user;
		public String content;
		long time;
	}

	static class Follow {
		User from, to;
		long time;
	}

	static class Favourite {
		User user;
		Idea idea;
		String via;
		long time;
	}

	static class Message {
		int id;
		User to, from;
		/** like_comment, comment_reply or follow_user */
		String action;
		Idea idea;
		Vote vote;
		String content = "";
		int likeType;
		long time;
		boolean seen;
	}

	public static class Report {
		public User user;
		public Idea idea;
		long time;
	}

	public static class Share {
		public User user;
		public Idea idea;
		public String desc;
		long time;
	}

	static class Category {
		String alias, name;

		Category(String alias, String name) {
			this.alias = alias;
			this.name = name;
		}
	}

	static class Image {
		byte[] bytes;
		String type;
	}

	/** authorization codes handed out by /api/oauth/authorize, each good for one token */
	final Set<String> codes = new HashSet<String>();
	/** every access_token issued, with the user signed in on it (null while anonymous) */
	public final Map<String, User> tokens = new HashMap<String, User>();
	public final List<User> users = new ArrayList<User>();
	public final List<Idea> ideas = new ArrayList<Idea>();
	final List<Vote> votes = new ArrayList<Vote>();
	final List<Follow> follows = new ArrayList<Follow>();
	final List<Favourite> favourites = new ArrayList<Favourite>();
	final List<Message> messages = new ArrayList<Message>();
	public final List<Report> reports = new ArrayList<Report>();
	public final List<Share> shares = new ArrayList<Share>();
	final List<Category> categories = new ArrayList<Category>();
	/** seeded topics: name -> promoted */
	final Map<String, Boolean> seedTopics = new LinkedHashMap<String, Boolean>();
	/** the intro (activity) page of a seeded topic, by name */
	final Map<String, String> topicIntros = new HashMap<String, String>();
	/** ideas the home banner features (E16), after the promoted topics */
	final List<Idea> bannerIdeas = new ArrayList<Idea>();
	final List<Image> images = new ArrayList<Image>();
	/** the Android client version the server offers (E13) */
	public String appVersion = "1.23", appUrl = HOST + "/download/jiae.apk";
	private int serial, nextId;
	private long clock;
	private boolean seeding;

	public Store() {
		System.setProperty("java.awt.headless", "true");
		seed();
	}

	String newSecret() {
		return Long.toHexString(Double.doubleToLongBits(Math.random())) + Integer.toHexString(++serial);
	}

	public User userOf(String token) {
		return tokens.get(token);
	}

	/** a time after every earlier one, so ordering by time is ordering by happening */
	long now() {
		clock = Math.max(clock + 1, seeding ? 0 : System.currentTimeMillis());
		return clock;
	}

	int newId() {
		return ++nextId;
	}

	static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	public static String sha1(String s) {
		try {
			StringBuilder out = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
				out.append(String.format("%02x", b & 0xff));
			}
			return out.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	static <T> List<T> page(List<T> all, int page) {
		int from = Math.min(all.size(), page * PAGE_SIZE);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	static boolean more(List<?> all, int page) {
		return (page + 1) * PAGE_SIZE < all.size();
	}

	// ---- images

	/** keeps the bytes and gives back the absolute url they are served at */
	String putImage(byte[] bytes) {
		Image image = new Image();
		image.bytes = bytes;
		image.type = bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' ? "image/png" : "image/jpeg";
		images.add(image);
		return HOST + "/img/" + images.size() + ".jpg";
	}

	Image image(int n) {
		return n >= 1 && n <= images.size() ? images.get(n - 1) : null;
	}

	/** width and height of an image, or 0 and 0 when the bytes are no image Java can read */
	static int[] size(byte[] bytes) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
			if (image != null) {
				return new int[] { image.getWidth(), image.getHeight() };
			}
		} catch (Exception e) {
			// not an image we can measure
		}
		return new int[] { 0, 0 };
	}

	public static byte[] solid(int width, int height, int rgb) {
		try {
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = image.createGraphics();
			g.setColor(new Color(rgb));
			g.fillRect(0, 0, width, height);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "jpg", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- users

	public User newUser(String domain, String name) {
		User user = new User();
		user.id = users.size() + 1;
		user.domain = domain;
		user.name = name;
		int hue = Color.HSBtoRGB((user.id * 0.27f) % 1f, 0.5f, 0.9f) & 0xffffff;
		user.avatar = putImage(solid(64, 64, hue));
		user.background = putImage(solid(320, 160, hue ^ 0x404040));
		users.add(user);
		return user;
	}

	public User userByDomain(String domain) {
		for (User user : users) {
			if (user.domain.equals(domain)) {
				return user;
			}
		}
		return null;
	}

	User userByEmail(String email) {
		for (User user : users) {
			if (user.email != null && email != null && user.email.equalsIgnoreCase(email.trim())) {
				return user;
			}
		}
		return null;
	}

	public boolean follows(User from, User to) {
		if (from == null) {
			return false;
		}
		for (Follow f : follows) {
			if (f.from == from && f.to == to) {
				return true;
			}
		}
		return false;
	}

	/** users following `user`, newest first */
	List<User> fansOf(User user) {
		List<User> out = new ArrayList<User>();
		for (int i = follows.size() - 1; i >= 0; i--) {
			if (follows.get(i).to == user) {
				out.add(follows.get(i).from);
			}
		}
		return out;
	}

	/** users `user` follows, newest first */
	List<User> followingOf(User user) {
		List<User> out = new ArrayList<User>();
		for (int i = follows.size() - 1; i >= 0; i--) {
			if (follows.get(i).from == user) {
				out.add(follows.get(i).to);
			}
		}
		return out;
	}

	public boolean follow(User from, User to) {
		if (from == to) {
			return false;
		}
		if (!follows(from, to)) {
			Follow f = new Follow();
			f.from = from;
			f.to = to;
			f.time = now();
			follows.add(f);
			message(to, from, "follow_user", null, null, "", 0);
		}
		return true;
	}

	void unfollow(User from, User to) {
		follows.removeIf(f -> f.from == from && f.to == to);
	}

	// ---- ideas

	Idea idea(String id) {
		int n = number(id);
		for (Idea idea : ideas) {
			if (idea.id == n) {
				return idea;
			}
		}
		return null;
	}

	static boolean visible(Idea idea, User viewer) {
		return !idea.privateFlag || idea.owner == viewer;
	}

	/** the ideas the viewer may see that pass the test, newest first */
	List<Idea> ideas(User viewer, Predicate<Idea> test) {
		List<Idea> out = new ArrayList<Idea>();
		for (int i = ideas.size() - 1; i >= 0; i--) {
			Idea idea = ideas.get(i);
			if (visible(idea, viewer) && test.test(idea)) {
				out.add(idea);
			}
		}
		return out;
	}

	public Idea addIdea(User owner, byte[] image, String desc, String category, String location, String fromUrl, boolean privateFlag) {
		Idea idea = new Idea();
		idea.id = newId();
		idea.owner = owner;
		idea.desc = desc == null ? "" : desc;
		idea.category = category;
		idea.location = location;
		idea.fromUrl = fromUrl == null ? "" : fromUrl;
		idea.privateFlag = privateFlag;
		idea.src = putImage(image);
		int[] size = size(image);
		idea.width = size[0];
		idea.height = size[1];
		idea.time = now();
		ideas.add(idea);
		return idea;
	}

	static List<String> topicsIn(String desc) {
		List<String> out = new ArrayList<String>();
		Matcher m = TOPIC.matcher(desc == null ? "" : desc);
		while (m.find()) {
			if (!m.group(1).isEmpty() && !out.contains(m.group(1))) {
				out.add(m.group(1));
			}
		}
		return out;
	}

	/** every topic (seeded or named in a visible idea) with its ideas, newest first */
	Map<String, List<Idea>> topics(User viewer) {
		Map<String, List<Idea>> out = new LinkedHashMap<String, List<Idea>>();
		for (String name : seedTopics.keySet()) {
			out.put(name, new ArrayList<Idea>());
		}
		for (Idea idea : ideas(viewer, i -> true)) {
			for (String name : topicsIn(idea.desc)) {
				out.computeIfAbsent(name, k -> new ArrayList<Idea>()).add(idea);
			}
		}
		return out;
	}

	// ---- votes, comments, replies

	Vote vote(String id) {
		int n = number(id);
		for (Vote vote : votes) {
			if (vote.id == n) {
				return vote;
			}
		}
		return null;
	}

	public Vote voteOf(Idea idea, User user) {
		for (Vote vote : votes) {
			if (vote.idea == idea && vote.user == user) {
				return vote;
			}
		}
		return null;
	}

	/** the votes on an idea that pass the test, newest first */
	List<Vote> votesOn(Idea idea, Predicate<Vote> test) {
		List<Vote> out = new ArrayList<Vote>();
		for (int i = votes.size() - 1; i >= 0; i--) {
			Vote vote = votes.get(i);
			if (vote.idea == idea && test.test(vote)) {
				out.add(vote);
			}
		}
		return out;
	}

	/** sets (or changes) a user's vote; a new non-empty comment is told to the idea's owner */
	public Vote vote(User user, Idea idea, int type, String comment) {
		Vote vote = voteOf(idea, user);
		comment = comment == null ? "" : comment.trim();
		if (vote == null) {
			if (type == 0 && comment.isEmpty()) {
				return null;
			}
			vote = new Vote();
			vote.id = newId();
			vote.idea = idea;
			vote.user = user;
			votes.add(vote);
		}
		vote.type = type;
		vote.time = now();
		if (!comment.isEmpty() && !comment.equals(vote.comment)) {
			vote.comment = comment;
			vote.commentSeen = user == idea.owner;
			message(idea.owner, user, "like_comment", idea, vote, comment, type);
		}
		if (vote.type == 0 && vote.comment.isEmpty() && vote.replies.isEmpty()) {
			votes.remove(vote);
			return null;
		}
		return vote;
	}

	public Reply reply(User user, Vote vote, String content) {
		Reply reply = new Reply();
		reply.id = newId();
		reply.vote = vote;
		reply.user = user;
		reply.content = content;
		reply.time = now();
		vote.replies.add(reply);
		vote.seen.put(user, reply.time);
		if (user == vote.idea.owner) {
			vote.commentSeen = true;
		}
		message(vote.user, user, "comment_reply", vote.idea, vote, content, vote.type);
		// a reply under someone's photo is news to its owner too
		if (vote.idea.owner != vote.user) {
			message(vote.idea.owner, user, "comment_reply", vote.idea, vote, content, vote.type);
		}
		return reply;
	}

	/** the viewer (the commenter or the idea's owner) has something new in this thread */
	boolean unseen(Vote vote, User viewer) {
		if (viewer == null || (viewer != vote.user && viewer != vote.idea.owner)) {
			return false;
		}
		if (viewer == vote.idea.owner && viewer != vote.user && !vote.comment.isEmpty() && !vote.commentSeen) {
			return true;
		}
		return newReplies(vote, viewer);
	}

	/** replies by others after the viewer last opened the thread */
	boolean newReplies(Vote vote, User viewer) {
		long seen = vote.seen.getOrDefault(viewer, 0L);
		for (Reply reply : vote.replies) {
			if (reply.user != viewer && reply.time > seen) {
				return true;
			}
		}
		return false;
	}

	// ---- messages

	void message(User to, User from, String action, Idea idea, Vote vote, String content, int likeType) {
		if (to == from) {
			return;
		}
		Message m = new Message();
		m.id = newId();
		m.to = to;
		m.from = from;
		m.action = action;
		m.idea = idea;
		m.vote = vote;
		m.content = content;
		m.likeType = likeType;
		m.time = now();
		messages.add(m);
	}

	// ---- seed

	private void seed() {
		long start = System.currentTimeMillis() - 3L * 24 * 3600 * 1000;
		clock = start;
		seeding = true;
		categories.add(new Category("travel", "旅行"));
		categories.add(new Category("food", "美食"));
		categories.add(new Category("pet", "萌宠"));
		categories.add(new Category("life", "生活"));
		seedTopics.put("旅行", true);
		seedTopics.put("美食", false);
		seedTopics.put("萌宠", true);
		topicIntros.put("旅行", "http://photoshare.example/event/travel");

		User alice = seedUser("alice", "Alice", "alice@example.com", "alice123", "female", "上海 上海", "喜欢拍照");
		User bob = seedUser("bob", "Bob", "bob@example.com", "bob123", "male", "北京 北京", "吃货一枚");
		User carol = seedUser("carol", "Carol", "carol@example.com", "carol123", "female", "浙江 杭州", "");
		alice.categories.add("travel");

		clock += 3600 * 1000;
		Idea lake = addIdea(alice, solid(300, 400, 0x3a7bd5), "#旅行# 西湖的早晨", "travel", "30.25,120.15", "", false);
		clock += 3600 * 1000;
		Idea dumplings = addIdea(bob, solid(400, 300, 0xf2994a), "#美食# 小笼包", "food", null, "", false);
		clock += 3600 * 1000;
		Idea mountain = addIdea(carol, solid(300, 300, 0x27ae60), "#旅行# 黄山云海", "travel", null, "", false);
		bannerIdeas.add(mountain);
		clock += 3600 * 1000;
		Idea dinner = addIdea(alice, solid(400, 400, 0xc0392b), "今天的晚饭 #美食#", "food", null,
				"http://photoshare.example/blog/1", false);

		clock += 3600 * 1000;
		Vote nice = vote(bob, lake, 1, "真美!");
		vote(carol, lake, 1, "");
		vote(carol, dumplings, -1, "");
		vote(alice, dumplings, 1, "看起来好吃");
		vote(bob, mountain, 1, "");
		vote(carol, dinner, -1, "");
		reply(alice, nice, "谢谢!");
		follow(bob, alice);
		follow(alice, carol);

		Favourite fav = new Favourite();
		fav.user = carol;
		fav.idea = lake;
		fav.via = "app";
		fav.time = now();
		favourites.add(fav);
		seeding = false;
	}

	private User seedUser(String domain, String name, String email, String password, String gender, String location, String desc) {
		User user = newUser(domain, name);
		user.email = email;
		user.passwordSha1 = sha1(password);
		user.gender = gender;
		user.location = location;
		user.desc = desc;
		return user;
	}
}
