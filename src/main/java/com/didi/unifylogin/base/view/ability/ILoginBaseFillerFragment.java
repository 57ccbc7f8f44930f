/*
 * Adds to the base login fragment contract one method returning the fragment's
 * ActionResponse.Action.
 */
package com.didi.unifylogin.base.view.ability;

import com.didi.unifylogin.base.net.pojo.response.ActionResponse;

public interface ILoginBaseFillerFragment extends ILoginBaseFragment {

    /**
     * Get passed in ActionResponse.Action.
     */
    ActionResponse.Action getAction();
}
