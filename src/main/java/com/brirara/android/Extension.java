/*
 * Holds one extension entry: a name, an id, a criticality flag and a data object. A custom Gson
 * deserializer reads it and takes each field only when its JSON type matches. A missing or wrongly
 * typed value stays null and does not fail the parse. isInvalid then marks the entry as unusable.
 */
package com.brirara.android;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

 final class Extension {
     @SerializedName("name")
     @FormatValidation(maxLength = 64, minLength = 1)
     private String name;
     @SerializedName("id")
     @FormatValidation(maxLength = 64, minLength = 1)
     private String id;
     @SerializedName("criticalityIndicator")
     @FormatValidation(maxLength = 5, minLength = 4, type = ResponseFieldType.BOOLEAN)
     private Boolean criticalityIndicator;
     @SerializedName("data")
     @FormatValidation(maxLength = 8059, minLength = 1, type = ResponseFieldType.OBJECT)
     private Map<String, Object> data;

     public Extension() {
     }

     public static class ExtensionDeserializer implements JsonDeserializer<Extension> {
         @Override
         public Extension deserialize(JsonElement element, Type type, JsonDeserializationContext jsc) {
             Extension extension = new Extension();
             // getAsJsonObject throws IllegalStateException for anything that is not a JSON
             // object, such as an array, so the entry itself must be an object.
             JsonObject jsonObject = element.getAsJsonObject();
             JsonElement child = jsonObject.get("name");
             // Numbers are ignored, not converted, so "id": 5 leaves id null and the entry
             // invalid.
             if (child != null && child.isJsonPrimitive() && child.getAsJsonPrimitive().isString()) {
                 extension.setName(child.getAsString());
             }
             JsonElement child2 = jsonObject.get("id");
             if (child2 != null && child2.isJsonPrimitive() && child2.getAsJsonPrimitive().isString()) {
                 extension.setId(child2.getAsString());
             }
             JsonElement child3 = jsonObject.get("criticalityIndicator");
             // Only a JSON true or false is taken; the string "true" is skipped.
             if (child3 != null && child3.isJsonPrimitive() && child3.getAsJsonPrimitive().isBoolean()) {
                 extension.setCriticalityIndicator(child3.getAsBoolean());
             }
             JsonElement child4 = jsonObject.get("data");
             if (child4 != null && child4.isJsonObject()) {
                 // The nested object goes back to the context, which builds the Map with the same
                 // Gson settings.
                 extension.setData((Map) jsc.deserialize(child4, new TypeToken<Map<String, Object>>() {
                 }.getType()));
             }
             return extension;
         }
     }

     public final Boolean getCriticalityIndicator() {
         return this.criticalityIndicator;
     }

     public final String getId() {
         return this.id;
     }

     public final Map<String, Object> getData() {
         return this.data;
     }

     public final void setCriticalityIndicator(Boolean bool) {
         this.criticalityIndicator = bool;
     }

     public final void setId(String id) {
         this.id = id;
     }

     public final void setName(String name) {
         this.name = name;
     }

     public final void setData(Map<String, Object> map) {
         this.data = map;
     }

     /**
      * An empty name or id counts as missing. An empty data map still passes.
      */
     public final boolean isInvalid() {
         return TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.id) || this.criticalityIndicator == null || this.data == null;
     }
 }
