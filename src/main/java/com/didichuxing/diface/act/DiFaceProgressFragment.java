/*
 * Progress dialog that picks its spinner drawable from the configured loading style when it is
 * constructed.
 */
package com.didichuxing.diface.act;

import androidx.annotation.DrawableRes;

import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.diface.R;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.gauze.DiFaceGauze;

public class DiFaceProgressFragment extends ProgressDialogFragment {

    public DiFaceProgressFragment() {
        int loadingType = DiFaceGauze.getStyle();
        // A style of 0 means none is set here, so the facade's loading type is used instead.
        if(loadingType == 0) {
            loadingType = DiFaceFacade.getInstance().getLoadingType();
        }
        int id = getLoadingDrawable(loadingType);
        // Type 0 or any unlisted type maps to 0, leaving the dialog's default drawable in place.
        if (id > 0) {
            setIndeterminateDrawable(id);
        }
    }

    @DrawableRes
    public int getLoadingDrawable(int loadingType) {
        switch (loadingType) {
            case 1: // loading 加载图片
                return R.drawable.df_loading_hxz;
            case 2: // 骑手端 loading 加载图片
                return R.drawable.df_loading_hxz_rider;
            default:
                return 0;
        }
    }
}
