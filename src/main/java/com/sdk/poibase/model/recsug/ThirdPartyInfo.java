package com.sdk.poibase.model.recsug;

import java.io.Serializable;

/**
 * Part of a poi answer (extend_info) that the client only carries along.
 */
public class ThirdPartyInfo implements Serializable {
}
