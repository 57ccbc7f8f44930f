package com.didi.nav.sdk.common.widget.skin;

import androidx.annotation.NonNull;

/**
 * 皮肤约定，所有要换肤的View都要实现该接口
 */

public interface Skinable {

    /**
     * 皮肤应用
     */
    void applySkin(@NonNull SkinProvider provider);
}
