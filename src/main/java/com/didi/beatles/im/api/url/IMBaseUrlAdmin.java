package com.didi.beatles.im.api.url;

/**
 * The hosts of the IM servers, handed in by the host app as a service provider
 * (the app's {@code IMUrlDelegate}): the messaging host of a request type and the profile host.
 */
public abstract class IMBaseUrlAdmin {

    /**
     * @param type the kind of IM request the host is asked for
     * @return the scheme and host the IM requests of that kind go to
     */
    public abstract String getCommonHost(int type);

    /**
     * @return the scheme and host of the profile requests
     */
    public abstract String getProfileHost();
}
