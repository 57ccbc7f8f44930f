package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

/**
 * The result of a call whose reply carries no payload beyond its codes.
 */
public class ResultNothing implements Serializable {
}
