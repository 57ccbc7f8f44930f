package com.didichuxing.diface.gauze.http.data;

import java.io.Serializable;

/** The mask verify's reply payload (dd_mask_verify); nothing of it is read on this side yet. */
public class GauzeCompareResult implements Serializable {
}
