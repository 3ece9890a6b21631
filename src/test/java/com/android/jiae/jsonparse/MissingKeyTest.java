/*
 * Feeds four parsers replies whose status is true but which each lack a key the parser needs, and
 * expects null, the same result as a failed reply. A topic-list entry without thumbs must instead
 * be dropped from the list.
 */
package com.android.jiae.jsonparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class MissingKeyTest {

	@Test
	public void aReplyMissingARequiredKeyParsesAsAFailure() {
		assertNull(PopNewsJson.getPopResult("{\"status\":true,\"data\":{}}"));
		assertNull(UserCommandJson.getLikedIdeaList("{\"status\":true,\"ideaList\":[{\"id\":\"1\",\"src\":\"a.jpg\"}]}"));
		assertNull(WeiboJson.getWeibo("{\"status\":true,\"data\":{\"user\":{\"avatar\":\"a.jpg\",\"desc\":\"\"}}}"));
		assertNull(FindTopicJson.GetFindTopicJson("{\"status\":true,\"data\":{\"more\":false}}"));
	}

	@Test
	public void aTopicWithoutThumbsIsDroppedLikeOneWithNone() {
		// Of the two topics only sea has thumbs, so the parsed data list holds exactly one.
		List<?> topics = (List<?>) FindTopicJson.GetFindTopicJson("{\"status\":true,\"data\":{\"more\":false,\"topicList\":"
				+ "[{\"name\":\"sea\",\"thumbs\":[\"s.jpg\"]},{\"name\":\"sky\"}]}}").get("data");
		assertEquals(1, topics.size());
	}
}
