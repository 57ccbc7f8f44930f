package com.sdk.poibase.poidetail;

import java.io.Serializable;

/**
 * Extra data of a poi detail answer; the client only carries it.
 */
public class PoiDetailExtendInfo implements Serializable {
}
