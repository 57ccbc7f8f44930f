package com.mivalio.alvilix.driver.bridge.manager.http.driver.response.base;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;
import java.util.List;

/**
 * One block of a fee item's billing detail: its label and the lines that describe it.
 */
@KeepAnnotation
public class FeeDetailBlock implements Serializable {

    public String label;
    public List<String> labelDetail;
}
