/*
 * Empty event implementing IBaseEvent, with no fields.
 */
package com.didi.nav.sdk.driver.innerevent;

import com.didi.nav.sdk.common.IBaseEvent;

public class PassengerInfoEvent implements IBaseEvent {
}
