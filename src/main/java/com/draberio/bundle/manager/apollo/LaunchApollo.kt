/*
 * Runs a caller's action once Apollo configuration can be used, judged by whether the
 * drn_bundle_manager_init lookup returns an EmptyToggle. runWhenApolloUsable falls back to
 * runUntilCacheOrTimeout, which races an OnCacheLoadedListener against a delayed Runnable on
 * UiThreadHandler. runWhenApolloLoaded instead hands Apollo.a and Apollo.b two lambdas that both
 * lead into runOnceOnFirstLoad.
 */
package com.draberio.bundle.manager.apollo

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.EmptyToggle
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.UiThreadHandler

object LaunchApollo {

    // 在apollo可用时立即执行；否则等待apollo缓存加载完成时执行，最多等待5s
    fun runWhenApolloUsable(action: () -> Unit) {
		if (Apollo.o("drn_bundle_manager_init") !is EmptyToggle) {
			action()
		} else {
			LogUtils.info("启动时没获取到bundleManager的apollo")
			runUntilCacheOrTimeout(5000L) {
				action()
			}
		}
	}

	// 在apollo可用时立即执行；否则在apollo首次加载完成或开关变化时执行一次
	fun runWhenApolloLoaded(action: () -> Unit) {
		if (Apollo.o("drn_bundle_manager_init") !is EmptyToggle) {
			action()
		} else {
			LogUtils.info("apollo First need wait")
			Apollo.a {
				runOnCacheLoadedAction(action)
			}

			Apollo.b {
				runOnCacheChangedAction(action)
			}
		}
	}

	/**
	 * This flag is shared by every runWhenApolloLoaded call. Once it is cleared, later actions
	 * that reach runOnceOnFirstLoad are dropped, and nothing in this object sets it back.
	 */
	var firstLoadPending = true
	fun runOnceOnFirstLoad(action: () -> Unit) {
		if (firstLoadPending) {
			firstLoadPending = false
			LogUtils.info("apollo First Load Success")
			action()
		}
	}

	private fun runOnCacheLoadedAction(action: () -> Unit) {
		runOnceOnFirstLoad(action)
	}

	private fun runOnCacheChangedAction(action: () -> Unit) {
		runOnceOnFirstLoad(action)
	}

	// 时间内加载完成则立即执行，否则超时后执行
	fun runUntilCacheOrTimeout(timeout: Long, result: () -> Unit) {
		var runnable: Runnable? = null
		val listener = object : OnCacheLoadedListener {
			override fun onCacheAlreadyLoaded() {
				LogUtils.info("apollo onCacheAlreadyLoaded")
				result()
				Apollo.s(this)
				runnable?.let {
					UiThreadHandler.removeCallbacks(it)
				}
			}
		}

		// Posted before the listener is registered, so a listener that fires at once (the cache
		// already loaded) cancels the timeout.
		runnable = Runnable { onLoadTimeout(result, listener) }
		UiThreadHandler.postDelayed(runnable, timeout)
		Apollo.a(listener)
	}

	private fun onLoadTimeout(result: () -> Unit, listener: OnCacheLoadedListener) {
		LogUtils.error("apollo cache loaded timeout ")
		// Runs result without checking whether the listener already ran it. When the listener
		// fires first, it removes this Runnable from UiThreadHandler instead.
		result()
		Apollo.s(listener)
	}

}
