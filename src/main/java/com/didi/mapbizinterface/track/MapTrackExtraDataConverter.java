/*
 * Converts track extra data between its message and point forms by copying satellite_num and
 * original_loc_source into a fresh builder; a null input returns null.
 */
package com.didi.mapbizinterface.track;

import com.didi.mapbizinterface.protobuf.MapTrackExtraMessageData;
import com.didi.mapbizinterface.protobuf.MapTrackExtraPointData;

public class MapTrackExtraDataConverter {
    /**
     * Only these two fields are copied, so any other field on the source is not carried across in
     * either direction.
     */
    public static MapTrackExtraMessageData toMessageData(MapTrackExtraPointData pointData) {
        if (pointData != null) {
            return new MapTrackExtraMessageData.Builder()
                    .satellite_num(pointData.satellite_num)
                    .original_loc_source(pointData.original_loc_source)
                    .build();
        }
        return null;
    }

    public static MapTrackExtraPointData toPointData(MapTrackExtraMessageData messageData) {
        if (messageData != null) {
            return new MapTrackExtraPointData.Builder()
                    .satellite_num(messageData.satellite_num)
                    .original_loc_source(messageData.original_loc_source)
                    .build();
        }
        return null;
    }
}
