/*
 * Turns an object into a URL-encoded form body: Gson renders it as JSON, which is reparsed as a
 * JSONObject and walked recursively. Fields of nested objects are written at the top level without
 * their parent key, and each array becomes one key=value pair per element. For example
 * {"a":1,"b":{"c":"x y"},"d":[1,2]} yields a=1, c=x+y, d=1 and d=2 joined by '&', in the order
 * keys() returns them.
 */
package com.didi.sdk.io;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic form serializer. Fields of nested objects are flattened into the same level,
 * array values are written as repeated keys.
 */
public class FormSerializer extends JsonSerializer {

	public FormSerializer(final Type targetType, final Object... args) {
		super(targetType, args);
	}

	@Override
	public InputStream serialize(final Object object) throws IOException {
		final Gson gson = getGson();
		final StringBuilder sb = new StringBuilder();
		
		try {
			// Gson output that is not a JSON object, such as a list or a string, fails here and is
			// rethrown as an IOException.
			final JSONObject jsonObject = new JSONObject(gson.toJson(object));
			
			serialize(jsonObject, sb);
			
			return new ByteArrayInputStream(sb.toString().getBytes());
		} catch (JSONException je) {
			throw new IOException(je);
		}
	}
	
	private void serialize(final JSONObject jsonObject, final StringBuilder sb) throws JSONException, IOException {
		Object tmp;
		
		for (Iterator<String> keysIterator = jsonObject.keys(); keysIterator.hasNext(); ) {
			final String key = keysIterator.next();
			tmp = jsonObject.get(key);
			
			// An empty nested object or array writes nothing; a separator is only written
			// in front of a field that is actually written.
			if (tmp instanceof JSONObject) {
				serialize((JSONObject) tmp, sb);
			} else if (tmp instanceof JSONArray) {
				serialize(key, (JSONArray) tmp, sb);
			} else {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(key);
				sb.append('=');
				// Only values are encoded, as UTF-8; keys are appended as they are.
				sb.append(URLEncoder.encode(String.valueOf(jsonObject.opt(key)), "UTF-8"));
			}
		}
	}

	private void serialize(final String key, final JSONArray jsonArray, final StringBuilder sb) throws JSONException, IOException {
		final int length = jsonArray.length();
		
		if (length > 0) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key);
			sb.append('=');
			// The first element gets the separator check and every later one is prefixed with '&';
			// an element that is itself an object or array is written as its JSON text.
			sb.append(URLEncoder.encode(String.valueOf(jsonArray.opt(0)), "UTF-8"));
			
			for (int p = 1; p < length; p++) {
				sb.append('&');
				sb.append(key);
				sb.append('=');
				sb.append(URLEncoder.encode(String.valueOf(jsonArray.opt(p)), "UTF-8"));
			}
		}
	}

	@Override
	public String getMimeType() {
		return "application/x-www-form-urlencoded";
	}
	
}
