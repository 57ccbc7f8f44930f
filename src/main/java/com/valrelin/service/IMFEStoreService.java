/*
 * Key-value store contract: put stores a parameter map under a key, and get returns that key's
 * value as a String.
 */
package com.valrelin.service;

import java.util.Map;

public interface IMFEStoreService {

    /** 存储键值对 **/
    void put(String key, Map<String, Object> params);

    /** 通过key值获取参数 **/
    String get(String key);

    /** 判断key是否存在 **/
    boolean exist(String key);

    /** 删除key对应的参数 **/
    void remove(String key);
}
