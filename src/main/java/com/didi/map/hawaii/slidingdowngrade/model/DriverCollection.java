package com.didi.map.hawaii.slidingdowngrade.model;

import java.util.ArrayList;

/**
 * The drivers of one render pass (or those a renderer has seen), found by driver equality.
 */
public class DriverCollection extends ArrayList<Driver> {
}
