/*
 * Maps each key to an ArrayList of values, re-sorted by an optional comparator after each
 * insertion. A LinkedHashSet caches the distinct values across all lists. Additions update that
 * cache directly, but removals only set the dirty flag, and containsValue and getAllValues rebuild
 * the cache from the lists when that flag is set. Lists returned by get, entrySet, values and
 * asMap are the live backing storage. Of the removal paths, only the map's own methods and
 * KeySet's mark the cache dirty.
 */
package com.didichuxing.swarm.runtime;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * a map from keys to lists of values for internal use
 */
class MultiMap<K, V> implements Map<K, List<V>> {

  /**
   * When null, each key's list keeps insertion order; otherwise each add re-sorts that whole list.
   */
  public final Comparator<V> comparator;
  public final HashMap<K, List<V>> backingMap;
  /**
   * Holds the distinct values across all keys; it is accurate only while dirty is false.
   */
  public final LinkedHashSet<V> values = new LinkedHashSet<V>();
  /**
   * Set by removals. While it is true, adds skip the cache, and the next read rebuilds the cache
   * from every list.
   */
  public boolean dirty = false;

  /**
   * Create a multimap from keys to values.
   */
  public MultiMap() {
    this.backingMap = new HashMap<K, List<V>>();
    this.comparator = null;
  }

  public MultiMap(final Comparator<V> comparator) {
    this.backingMap = new HashMap<K, List<V>>();
    this.comparator = comparator;
  }

  /**
   * Copies key by key through addAllValues, so each new list is separate from the lists in orig,
   * while the value references themselves are shared.
   */
  public MultiMap(final MultiMap<K, ? extends V> orig) {
    this();
    putAllFrom(orig);
  }

  public MultiMap(final int expectedSize) {
    this.backingMap = new HashMap<K, List<V>>(expectedSize);
    this.comparator = null;
  }

  @Override public void clear() {
    this.backingMap.clear();
    this.values.clear();
    this.dirty = false;
  }

  @Override public boolean containsKey(final Object arg0) {
    return backingMap.containsKey(arg0);
  }

  @Override public boolean containsValue(final Object v) {
    if (this.dirty) {
      rebuildValues();
    }
    return this.values.contains(v);
  }

  @Override public List<V> get(final Object k) {
    return backingMap.get(k);
  }

  public List<V> getAllValues() {
    if (this.dirty) {
      rebuildValues();
    }
    // Returns a fresh copy, so callers cannot change the cache; each value appears once even when
    // several keys hold it.
    return new ArrayList<V>(this.values);
  }

  @Override public Set<Entry<K, List<V>>> entrySet() {
    return backingMap.entrySet();
  }

  public HashMap<K, List<V>> asMap() {
    return backingMap;
  }

  /**
   * Returns -1 both when the key is absent and when the value is not in its list.
   */
  public int indexOfValue(final K key, final V value) {
    List<V> servicesForName = get(key);
    if (servicesForName == null) {
      return -1;
    } else {
      return servicesForName.indexOf(value);
    }
  }

  /**
   * A list may hold the same value twice, but the cache keeps one copy. With natural-order
   * sorting, adding 5 and then 2 under one key leaves [2, 5].
   */
  public void addValue(final K k, final V value) {
    List<V> cur = backingMap.get(k);
    if (cur == null) {
      cur = new ArrayList<V>();
      backingMap.put(k, cur);
    }
    cur.add(value);
    if (comparator != null) {
      Collections.sort(cur, comparator);
    }
    // While dirty, the cache is stale and will be rebuilt in full, so it is not updated here.
    if (!this.dirty) {
      values.add(value);
    }
  }

  public void addAllValues(final K k, final Collection<? extends V> v) {
    List<V> cur = backingMap.get(k);
    if (cur == null) {
      cur = new ArrayList<V>();
      backingMap.put(k, cur);
    }
    cur.addAll(v);
    if (comparator != null) {
      Collections.sort(cur, comparator);
    }
    if (!this.dirty) {
      values.addAll(v);
    }
  }

  @Override public boolean isEmpty() {
    return backingMap.isEmpty();
  }

  /**
   * Creates an empty list, so the key shows up in containsKey and keySet while holding no values.
   */
  public void ensureKey(K key) {
    List<V> value = backingMap.get(key);
    if (value == null) {
      backingMap.put(key, new ArrayList<V>());
    }
  }

  public void putAllFrom(MultiMap<K, ? extends V> items) {
    Set<K> keys = items.keySet();
    for (K key : keys) {
      addAllValues(key, items.get(key));
    }
  }

