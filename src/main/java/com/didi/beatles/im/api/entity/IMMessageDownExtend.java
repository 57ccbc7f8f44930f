package com.didi.beatles.im.api.entity;

import java.io.Serializable;

/**
 * The extend info a message comes down with from the server: the plugin that renders it (its name
 * and id, 0 when no plugin does).
 */
public class IMMessageDownExtend implements Serializable {

    public String plugin;
    public int pluginId;
}
