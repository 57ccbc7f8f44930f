package com.sdk.poibase.homecompany;

import com.sdk.poibase.model.HttpResultBase;

/**
 * Answer of switching the destination guess on or off; only its head (errno) is read.
 */
public class GuessDestSwitchInfo extends HttpResultBase {
}