  /**
   * Returns a new view on each call, backed by the live key set of backingMap.
   */
  @Override public Set<K> keySet() {
    return new KeySet();
  }

  /**
   * An implementation of {@link Set} whose remove operation removes all related values as well.
   */
  public final class KeySet extends AbstractSet<K> {
    public final Set<K> keys;

    KeySet() {
      keys = backingMap.keySet();
    }

    /**
     * Clears the keys and values of the whole multimap, not just this view.
     */
    @Override public void clear() {
      MultiMap.this.clear();
      MultiMap.this.values.clear();
      MultiMap.this.dirty = false;
    }

    @Override public boolean contains(final Object o) {
      return MultiMap.this.containsKey(o);
    }

    @Override public Iterator<K> iterator() {
      final Iterator<K> delegate = keys.iterator();
      return new Iterator<K>() {
        @Override public boolean hasNext() {
          return delegate.hasNext();
        }

        @Override public K next() {
          return delegate.next();
        }

        // Removing a key drops its list without touching the cache, so the cache must be marked
        // dirty.
        @Override public void remove() {
          delegate.remove();
          MultiMap.this.dirty = true;
        }
      };
    }

    @Override public boolean remove(final Object o) {
      boolean result = (MultiMap.this.remove(o) != null);
      if (result) {
        MultiMap.this.dirty = true;
      }
      return result;
    }

    @Override public int size() {
      return backingMap.size();
    }

  }

  /**
   * Uses equals through List.contains, so a value is added at most once per key, although it may
   * still appear under other keys.
   */
  public void addValueIfAbsent(final K key, final V value) {
    List<V> cur = this.backingMap.get(key);
    if (cur == null) {
      cur = new ArrayList<V>();
      this.backingMap.put(key, cur);
    }
    if (!cur.contains(value)) {
      cur.add(value);
      if (this.comparator != null) {
        Collections.sort(cur, this.comparator);
      }
      if (!this.dirty) {
        this.values.add(value);
      }
    }
  }

  /**
   * This returns the list of values mapped to the key or an empty list if value is not found
   * @param key
   * @return An instance of List<V>, but never null
   */
  public List<V> getOrEmpty(final K key) {
    List<V> l = this.get(key);
    // The empty list is immutable, so callers must not add to it; a list that is present is the
    // live one.
    return l == null ? Collections.<V>emptyList() : l;
  }

  /**
   * Lists enter only through addValue, addAllValues or addValueIfAbsent, which keep sorting and
   * the cache in step.
   */
  @Override public List<V> put(final K key, final List<V> value) {
    throw new UnsupportedOperationException("put");
  }

  /**
   * The rebuild walks lists in backing-map order, so the order of the cache can differ from the
   * order in which values were first added.
   */
  public void rebuildValues() {
    this.values.clear();
    for (List<V> l : values()) {
      this.values.addAll(l);
    }
    this.dirty = false;
  }

  /**
   * Only a present key marks the cache dirty; an absent key returns null and changes nothing.
   */
  @Override public List<V> remove(final Object key) {
    final List<V> res = this.backingMap.remove(key);
    if (res == null) {
      return null;
    }
    this.dirty = true;
    return res;
  }

  @Override public void putAll(final Map<? extends K, ? extends List<V>> m) {
    throw new UnsupportedOperationException("putAll");
  }

  /**
   * Removes multiple values from lists associated to multiple keys at once
   * @param keys Keys for which to remove a values
   * @param value Value to remove
   */
  public void removeValueFromKeys(K[] keys, V value) {
    for (int i = 0; i < keys.length; i++) {
      List<V> existing = get(keys[i]);
      if (existing != null) {
        existing.remove(value);
      }
    }
    // Marks dirty even when no list held the value, so the next read rebuilds regardless.
    this.dirty = true;
  }

  /**
   * Counts keys, not values, including keys whose lists are empty.
   */
  @Override public int size() {
    return backingMap.size();
  }

  @Override public String toString() {
    return "MultiMap " + backingMap.toString();
  }

  // return all the values which are collected in multiple lists hashed by key
  @Override public Collection<List<V>> values() {
    return backingMap.values();
  }

  @Override public boolean remove(final Object key, final Object value) {
    final List<V> cur = this.get(key);
    if (cur != null) {
      // List.remove(Object) drops only the first equal element, and the key stays even if its list
      // becomes empty.
      boolean res = cur.remove(value);
      if (res) {
        this.dirty = true;
      }
      return res;
    }
    return false;
  }
}
