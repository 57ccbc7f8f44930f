package com.didi.drn.router.adapter

/**
 * Result
 *
 * @param isSuccess 是否成功
 */
data class Result(val isSuccess: Boolean)
