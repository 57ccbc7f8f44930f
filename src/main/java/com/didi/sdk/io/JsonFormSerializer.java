package com.didi.sdk.io;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic Json form serializer. Serializes the most outer level of fields. 
 * Values are URL-encoded as UTF-8. <br/>
 * <br/>
 * key=value native string value
 * <br/>
 * Note: If there is a JSONObject/JSONArray as a value of any object attribute, it will be serialized
 * as a string {value}:
 * <ul>
 * <li>{@link JSONObject}s as {@link String}: {value: '{...}'}</li>
 * <li>JSONArrays as {@link String}: {value: '[...]'}</li>
 * </ul>
 */
public class JsonFormSerializer extends JsonSerializer {

	public JsonFormSerializer(final Type targetType, final Object... args) {
		super(targetType, args);
	}

	@Override
	public InputStream serialize(final Object object) throws IOException {
		final Gson gson = getGson();
		final StringBuilder sb = new StringBuilder();
		
		try {
			final JSONObject jsonObject = new JSONObject(gson.toJson(object));
			String tmpKey;
			String tmpValue;
			
			for (Iterator<String> keysIterator = jsonObject.keys(); keysIterator.hasNext(); ) {
				tmpKey = keysIterator.next();
				tmpValue = String.valueOf(jsonObject.opt(tmpKey));
				sb.append(tmpKey);
				sb.append('=');
				// Values are URL-encoded, so '&' or '=' in a value stays part of that value.
				sb.append(URLEncoder.encode(tmpValue, "UTF-8"));
				
				if (keysIterator.hasNext()) {
					sb.append('&');
				}
			}
			
			// getBytes() uses the platform default charset.
			return new ByteArrayInputStream(sb.toString().getBytes());
		} catch (JSONException je) {
			throw new IOException(je);
		}
	}

	@Override
	public String getMimeType() {
		return "application/x-www-form-urlencoded";
	}
	
}
