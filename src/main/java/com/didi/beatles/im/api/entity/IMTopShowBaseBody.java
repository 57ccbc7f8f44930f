package com.didi.beatles.im.api.entity;

import java.io.Serializable;

/** The body of a top card; each style has its own kind. */
public class IMTopShowBaseBody implements Serializable {
}
