/*
 * Keeps a map from element id to CommonElement so that elements can be registered, looked up,
 * checked and dropped by id. Putting an id that is already present replaces the earlier element,
 * and removing an absent id does nothing.
 */
package com.didi.hummer_map.delegate;

import com.didi.hummer_map.element.CommonElement;

import java.util.HashMap;

public class CommonDelegate {

    public final HashMap<String, CommonElement> elements = new HashMap<>();

    public void putElement(String elementId, CommonElement element) {
        elements.put(elementId, element);
    }

    public CommonElement getElementById(String elementId) {
        return elements.get(elementId);
    }

    public boolean hasElement(String elementId) {
        return elements.containsKey(elementId);
    }

    public void removeElementById(String elementId) {
        elements.remove(elementId);
    }

}
