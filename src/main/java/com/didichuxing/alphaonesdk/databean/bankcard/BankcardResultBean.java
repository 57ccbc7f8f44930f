package com.didichuxing.alphaonesdk.databean.bankcard;

import com.didichuxing.alphaonesdk.databean.bankcard.bankcardinner.BankcardDetectBean;

import java.io.Serializable;

/** The bank card model's result: whether a card was found (1), its boxes, quality, completeness and size ratio. */
public class BankcardResultBean implements Serializable {
    public int result_flag;
    public BankcardDetectBean[] detection_result;
    public float quality;
    public float complete;
    public float ratio;
}
