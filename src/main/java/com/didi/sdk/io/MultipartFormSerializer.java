package com.didi.sdk.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

/**
 * Writes a request's body parameters (a map of name to value) as multipart/form-data: a file
 * goes as a file part with its name, anything else as a text part.
 */
public class MultipartFormSerializer extends TypedSerializer<Object> {

	private final String mBoundary = "----" + UUID.randomUUID().toString().replace("-", "");

	public MultipartFormSerializer(final Type targetType, final Object... args) {
		super(targetType, args);
	}

	@Override
	public InputStream serialize(final Object object) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (object instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
				final Object value = entry.getValue();
				if (value == null) {
					continue;
				}
				write(out, "--" + mBoundary + "\r\n");
				if (value instanceof File) {
					final File file = (File) value;
					write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\n");
					write(out, "Content-Type: application/octet-stream\r\n\r\n");
					out.write(Files.readAllBytes(file.toPath()));
				} else {
					write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
					write(out, String.valueOf(value));
				}
				write(out, "\r\n");
			}
		}
		write(out, "--" + mBoundary + "--\r\n");
		return new ByteArrayInputStream(out.toByteArray());
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	@Override
	public String getMimeType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}
}
