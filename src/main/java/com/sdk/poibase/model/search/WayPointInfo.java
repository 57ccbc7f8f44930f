package com.sdk.poibase.model.search;

import java.io.Serializable;

/**
 * Way-point data of a search answer (SearchResult.wayPointInfo); the client only carries it.
 */
public class WayPointInfo implements Serializable {
}
