package com.elvera.obdlib.option;

import com.elvera.obdlib.bean.ObdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The items an {@link com.elvera.obdlib.bean.OBDOption} starts with. No default item is named
 * anywhere, so each call gives a new, empty list of its own for the option to fill.
 */
public class DefaultOptionItems {

    private DefaultOptionItems() {
    }

    public static List<ObdItem> create() {
        return new ArrayList<>();
    }
}
