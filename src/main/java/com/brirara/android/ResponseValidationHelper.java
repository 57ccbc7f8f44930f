/*
 * Checks a JSON response against classes whose fields carry @FormatValidation. parseResponseKeys
 * streams the raw text through ResponseMapAdapter to find keys that repeat within one object,
 * either at top level or inside an element of the messageExtension array. findInvalidFields and
 * validateField walk the fields of a class and all its superclasses, match each annotated field to
 * its JSON entry by @SerializedName, and test type and length; validateField also tests the regex.
 * emptyFieldNames is filled by addIfEmpty and kept for the life of the instance, so it grows
 * across calls.
 */
package com.brirara.android;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class ResponseValidationHelper {

    /**
     * A read-only Gson adapter that builds maps only to spot repeated keys. Values are never kept,
     * and each instance reports through keysSeen.
     */
    public class ResponseMapAdapter extends TypeAdapter<Map<String, Object>> {

        /**
         * Holds keys found more than once within a single object. Top-level and messageExtension
         * element keys share this one set.
         */
        public Set<String> keysSeen = new HashSet<>();

        private ResponseMapAdapter() {}

        @Override
        public Map<String, Object> read(JsonReader reader) throws IOException {
            // Maps only keys to "" placeholders, because presence is all recordKey needs to test.
            Map<String, Object> map = new HashMap<String, Object>();
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                recordKey(map, key);
                // When this value is an array, each element gets its own map, so the same key in
                // two different elements is not a duplicate. A non-array value makes beginArray
                // throw IllegalStateException before consuming anything, and the value is then
                // skipped below.
                if (key.equals("messageExtension")) {
                    try {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            Map<String, Object> nestedMap = new HashMap<String, Object>();
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String nestedKey = reader.nextName();
                                recordKey(nestedMap, nestedKey);
                                reader.skipValue();
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                        // The array is already consumed, so the skipValue below must not run for
                        // it.
                        continue;
                    } catch (IllegalStateException ignored) {
                    }
                }
                // Values of every other key are skipped unread, so keys nested inside them are
                // never checked.
                reader.skipValue();
            }
            reader.endObject();
            return map;
        }

        /**
         * Checks before putting, so the first occurrence is never flagged. Keys a, b, a, a give
         * keysSeen {a}, because the set drops the repeat.
         */
        public final void recordKey(Map<String, Object> map, String key) {
            if (map.containsKey(key)) {
                keysSeen.add(key);
            }
            map.put(key, "");
        }

        @Override
        public void write(JsonWriter out, Map<String, Object> value) throws IOException { }
    }

    public ResponseValidationHelper() {}

    /**
     * Returns the duplicated keys, not all keys, and an empty set when none repeat. A new adapter
     * per call keeps results from different responses apart. The parsed map itself is discarded,
     * and parse errors propagate to the caller.
     */
    public Set<String> parseResponseKeys(String response) {
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();

        ResponseMapAdapter adapter = new ResponseMapAdapter();
        new GsonBuilder().registerTypeAdapter(type, adapter).create().fromJson(response, type);
        return adapter.keysSeen;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    public void addIfEmpty(String name, String responseKey) {
        if (TextUtils.isEmpty(responseKey))
            emptyFieldNames.add(name);
    }

    public List<Field> getAllFields(Class cls) {
        return collectFields(cls, new ArrayList<Field>());
    }

    /**
     * Recurses before adding, so superclass fields come ahead of subclass fields. Recursion stops
     * at the null superclass above Object. getDeclaredFields includes private and static fields.
     */
    public final List<Field> collectFields(Class type, List<Field> fields) {
        Class superclass = type.getSuperclass();
        if (superclass != null) {
            collectFields(superclass, fields);
        }
        fields.addAll(Arrays.asList(type.getDeclaredFields()));
        return fields;
    }

    /**
     * Primitives yield their bare text, so the string "abc" gives abc and 12 gives 12. Arrays,
     * objects and JSON null yield their JSON text, for example [1,2] or null.
     */
    public final String asString(JsonElement value) {
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public Set<String> getEmptyFieldNames() {
        return emptyFieldNames;
    }

    /**
     * An absent key counts as not empty, leaving absence to the callers' null checks. A present
     * JSON null counts as empty.
     */
    public final boolean isFieldEmpty(JsonObject json, String name) {
        if (!json.has(name)) {
            return false;
        } else {
            return json.get(name).isJsonNull() || TextUtils.isEmpty(json.get(name).toString());
        }
    }

    /**
     * Round-trips through UUID and demands the canonical text back. "1-1-1-1-1" parses but prints
     * as 00000001-0001-0001-0001-000000000001, so it fails. Uppercase hex fails the same way. Null
     * or malformed input throws and yields false.
     */
    public final boolean isValidUuid(String uuid) {
        try {
            String correctUuidFormat = UUID.fromString(uuid).toString();
            if (correctUuidFormat.equals(uuid)) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Both bounds are inclusive.
     */
    public boolean isInRange(int value, int min, int max) {
        return value >= min && value <= max;
    }

    /**
     * symbols counts UTF-16 chars. Any other unit counts bytes in the platform default charset, so
     * one non-ASCII character can count as several. Arrays and objects are measured on their JSON
     * text.
     */
    public boolean checkLength(JsonElement value, FormatValidation validation) {
        String text = asString(value);
        int len = validation.units() == FormatValidation.Units.symbols ? text.length() : text.getBytes().length;
        return isInRange(len, validation.minLength(), validation.maxLength()) ;
    }

    /**
     * STRING and UUID both require a JSON string primitive, and UUID also needs canonical form. A
     * quoted "5" fails NUMBER. COMPLEX accepts anything, including JSON null, while any other type
     * value yields false.
     */
    public final boolean checkType(JsonElement value, FormatValidation validation) {
        if (validation.type() == ResponseFieldType.STRING || validation.type() == ResponseFieldType.UUID) {
            return value.isJsonPrimitive() && ((JsonPrimitive)value).isString() && (
                    validation.type() != ResponseFieldType.UUID || isValidUuid(value.getAsString()));
        } else if (validation.type() == ResponseFieldType.NUMBER) {
            return value.isJsonPrimitive() && ((JsonPrimitive)value).isNumber();
        } else if (validation.type() == ResponseFieldType.BOOLEAN) {
            return value.isJsonPrimitive() && ((JsonPrimitive)value).isBoolean();
        } else if (validation.type() == ResponseFieldType.ARRAY) {
            return value.isJsonArray();
        } else if (validation.type() == ResponseFieldType.OBJECT) {
            return value.isJsonObject();
        } else if (validation.type() == ResponseFieldType.COMPLEX) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * json.get returns null only for an absent key, so a present JSON null still counts here and
     * then fails checkType unless the type is COMPLEX.
     */
    public final boolean isOptionalField (FormatValidation annotation, JsonElement encodedValue) {
        return annotation.inclusionType() != FormatValidation.InclusionType.REQUIRED && encodedValue != null;
    }

    /**
     * A string is tested by its content, so a required "" is skipped. Other values are tested by
     * their JSON text. A required field that is absent or empty is therefore never reported by
     * findInvalidFields.
     */
    public final boolean isRequiredPresent(FormatValidation annotation, JsonElement encodedValue) {
        return annotation.inclusionType() == FormatValidation.InclusionType.REQUIRED && encodedValue != null &&
                !TextUtils.isEmpty(encodedValue.isJsonPrimitive() && encodedValue.getAsJsonPrimitive().isString() ?
                        encodedValue.getAsString() : encodedValue.toString());
    }

    public boolean validateField(Class cls, String responseFieldName, JsonObject json) {

        List<Field> fields = getAllFields(cls);

        for (Field field : fields) {
            field.setAccessible(true);
            FormatValidation fv = field.getAnnotation(FormatValidation.class);
            if (fv != null) {
                String name = field.getAnnotation(SerializedName.class).value();
                if (name.equals(responseFieldName)) {
                    // Present-but-null optional or conditional fields fail here. REQUIRED fields
                    // skip this test, and absent ones fall through to pass.
                    if ((fv.inclusionType() == FormatValidation.InclusionType.OPTIONAL || fv.inclusionType() == FormatValidation.InclusionType.CONDITIONAL) &&
                            isFieldEmpty(json, name)) {
                        return false;
                    }
                    JsonElement encodedValue = json.get(name);
                    if (encodedValue != null) {
                        // Type runs first, so the regex and length checks only see values of the
                        // expected kind.
                        if (!checkType(encodedValue, fv)) {
                            return false;
                        } else {
                            if (!matchesRegex(encodedValue, fv)) {
                                return false;
                            } else if (!checkLength(encodedValue, fv)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * An empty regexp disables the check. String.matches must match the whole text, so \d{3}
     * accepts 123 but not 1234.
     */
    public final boolean matchesRegex(JsonElement encodedValue, FormatValidation fv) {
        String regex = fv.regexp() ;
        return regex.equals("") || asString(encodedValue).matches(regex) ;
    }

    /**
     * Unlike validateField, this checks every field without stopping at the first failure and
     * never applies the regex. A name appears once even if it fails more than one check.
     */
    public Set<String> findInvalidFields(Class cls, JsonObject json) {
        Set<String> invalidResponseFields = new HashSet<String>();

        List<Field> fields = getAllFields(cls);
        for (Field field : fields) {
            field.setAccessible(true);
            FormatValidation fv = field.getAnnotation(FormatValidation.class);
            if (fv != null) {
                String name = field.getAnnotation(SerializedName.class).value();
                JsonElement encodedValue = json.get(name);
                if (isOptionalField(fv, encodedValue) || isRequiredPresent(fv, encodedValue)) {
                    if (!checkType(encodedValue, fv) || !checkLength(encodedValue, fv)) {
                        invalidResponseFields.add(name);
                    }
                }
            }
        }
        return invalidResponseFields;
    }

    /**
     * A public mutable set, handed out as is by getEmptyFieldNames.
     */
    public Set<String> emptyFieldNames = new HashSet<String>();


}
