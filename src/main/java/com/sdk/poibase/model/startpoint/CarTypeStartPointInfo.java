package com.sdk.poibase.model.startpoint;

import java.io.Serializable;

/**
 * The start point answer for one car type (StartPointInfo.allTypePointInfo); the client only
 * carries it.
 */
public class CarTypeStartPointInfo implements Serializable {
}
