package com.sdk.poibase.model.dropoff;

import java.io.Serializable;

/**
 * The text above a drop-off pin (extend_info.dropoff_up_side_desc); the client only carries it.
 */
public class DropOffUpSideDesc implements Serializable {
}
