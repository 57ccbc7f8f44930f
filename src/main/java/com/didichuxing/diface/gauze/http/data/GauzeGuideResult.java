package com.didichuxing.diface.gauze.http.data;

import java.io.Serializable;

/** The mask guide's reply payload (dd_mask_guide); nothing of it is read on this side yet. */
public class GauzeGuideResult implements Serializable {
}
