package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * What the monthly-card / deduction page hands back (JSON): whether the user dropped the choice,
 * its type (5 a monthly card, 6 a deduction) and the chosen card's id.
 */
public class DachejinModel implements Serializable {
    public boolean canceled;
    public int type;
    public String deduction_id;
}
