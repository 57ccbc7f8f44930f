/*
 * Supplies the set of React packages that the DRN runtime loads, and is registered as a
 * DRNReactPackageProvider service so a service lookup can find it.
 */
package com.didi.daijia.driver.drn;

import androidx.annotation.NonNull;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.drn.hummer.framework.HummerDrnPackage;
import com.didi.drn.hummerx.HummerxDrnPackage;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.facebook.react.ReactPackage;

import java.util.HashSet;
import java.util.Set;
import com.didi.alvilix.driver.drn.DJDriverDrnPackage;

@ServiceProvider(value = DRNReactPackageProvider.class)
public class HummerDrnReactPackageProvider implements DRNReactPackageProvider {

    @NonNull
    @Override
    public Set<ReactPackage> getReactPackages() {
        // A new set and new package instances are built on every call, so each caller gets its
        // own.
        HashSet<ReactPackage> set = new HashSet<>();
        set.add(new HummerDrnPackage());
        set.add(new HummerxDrnPackage());
        // 增加自定义的DJDriverDrnPackage
        set.add(new DJDriverDrnPackage());
        return set;
    }
}
