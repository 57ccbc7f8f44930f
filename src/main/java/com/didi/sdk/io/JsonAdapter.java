/*
 * Builds a Gson instance that can also read and write org.json JSONObject and JSONArray values.
 * Both registered adapters convert through JSON text: on reading, the Gson tree is printed and
 * reparsed by org.json; on writing, the org.json value is printed and reparsed by the shared
 * JsonParser. Each JsonAdapter creates its own Gson once, in the constructor.
 */
package com.didi.sdk.io;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for JSON-Serialization, JSON-Deserialization using {@link Gson}
 */
public class JsonAdapter {

	final private Gson sGson;
	final private JsonParser mParser;
	
	public JsonAdapter() {
		final GsonBuilder gsonBuilder = new GsonBuilder();
		
		gsonBuilder.registerTypeAdapter(JSONObject.class, new JSONObjectAdapter());
		gsonBuilder.registerTypeAdapter(JSONArray.class, new JSONArrayAdapter());
		
		sGson = gsonBuilder.create();
		mParser = new JsonParser();
	}
	
	public Gson getGson() {
		return sGson;
	}
	
	/**
	 * Inner rather than static so serialize can reach the outer mParser.
	 */
	private final class JSONObjectAdapter implements com.google.gson.JsonDeserializer<JSONObject>, com.google.gson.JsonSerializer<JSONObject> {
		@Override
		public JSONObject deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
			try {
				return new JSONObject(json.toString());
			} catch (JSONException je) {
				// An org.json parse failure is turned into Gson's JsonParseException so it
				// surfaces through the normal Gson error path.
				throw new JsonParseException(je.getMessage(), je);
		}}

		@Override
		public JsonElement serialize(final JSONObject src, final Type typeOfSrc, final JsonSerializationContext context) {
			return mParser.parse(src.toString());
		}
	}
	
	private final class JSONArrayAdapter implements com.google.gson.JsonDeserializer<JSONArray>, com.google.gson.JsonSerializer<JSONArray> {
		@Override
		public JSONArray deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
			try {
				return new JSONArray(json.toString());
			} catch (JSONException je) {
				throw new JsonParseException(je.getMessage(), je);
		}}

		@Override
		public JsonElement serialize(final JSONArray src, final Type typeOfSrc, final JsonSerializationContext context) {
			return mParser.parse(src.toString());
		}			
	}
	
	// synthetic class
	static class AccessConstructorTag {
	}
}
