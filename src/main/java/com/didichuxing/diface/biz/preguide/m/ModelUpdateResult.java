package com.didichuxing.diface.biz.preguide.m;

import java.io.Serializable;

/**
 * The model update's reply: the address of a newer algorithm model, empty when the one on the
 * device is current.
 */
public class ModelUpdateResult implements Serializable {
    public String newModelUrl;
}
