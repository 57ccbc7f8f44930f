package com.didichuxing.unifybridge.core.annotation

/** Fills a method's parameter with the call parameter's field [value] (without it, the whole parameter). */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class JSParam(val value: String)
