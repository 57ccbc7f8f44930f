/*
 * Abstract hook for a custom top-operation view: a subclass builds its view under the given
 * parent, and may return null, then receives the body and optional guide text.
 */
package com.didi.beatles.im.access.style.custom;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.beatles.im.api.entity.IMTopOperationBody;

public abstract class IMTopOperationCusView extends IMCustomView {

    @Nullable
    public abstract View layoutView(@NonNull ViewGroup parentView);

    public abstract void bindData(@NonNull IMTopOperationBody message);

    public abstract void showGuideView(String guideText);

}
