package com.didi.greatwall.frame.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateway's answer when a scene starts: its code (100000: nothing to run; 100001 and 100003:
 * run the components) and the components to run, in order.
 */
public class StartSceneResponseData extends BaseData {

    public List<ComponentData> componentList;

    public List<ComponentData> getComponentList() {
        return componentList == null ? new ArrayList<ComponentData>() : componentList;
    }
}
