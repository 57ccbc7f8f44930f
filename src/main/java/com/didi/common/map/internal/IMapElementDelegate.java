package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * A vendor's implementation of one map element.
 */
public interface IMapElementDelegate extends IMapInterface {

    String getId() throws MapNotExistApiException;

    Object getElement();

    void remove() throws MapNotExistApiException;

    void setZIndex(int zIndex) throws MapNotExistApiException;

    int getZIndex() throws MapNotExistApiException;

    void setVisible(boolean visible) throws MapNotExistApiException;

    boolean isVisible() throws MapNotExistApiException;

    boolean isClickable() throws MapNotExistApiException;
}
