/*
 * Holds one immutable header name and value. Equality, hashing and the "name: value" text all
 * treat a null name or value as a normal state rather than an error.
 */
package com.didichuxing.foundation.net.http;

/**
 * Http头部。
 * <p>
 * 单个Http头部是由名称和取值组成的。
 */
public class SimpleHttpHeader implements HttpHeader {

    /**
     * 创建HTTP头实例。
     *
     * @param name  名称。
     * @param value 字符串取值。
     */
    public SimpleHttpHeader(String name, String value) {
        mName = name;
        mValue = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SimpleHttpHeader)) {
            return false;
        }
        SimpleHttpHeader that = (SimpleHttpHeader) o;
        return (mName != null ? mName.equals(that.mName) : that.mName == null)
               && (mValue != null ? mValue.equals(that.mValue) : that.mValue == null);
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public int hashCode() {
        int hash = (mName != null ? mName.hashCode() : 0);
        // Gives 31 times the name hash plus the value hash, with 0 for a null part, so headers
        // that are equal always hash alike.
        hash = 31 * hash + (mValue != null ? mValue.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        // A null part prints as empty text, so a header with both parts null prints as ": ".
        return (mName == null ? "" : mName) + ": " + (mValue == null ? "" : mValue);
    }

    private final String mName;

    private final String mValue;

}
