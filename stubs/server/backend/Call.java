/* Part of the replacement for the photo-share backend (see Backend.java): no part of the app. */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/** One request: its path groups, its query and form (or multipart) fields, and who asks. */
class Call {
	final String method;
	final Matcher path;
	final Map<String, List<String>> params = Backend.newParams();
	/** multipart file parts by field name */
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	String token;
	Store.User user;

	/** A body that is not JSON (an image). */
	static class Raw {
		final byte[] bytes;
		final String type;

		Raw(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type;
		}
	}

	Call(String method, Matcher path, byte[] body, String contentType, String query) {
		this.method = method;
		this.path = path;
		Backend.decodeForm(query, params);
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			readMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", ""));
		} else if (body.length > 0) {
			Backend.decodeForm(new String(body, StandardCharsets.UTF_8), params);
		}
	}

	String group(int i) {
		return path.group(i);
	}

	String param(String key) {
		List<String> values = params.get(key);
		return values == null ? null : values.get(0);
	}

	String param(String key, String otherwise) {
		String value = param(key);
		return value == null ? otherwise : value;
	}

	int page() {
		try {
			return Math.max(0, Integer.parseInt(param("page", "0")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void readMultipart(byte[] body, String boundary) {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			int start = at + mark.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, mark, headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attribute(head, "name");
			if (name != null) {
				if (attribute(head, "filename") != null) {
					files.put(name, content);
				} else {
					params.computeIfAbsent(name, k -> new java.util.ArrayList<String>())
							.add(new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static String attribute(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
