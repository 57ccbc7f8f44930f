package com.sdk.poibase.model.channel;

import java.io.Serializable;

/**
 * A channel entry picked on the search page: where the host app should jump to.
 */
public class ChannelInfo implements Serializable {

    public String url;

    public ChannelInfo(String url) {
        this.url = url;
    }
}
