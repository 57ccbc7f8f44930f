package com.didi.beatles.im.utils.view;

/**
 * The service type of the IM view helpers, which the service registry serves.
 */
public interface IMCmViewUtil {
}
