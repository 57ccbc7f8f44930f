package com.elvera.obdlib.bean;

import androidx.annotation.Keep;

/**
 * One data item an {@link OBDOption} asks the OBD box for. Its callers read no value of it.
 */
@Keep
public class ObdItem {
}
