package com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner;

import java.io.Serializable;

/** How likely the document is shown on a screen, and that it is a licence. */
public class DoorGodScreenBean implements Serializable {
    public float screen_score;
    public float license_score;
}
