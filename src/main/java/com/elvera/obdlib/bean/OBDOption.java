/*
 * Option set with defaults of type 0, frequency 1, and an item list from
 * DefaultOptionItems.create(), which runs once for each new instance. setItems replaces that list
 * outright.
 */
package com.elvera.obdlib.bean;

import androidx.annotation.Keep;

import com.elvera.obdlib.option.DefaultOptionItems;

import java.util.List;

@Keep
public class OBDOption {
    private int type  = 0;
    private int frequency = 1;
    private List<ObdItem> items = DefaultOptionItems.create();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public List<ObdItem> getItems() {
        return items;
    }

    public void setItems(List<ObdItem> items) {
        this.items = items;
    }
}
