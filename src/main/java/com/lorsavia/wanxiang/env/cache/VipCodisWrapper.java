/*
 * Offers key delete and expire, string and hash get and set, and a write-lock attempt, but every
 * body is empty: the getters return null, tryWriteLock returns false, and the void methods do
 * nothing.
 */
package com.lorsavia.wanxiang.env.cache;

import java.util.Map;

public class VipCodisWrapper {

    public void deleteKey(String genKey) {
    }

    public void expireKey(String genKey, int seconds) {
    }

    public String getString(String cacheKey) {
        return null;
    }

    public Map<String, String> getHash(String cacheKey) {
        return null;
    }

    public void setHash(String cacheKey, Map<String, String> stringStringMap) {
    }


    public void setString(String cacheKey, String value) {
    }

    public boolean tryWriteLock(String key, String value, int lockTime) {
        return false;
    }
}
