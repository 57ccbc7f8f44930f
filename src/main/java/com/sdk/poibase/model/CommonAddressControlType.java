package com.sdk.poibase.model;

/**
 * Whether the address pages show the common (home, company) address bar.
 */
public enum CommonAddressControlType {
    SHOW_COMMON_ADDRESS_VIEW,
    HIDE_COMMON_ADDRESS_VIEW
}
