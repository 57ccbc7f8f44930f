/*
 * Holds the response code value that marks a successful result.
 */
package com.sdk.address.address.net.entity;

public class Result {

    public static final int successCode = 0;

}
