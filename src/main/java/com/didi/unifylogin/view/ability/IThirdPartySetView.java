/*
 * View contract for a third-party settings list; callers pass the AuthListResponse auth entries to
 * build or refresh it.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

import java.util.List;

public interface IThirdPartySetView extends ILoginBaseFragment {
    /**
     * 设置listView或者刷新数据
     *
     * @param authList
     */
    void updataListView(List<AuthListResponse.Auth> authList);
}
