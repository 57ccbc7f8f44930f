/*
 * Stores nested request and response data in a LinkedHashMap whose keys can be dotted paths with
 * list indices, such as "a.b" or "items[0].name". For keys with more than one segment, get,
 * containsKey and remove walk every segment but the last with resolveParentMap, then act on the
 * last segment in the map they reach. put instead creates missing nested maps and list elements as
 * it walks, using getOrCreateMap and getOrCreateIndexedMap. Empty brackets mean the last element
 * on reads and a newly appended element on writes. copyMap rebuilds any map as a GatewayMap and
 * turns other value types into strings.
 */
package com.didi.payment.mpgs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GatewayMap extends LinkedHashMap<String, Object> {
    /**
     * Matches "name[index]" or "name[]": group 1 is the property name, and group 2 is the index
     * text, which may be empty.
     */
    private static final Pattern INDEX_PATTERN = Pattern.compile("(.*)\\[(.*)\\]");

    /**
     * Walks every dot-separated segment except the last, starting at this map, and returns the map
     * that holds the last segment. A bracketed segment takes that element of the named list, or
     * the last element for "[]"; a plain segment takes the nested map. For "a.items[1].id" it
     * returns the second element of a.items. A non-list value under a bracketed segment throws
     * IllegalArgumentException.
     */
    private Map<String, Object> resolveParentMap(String key) {
        String[] nodes = key.split("\\.");
        Map<String, Object> parentMap = null;

        for (int i = 0; i <= nodes.length - 2; i++) {
            Matcher matcher = INDEX_PATTERN.matcher(nodes[i]);
            String node = nodes[i];

            if (matcher.matches()) {
                String keyName = matcher.group(1);
                Object value;
                if (parentMap == null) {
                    value = super.get(keyName);
                } else {
                    value = parentMap.get(keyName);
                }

                if (!(value instanceof List)) {
                    throw new IllegalArgumentException("Property '" + keyName + "' is not an array");
                }

                //noinspection uncheck
                List<Object> list = (List<Object>) value;
                Integer index = list.size() - 1;
                if (!"".equals(matcher.group(2))) {
                    index = Integer.parseInt(matcher.group(2));
                }

                //noinspection uncheck
                parentMap = (Map<String, Object>) list.get(index);
            } else {
                if (parentMap == null) {
                    //noinspection uncheck
                    parentMap = (Map<String, Object>) super.get(node);
                } else {
                    parentMap = (Map<String, Object>) parentMap.get(node);
                }
            }
        }
        return parentMap;
    }

    /**
     * Returns the map at position index of the list stored under key, creating the list when key
     * is absent. When index is null, past the end or pointing at a null element, a new empty map
     * is added. It is appended for a null index and otherwise inserted at index, so items[0] on an
     * empty list creates the first element.
     */
    private Map<String, Object> getOrCreateListElement(Map<String, Object> parentMap, String key, Integer index, boolean setAndCreate) {
        List<Object> list = new ArrayList<>();
        if (parentMap.containsKey(key)) {
            Object value = parentMap.get(key);
            if (!(value instanceof List)) {
                throw new IllegalArgumentException("Property '" + key + "' is not an array");
            }

            //noinspection uncheck
            list = (List<Object>) value;
        } else {
            parentMap.put(key, list);
        }

        Map<String, Object> result = null;
        if (index != null && list.size() > index) {
            //noinspection uncheck
            result = (Map<String, Object>) list.get(index);
        }

        if (result == null) {
            result = new LinkedHashMap<>();
            if (index == null) {
                list.add(result);
            } else {
                list.add(index, result);
            }
        }
        return result;
    }

    /**
     * Splits a bracketed segment into a name and an index and delegates to getOrCreateListElement.
     * Empty brackets give a null index, so each such write appends a new element. A segment that
     * does not match is returned as parentMap unchanged.
     */
    private Map<String, Object> getOrCreateIndexedMap(String key, Map<String, Object> parentMap, boolean setAndCreate) {
        Matcher matcher = INDEX_PATTERN.matcher(key);
        if (matcher.matches()) {
            String keyName = matcher.group(1);
            Integer index = null;
            if (!"".equals(matcher.group(2))) {
                index = Integer.parseInt(matcher.group(2));
            }
            return getOrCreateListElement(parentMap, keyName, index, setAndCreate);
        }
        return parentMap;
    }

    /**
     * Returns the nested map under key, inserting an empty one if key is absent. An existing value
     * that is not a map, including null, throws IllegalArgumentException; putting "a.b" when "a"
     * holds a string is one such case.
     */
    private Map<String, Object> getOrCreateMap(String key, Map<String, Object> parentMap) {

        if (!parentMap.containsKey(key)) {
            parentMap.put(key, new LinkedHashMap<String, Object>());
        }
        Object value = parentMap.get(key);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("cannot change nested property to map");
        }
        //noinspection uncheck
        return (Map<String, Object>) value;
    }

    /**
     * Deep-copies a list. Nested lists and maps are copied recursively, while null, strings,
     * numbers and booleans are kept as they are. Any other object is stored as its toString().
     */
    private static List<Object> copyList(List<Object> value) {
        List<Object> list = new ArrayList<>();
        for (Object content : value) {
            if (content == null) {
                list.add(content);
            } else if (content instanceof List) {
                list.add(copyList((List<Object>) content));
            } else if (content instanceof Map) {
                list.add(copyMap((Map<String, Object>) content));
            } else if (content instanceof String
                    || content instanceof Double
                    || content instanceof Float
                    || content instanceof Number
                    || content instanceof Boolean) {
                list.add(content);
            } else {
                list.add(content.toString());
            }
        }
        return list;
    }

    /**
     * Builds the copy through setValue, so each source key passes through put. A key containing
     * dots or brackets is therefore stored as a path rather than literally.
     */
    public static Map<String, Object> copyMap(Map<String, Object> map) {
        GatewayMap gmap = new GatewayMap();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value == null) {
                gmap.setValue(key, value);
            } else if (value instanceof List) {
                //noinspection uncheck
                gmap.setValue(key, copyList((List<Object>) value));
            } else if (value instanceof Map) {
                //noinspection uncheck
                gmap.setValue(key, copyMap((Map<String, Object>) value));
            } else if (value instanceof String
                    || value instanceof Double
                    || value instanceof Float
                    || value instanceof Number
                    || value instanceof Boolean) {
                gmap.setValue(key, value);
            } else {
                gmap.setValue(key, value.toString());
            }
        }
        return gmap;
    }

    /**
     * Uses the overridden put, so the key may be a path: ("a.b", 1) gives {a={b=1}}.
     */
    public GatewayMap(String key, Object value) {
        put(key, value);
    }

    public GatewayMap(String json) {
        // Gson parses the JSON into its own maps and lists plus strings, booleans and doubles.
        // Nested objects stay as Gson's map type rather than GatewayMap, but path lookups still
        // walk them as Map.
        Map<String, ? extends Object> map = new Gson().fromJson(json, new TypeToken<Map<? extends String, ? extends Object>>() {
        }.getType());
        putAll(map);
    }

    public GatewayMap() {
        super();
    }

    public GatewayMap(int capacity) {
        super(capacity);
    }

    public GatewayMap(int capacity, float loadFactor) {
        super(capacity, loadFactor);
    }

    public GatewayMap(Map<String, Object> m) {
        super(m);
    }


    @Override
    public boolean containsKey(Object key) {

        boolean contains = false;
        String keyString = (String) key;
        String[] nodes = keyString.split("\\.");

        // A single indexed segment is true when the index falls inside the list, so "items[]" is
        // true only for a non-empty list. A missing or non-list property throws instead of
        // returning false.
        if (nodes.length <= 1) {

            Matcher matcher = INDEX_PATTERN.matcher(nodes[0]);
            if (matcher.matches()) {
                String keyName = matcher.group(1);

                Object value = super.get(keyName);
                if (!(value instanceof List)) {
                    throw new IllegalArgumentException("Property '" + keyName + "' is not an array");
                }
                //noinspection uncheck
                List<Object> list = (List<Object>) value;
                Integer index = list.size() - 1;

                if (!"".equals(matcher.group(2))) {
                    index = Integer.parseInt(matcher.group(2));
                }

                if (index >= 0 && index < list.size()) {
                    contains = true;
                }
            } else {
                contains = super.containsKey(nodes[0]);
            }

            return contains;
        } else {

            Map<String, Object> parentMap = resolveParentMap(keyString);
            if (parentMap == null) {
                return false;
            }

            // The last segment is matched as a literal key, brackets included.
            return parentMap.containsKey(nodes[nodes.length - 1]);
        }
    }

    @Override
    public Object get(Object key) {

        String keyString = (String) key;
        String[] nodes = keyString.split("\\.");

        if (nodes.length <= 1) {

            Matcher matcher = INDEX_PATTERN.matcher(nodes[0]);
            if (matcher.matches()) {
                String keyName = matcher.group(1);

                Object value = super.get(keyName);
                if (!(value instanceof List)) {
                    throw new IllegalArgumentException("Property '" + keyName + "' is not an array");
                }
                //noinspection uncheck
                List<Object> list = (List<Object>) value;
                Integer index = list.size() - 1;

                if (!"".equals(matcher.group(2))) {
                    index = Integer.parseInt(matcher.group(2));
                }
                // An out-of-range index throws from List.get instead of returning null.
                return list.get(index);
            }
            return super.get(nodes[0]);
        } else {
            Map<String, Object> parentMap = resolveParentMap(keyString);
            if (parentMap == null) {
                return null;
            }
            return parentMap.get(nodes[nodes.length - 1]);
        }
    }


    @Override
    public Object put(String key, Object value) {
        // Walks all segments but the last, creating missing nested maps and list elements.
        // put("a.items[].id", 1) on an empty map gives {a={items=[{id=1}]}}.
        Map<String, Object> parentMap = this;
        String[] nodes = key.split("\\.");

        if (nodes.length > 1) {
            for (int i = 0; i < nodes.length - 1; i++) {
                String fieldName = nodes[i];

                if (fieldName.contains("[")) {
                    parentMap = getOrCreateIndexedMap(fieldName, parentMap, i == nodes.length - 1);
                } else {
                    parentMap = getOrCreateMap(fieldName, parentMap);
                }
            }
        } else if (key.contains("[")) {
            parentMap = getOrCreateIndexedMap(key, parentMap, true);
        }

        if (parentMap == this) {
            return super.put(key, value);
        } else {
            // A map stored below the top level has its entries copied into a new GatewayMap, so
            // the stored value supports path keys. Maps at the top level are stored as given.
            if (value instanceof Map) {
                Map<String, Object> value1 = null;

                LinkedHashMap<String, Object> temp = new GatewayMap();
                value1 = (Map<String, Object>) value;

                temp.putAll(value1);
                return parentMap.put(nodes[nodes.length - 1], temp);
            }

            return parentMap.put(nodes[nodes.length - 1], value);
        }
    }

    /**
     * shortcut to put
     *
     * @param key   key
     * @param value value
     * @return self
     */
    public GatewayMap setValue(String key, Object value) {
        // Returning this allows chaining: new GatewayMap().setValue("a.b", 1).setValue("a.c", 2)
        // gives {a={b=1, c=2}}.
        put(key, value);
        return this;
    }

    @Override
    public Object remove(Object key) {
        String[] nodes = ((String) key).split("\\.");

        if (nodes.length <= 1) {
            Matcher matcher = INDEX_PATTERN.matcher(nodes[0]);
            if (matcher.matches()) {
                String keyName = matcher.group(1);

                Object value = super.get(keyName);
                if (!(value instanceof List)) {
                    throw new IllegalArgumentException("Property '" + keyName + "' is not an array");
                }
                //noinspection uncheck
                List<Object> list = (List<Object>) value;
                Integer index = list.size() - 1;
                if (!"".equals(matcher.group(2))) {
                    index = Integer.parseInt(matcher.group(2));
                }
                // intValue() selects List.remove(int), which removes by position. Passing the
                // Integer would call remove(Object) and look for an equal element instead.
                return list.remove(index.intValue());
            }
            return super.remove(nodes[0]);
        } else {
            Map<String, Object> parentMap = resolveParentMap((String) key);
            if (parentMap == null) {
                return null;
            }
            // Only the last segment is removed, matched literally; the parent map stays even if it
            // becomes empty.
            return parentMap.remove(nodes[nodes.length - 1]);
        }
    }
}
