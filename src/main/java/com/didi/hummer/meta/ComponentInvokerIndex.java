package com.didi.hummer.meta;

import java.util.Set;

/**
 * A module's index: the invokers of its exported classes (b) and the script that declares them (a).
 */
public interface ComponentInvokerIndex {

    Set b();

    ComponentJsCodeInfo a();
}
