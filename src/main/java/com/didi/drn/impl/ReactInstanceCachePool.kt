/*
 * A SamplePool of ReactHost instances that holds at most five entries.
 */
package com.didi.drn.impl

import com.facebook.react.ReactHost

class ReactInstanceCachePool : SamplePool<ReactHost> {
    constructor() : super(5)
}
