package com.draberio.bundle.manager.core.loader.model

/**
 * DESC：业务包加载参数
 */
interface BundleLoadParams
