package com.sdk.poibase.model.recsug;

import java.io.Serializable;

/**
 * Body of a recommendation request that the poi api sends as is.
 */
public class BodyInfo implements Serializable {
}
