package com.didi.sdk.keyreport.unity;

import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.reportparameter.extra.ItemExtraInfo;
import com.didi.sdk.keyreport.reportparameter.input.TrafficInfo;
import com.didi.sdk.keyreport.ui.MapParameter;

import java.io.Serializable;

/**
 * One report the user makes: the chosen report type, the place, and what the user adds on the way
 * (screen shot, picture, voice, description); its extra steps follow the type's flags.
 */
public class ReportItem implements Serializable {

    public ItemShowInfo showInfo;
    public MapParameter mapParameter;
    public ItemExtraInfo extraInfo;
    public TrafficInfo trafficInfo;

    public ReportItem(ItemShowInfo showInfo, MapParameter mapParameter) {
        this.showInfo = showInfo;
        this.mapParameter = mapParameter;
        this.extraInfo = new ItemExtraInfo(showInfo.screen_shot_type, showInfo.update_type, showInfo.need_description);
    }
}
