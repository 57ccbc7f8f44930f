package com.didi.greatwall.frame.http;

import java.io.Serializable;

/**
 * One component of a scene as the gateway names it: its id (the alias it is registered under) and
 * its type (1: nothing is committed to the gateway; 2: its result is synced).
 */
public class ComponentData implements Serializable {

    public String id;
    public int type;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "{id=" + id + ", type=" + type + "}";
    }
}
