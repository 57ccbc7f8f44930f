package com.didi.map.hawaii.slidingdowngrade.model;

import java.util.AbstractCollection;

/**
 * A driver whose car is drawn, with the positions to draw next. Two drivers are the same driver
 * when their ids are equal.
 */
public class Driver {
    private final String id;
    private AbstractCollection<VectorCoordinate> vectorCoordinateList;

    public Driver(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public AbstractCollection<VectorCoordinate> getVectorCoordinateList() {
        return vectorCoordinateList;
    }

    public void setVectorCoordinateList(AbstractCollection<VectorCoordinate> vectorCoordinateList) {
        this.vectorCoordinateList = vectorCoordinateList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Driver)) {
            return false;
        }
        return id == null ? ((Driver) o).id == null : id.equals(((Driver) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
