package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * The server's note on why a point can't be picked (extend_info.invalid_text). The client only
 * carries it along.
 */
public class InvalidText implements Serializable {
}
