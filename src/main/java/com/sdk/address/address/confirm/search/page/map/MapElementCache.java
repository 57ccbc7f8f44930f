/*
 * Keeps map elements grouped by a string tag, each group with an optional extra object, in a
 * concurrent map. Writers store one element or a non-empty list per tag, which replaces any
 * earlier group under that tag. Readers look elements up by tag and index, and can narrow them to
 * Marker or CollisionMarker. Every accessor treats a null tag as absent and returns null or false,
 * because ConcurrentHashMap rejects null keys.
 */
package com.sdk.address.address.confirm.search.page.map;

import androidx.annotation.Nullable;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.collision.CollisionMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MapElementCache {

    /**
     * Concurrent, so reads and writes from different threads are allowed. It rejects null keys and
     * values, which is why each tag is checked.
     */
    public Map<String,MapElementInfo> elementInfos = new ConcurrentHashMap<>();

    public void clear(){
        elementInfos.clear();
    }

    public boolean contains(String tag){
        return tag != null && elementInfos.containsKey(tag);
    }

    public MapElementInfo getInfo(String tag){
        if (tag != null){
            return elementInfos.get(tag);
        }
        return null;
    }

    public Map<String, MapElementInfo> snapshot(){
        // Later puts and removes do not show up in the copy, but the MapElementInfo objects are
        // shared with the cache.
        return new HashMap<>(elementInfos);
    }

    public List<IMapElement> getElements(String tag){
        if (tag != null){
            MapElementInfo info = elementInfos.get(tag);
            // Returns null rather than an empty list, so callers only need a null test.
            return info != null && info.elements != null && !info.elements.isEmpty() ? info.elements : null;
        }
        return null;
    }

    public Set<String> keys(){
        // This is a live view, and it changes as tags are added or removed.
        return elementInfos.keySet();
    }

    public CollisionMarker getCollisionMarker(String tag){
        // Looks at the first element only; it returns null when that element is not a
        // CollisionMarker, even if a later one is.
        IMapElement element = getElement(tag);
        if (element instanceof CollisionMarker){
            return (CollisionMarker) element;
        }
        return null;
    }

    public CollisionMarker getCollisionMarkerAt(String tag, int pos){
        IMapElement element = getElementAt(tag,pos);
        if (element instanceof CollisionMarker){
            return (CollisionMarker) element;
        }
        return null;
    }

    public Object getExtra(String tag){
        if (tag != null){
            MapElementInfo info = elementInfos.get(tag);
            return info != null ? info.extra : null;
        }
        return null;
    }

    public IMapElement getElement(String tag){
        return getElementAt(tag,0);
    }

    @Nullable
    public IMapElement getElementAt(String tag, int pos){
        if (tag != null){
            MapElementInfo info = elementInfos.get(tag);
            // Checks the bounds: for a group of two elements, pos 2 or -1 gives null instead of
            // throwing.
            return info != null && info.elements != null && !info.elements.isEmpty()
                    && pos >= 0 && pos < info.elements.size() ? info.elements.get(pos) : null;
        }
        return null;
    }

    public Marker getMarker(String tag){
        IMapElement element = getElement(tag);
        if (element instanceof Marker){
            return (Marker) element;
        }
        return null;
    }

    public Marker getMarkerAt(String tag, int pos){
        IMapElement element = getElementAt(tag,pos);
        if (element instanceof Marker){
            return (Marker) element;
        }
        return null;
    }

    public void put(String tag, IMapElement item){
        putWithExtra(tag,item,null);
    }

    public void putWithExtra(String tag, IMapElement item, Object extra){
        // A null tag or item is ignored. Otherwise a new one-element list replaces whatever group
        // the tag had.
        if (tag != null && item != null){
            List<IMapElement> elements = new ArrayList<>(1);
            elements.add(item);
            this.elementInfos.put(tag,new MapElementInfo(elements,extra));
        }
    }

    public void putElements(String tag, List<IMapElement> elements,Object extra){
        // A null or empty list is ignored and leaves any existing group in place. A non-empty list
        // is stored as given.
        if (tag != null && elements != null && !elements.isEmpty()){
            this.elementInfos.put(tag,new MapElementInfo(elements,extra));
        }
    }

    public void remove(String tag){
        if (tag != null){
            this.elementInfos.remove(tag);
        }
    }

    public int size(){
        return this.elementInfos.size();
    }

}
