package com.didichuxing.alphaonesdk.databean;

import com.didichuxing.alphaonesdk.databean.bankcard.BankcardResultBean;
import com.didichuxing.alphaonesdk.databean.carface.CarFaceResultBean;
import com.didichuxing.alphaonesdk.databean.doorgod.DoorGodResultBean;

import java.io.Serializable;

/**
 * One frame's detection result from the detection engine: the part for each model family that
 * ran (face, car face, door god, bank card; null for one that didn't) and the frame's tag and
 * rotation, which the caller fills in.
 */
public class DetectResultBean implements Serializable {

    public DiFaceResultBean diFaceResultBean;
    public CarFaceResultBean carFaceResultBean;
    public DoorGodResultBean doorGodResultBean;
    public BankcardResultBean bankcardResultBean;
    public Extra extra = new Extra();

    public static class Extra implements Serializable {
        public String tag;
        public int degree;
    }
}
