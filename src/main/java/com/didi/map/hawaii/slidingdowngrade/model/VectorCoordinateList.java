package com.didi.map.hawaii.slidingdowngrade.model;

import java.util.ArrayList;

/**
 * A car's raw positions in the order they were taken.
 */
public class VectorCoordinateList extends ArrayList<VectorCoordinate> {
}
