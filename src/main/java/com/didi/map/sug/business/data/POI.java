package com.didi.map.sug.business.data;

import java.io.Serializable;

/** A place the sug's distance check (ICheckDistanceModel) is asked about. */
public class POI implements Serializable {
}
