/*
 * Library-only base for custom message-card views: a subclass builds its view under the given
 * parent using the forSelf flag, may return null, then fills it from an IMMessage.
 */
package com.didi.beatles.im.access.style.custom.msgcard;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.didi.beatles.im.access.style.custom.IMCustomView;
import com.didi.beatles.im.module.entity.IMMessage;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class IMMsgCardCusView extends IMCustomView {

    @Nullable
    public abstract View layoutView(@NonNull ViewGroup parentView, boolean forSelf);

    public abstract void bindContent(@NonNull IMMessage message);

}
