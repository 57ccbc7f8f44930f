/*
 * Serializable pair of an int type and a label, with no logic.
 */
package com.mivalio.alvilix.driver.ui.order.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

@KeepAnnotation
public class OrderTag implements Serializable {
	public int type;
	public String label;
}
