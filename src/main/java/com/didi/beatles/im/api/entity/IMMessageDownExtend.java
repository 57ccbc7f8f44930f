package com.didi.beatles.im.api.entity;

import java.io.Serializable;

/**
 * The extend info a message comes down with from the server: the plugin that renders it (its name
 * and id, 0 when no plugin does), the operation activity a system card belongs to and the kind of
 * link it opens (0 when it opens none).
 */
public class IMMessageDownExtend implements Serializable {

    public String plugin;
    public int pluginId;
    public long activity_id;
    public int link_type;
}
