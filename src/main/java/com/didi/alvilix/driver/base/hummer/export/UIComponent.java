/*
 * Shows a drop-down message view over the top activity from script data and reports taps and
 * dismissal back to script. The Info array is copied into a list for the view. A listener forwards
 * each tapped item's string and the dismissal to the optional callbacks, and the view is then
 * shown on the activity's decor view.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.app.Activity;

import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.ui.widget.dropdownwindow.DropDownInfoView;
import com.didi.alvilix.driver.base.ui.widget.dropdownwindow.model.Info;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@KeepClassMember
@Component("UIComponent")
public class UIComponent {

    /**
     * 业务弹窗组件
     */
    @JsMethod("invokeCurtainMsg")
    public static void invokeCurtainMsg(Info[] data, final JSCallback tapClickCallBack, final JSCallback dismissCallBack) {
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        // Nothing is shown, and neither callback fires, when there is no top activity, it has no
        // window, or it is finishing.
        if (activity != null && activity.getWindow() != null && !activity.isFinishing()) {
            List<Info> infos = new ArrayList<>(data.length);
            // Copies the array elements, in order, into a list sized to the array length.
            Collections.addAll(infos, data);
            DropDownInfoView dropDownInfoView = new DropDownInfoView(activity, infos);

            dropDownInfoView.setItemClickListener(new DropDownInfoView.ItemClickListener() {
                @Override
                public void onItemClick(String hbMsg) {
                    if (tapClickCallBack != null) {
                        // Passes the tapped item's string straight to script as the only callback
                        // argument.
                        tapClickCallBack.call(hbMsg);
                    }
                }

                @Override
                public void onDismiss() {
                    if (dismissCallBack != null) {
                        dismissCallBack.call();
                    }
                }
            });
            try {
                // Any exception thrown while showing is swallowed, so script receives no error.
                dropDownInfoView.show(activity.getWindow().getDecorView());
            } catch (Exception e) {

            }


        }

    }

}
