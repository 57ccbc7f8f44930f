/*
 * Converts between String-valued and Object-valued maps by copying into new HashMaps, and wraps
 * titles in 《》 marks.
 */
package com.didi.didipay.pay.util;

import java.util.HashMap;
import java.util.Map;

public class DidiPayTransformUtls {
    
    public static Map<String, Object> toObjectMap(Map<String, String> stringMap) {
        if (stringMap == null) {
            return null;
        }
        return new HashMap<>(stringMap);
    }
    
    public static Map<String, String> toStringMap(Map<String, Object> objectMap) {
        if (objectMap == null) {
            return null;
        }
	
        Map<String, String> map = new HashMap<>(objectMap.size());
    
        for (String key : objectMap.keySet()) {
            // String.valueOf turns a null value into the text "null" and any other value into its
            // toString, so 3 becomes "3".
            map.put(key, String.valueOf(objectMap.get(key)));
        }
        return map;
    }

    /**
     * 添加书名号
     */
    public static String wrapWithBookTitleMarks(String title) {
        // Each mark is added only when missing, so "abc" and "《abc" both become "《abc》".
        title = title.startsWith("《") ? title : "《" + title;
        title = title.endsWith("》") ? title : title + "》";
        return title;
    }
    
}
