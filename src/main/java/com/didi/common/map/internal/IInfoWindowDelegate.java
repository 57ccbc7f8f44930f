/*
 * Info-window contract built on the empty IMapInterface, adding one redraw call that may throw
 * MapNotExistApiException.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface IInfoWindowDelegate extends IMapInterface {
    /**
     * 重画infowindow，在adapter中设置了新的view，可以调用这个方法重画
     */
    void refresh() throws MapNotExistApiException;
}
