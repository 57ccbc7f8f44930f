/*
 * Builds the list of debug-panel entries for this app, creating a new instance of each kit on
 * every call.
 */
package com.didi.daijia.driver.module.dokit;

import com.didichuxing.doraemonkit.kit.AbstractKit;

import java.util.ArrayList;
import java.util.List;

public class DoraemonSelfKit {
    /**
     * The list keeps the insertion order below, so a caller that shows tiles in list order shows
     * them this way. Constructing PerformanceKit here also initialises the performance tool as a
     * side effect.
     */
    public static List<AbstractKit> createKits() {
        List<AbstractKit> kits = new ArrayList<>();
        kits.add(new ChangeEnvKit());
        kits.add(new HummerEnvKit());
        kits.add(new DRNEnvKit());
        kits.add(new MaitEnvKit());
        kits.add(new ScanQrCodeKit());
        kits.add(new DemoKit());
        kits.add(new MsgTestKit());
        kits.add(new NaviKit());
        kits.add(new McOrderKit());
        kits.add(new MapKit());
        kits.add(new PerformanceKit());
        kits.add(new ZJKit());
        kits.add(new TestEnvKit());
        kits.add(new MaitConfigKit());
        kits.add(new CameraConfigKit());
        kits.add(new MockLocKit());
        kits.add(new RewardCenterTestKit());
        return kits;
    }
}
