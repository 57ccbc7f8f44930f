/*
 * Abstract base for navigation views that keeps the Context given at construction and the
 * presenter passed to setPresenter in public fields, leaving every view method without a default
 * to subclasses.
 */
package com.didi.nav.sdk.common.navigation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class DiDiNavigationBaseView implements DiDiNavigationContract.INavigationView {

    @NonNull
    public final Context context;
    @Nullable
    public DiDiNavigationContract.INavigationPresenter presenter;


    public DiDiNavigationBaseView(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void setPresenter(DiDiNavigationContract.INavigationPresenter presenter) {
        this.presenter = presenter;
    }

}
