/*
 * Supplies a fixed set of third-party React Native packages (images, network info, shadows,
 * gradients, screens, animation, safe areas, gestures, Lottie, web view, clipboard, SVG) to
 * whatever collects DRNReactPackageProvider services. Each call builds a new set of new package
 * instances.
 */
package com.didi.drn.third.provider

import com.BV.LinearGradient.LinearGradientPackage
import com.airbnb.android.react.lottie.LottiePackage
import com.didi.drn.api.core.DRNReactPackageProvider
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.dropShadow.DropShadowPackage
import com.dylanvann.fastimage.FastImageViewPackage
import com.facebook.react.ReactPackage
import com.horcrux.svg.SvgPackage
import com.reactnativecommunity.clipboard.ClipboardPackage
import com.reactnativecommunity.netinfo.NetInfoPackage
import com.reactnativecommunity.webview.RNCWebViewPackage
import com.swmansion.gesturehandler.RNGestureHandlerPackage
import com.swmansion.reanimated.ReanimatedPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.th3rdwave.safeareacontext.SafeAreaContextPackage

/**
 * The annotation exposes this class as a DRNReactPackageProvider service, so it can be found
 * without a direct reference.
 */
@ServiceProvider(DRNReactPackageProvider::class)
class DRNThirdReactPackageProvider : DRNReactPackageProvider {

    override fun getReactPackages(): Set<ReactPackage> {
        // The set is built fresh on every call, so two callers never share the set or its package
        // instances unless they cache the result.
        return mutableSetOf<ReactPackage>().apply {
            add(FastImageViewPackage())
            add(NetInfoPackage())
            add(DropShadowPackage())
            add(LinearGradientPackage())
            add(RNScreensPackage())
            add(ReanimatedPackage())
            add(SafeAreaContextPackage())
            add(RNGestureHandlerPackage())
            add(LottiePackage())
            add(RNCWebViewPackage())
            add(ClipboardPackage())
            add(SvgPackage())
        }
    }
}
