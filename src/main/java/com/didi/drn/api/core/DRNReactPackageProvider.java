/*
 * Supplies the set of React Native packages, which is never expected to be null.
 */
package com.didi.drn.api.core;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;

import java.util.Set;

public interface DRNReactPackageProvider {
    @NonNull
    Set<ReactPackage> getReactPackages();
}
