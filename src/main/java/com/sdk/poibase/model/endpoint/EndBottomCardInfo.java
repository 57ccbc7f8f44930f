package com.sdk.poibase.model.endpoint;

import java.io.Serializable;

/**
 * The bottom card of an end point (extend_info.end_bottom_card_info); the client only carries it.
 */
public class EndBottomCardInfo implements Serializable {
}
