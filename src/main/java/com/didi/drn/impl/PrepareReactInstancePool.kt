/*
 * A SamplePool of ReactHost instances that holds at most two entries.
 */
package com.didi.drn.impl

import com.facebook.react.ReactHost

class PrepareReactInstancePool : SamplePool<ReactHost> {
    constructor() : super(2)

}
