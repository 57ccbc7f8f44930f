/*
 * Settings read once by the AndroidGesturesManager constructor: a classifier switch, exclusive
 * gesture groups and a custom-threshold switch.
 */
package com.didi.hawaii.mapsdk.gesture;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AndroidGestureOption {
    public boolean nnClassifyEnabled = false;
    public List<Set<Integer>> exclusiveGroups = new ArrayList<>();
    public boolean applyCustomThresholds = false;
}
