package com.zalsalor.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Part of the server stand-in: reads a multipart/form-data body into its fields and files. */
class Multipart {

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	static void parse(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, mark, 0);
		while (start >= 0) {
			int partStart = start + mark.length + 2;
			int next = indexOf(body, mark, partStart);
			if (next < 0 || partStart >= body.length) {
				break;
			}
			byte[] part = Arrays.copyOfRange(body, partStart, next - 2);
			int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			if (headerEnd >= 0) {
				String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(part, headerEnd + 4, part.length);
				Matcher name = NAME.matcher(headers);
				if (name.find()) {
					Matcher filename = FILENAME.matcher(headers);
					if (filename.find()) {
						files.put(name.group(1), content);
					} else {
						fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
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
