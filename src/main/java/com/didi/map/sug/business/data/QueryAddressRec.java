package com.didi.map.sug.business.data;

import java.io.Serializable;

/**
 * The answer of the map service's address recommendation (/mapapi/recommend) that the sug's
 * SearchAddressModel asks for; Gson fills it, and its callers take it as a whole.
 */
public class QueryAddressRec implements Serializable {
}
