package com.didi.hummerx.internal.didimap.component.sctx;

import java.io.Serializable;

/**
 * What is left of the trip, as script gets it: seconds (eta) and metres (eda).
 */
public class EtaModel implements Serializable {
    public int eta;
    public int eda;

    public EtaModel(int eta, int eda) {
        this.eta = eta;
        this.eda = eda;
    }
}
