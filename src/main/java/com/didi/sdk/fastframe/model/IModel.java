package com.didi.sdk.fastframe.model;

/**
 * A screen's data source: the requests its presenter makes.
 */
public interface IModel {
}
