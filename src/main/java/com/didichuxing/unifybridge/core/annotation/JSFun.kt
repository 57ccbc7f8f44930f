package com.didichuxing.unifybridge.core.annotation

/** Exports a module's method to the page's script under [value]. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class JSFun(val value: String)
