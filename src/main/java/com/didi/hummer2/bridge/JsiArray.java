package com.didi.hummer2.bridge;

import java.util.ArrayList;
import java.util.List;

/** A script array. */
public class JsiArray implements JsiValue {

    private final List<JsiValue> values = new ArrayList<>();

    public void add(JsiValue value) {
        values.add(value);
    }

    public JsiValue get(int index) {
        return values.get(index);
    }

    public int length() {
        return values.size();
    }
}
