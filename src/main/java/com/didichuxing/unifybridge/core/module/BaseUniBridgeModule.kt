package com.didichuxing.unifybridge.core.module

import com.didichuxing.unifybridge.core.adapter.UniBridgeContainer

/**
 * A bridge module: made once per container, its [com.didichuxing.unifybridge.core.annotation.JSFun]
 * methods are what the page's script calls.
 */
abstract class BaseUniBridgeModule(protected val mContainer: UniBridgeContainer)
