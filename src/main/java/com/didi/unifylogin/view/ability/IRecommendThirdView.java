/*
 * Login home contract that also takes a third-party channel and button text.
 */
package com.didi.unifylogin.view.ability;

public interface IRecommendThirdView extends ILoginHomeView {

    void setThirdChannel(String channel);

    void setButtonTxt(String str);
}
