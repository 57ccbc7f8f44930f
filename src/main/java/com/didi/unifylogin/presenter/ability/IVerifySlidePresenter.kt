/*
 * Slider verification contract: start the slider with its parameters, and check a returned random
 * string and ticket.
 */
package com.didi.unifylogin.presenter.ability

import com.didichuxing.security.hmverify.slider.HMSliderVerifyParam

interface IVerifySlidePresenter {

    fun toSlide(verifyParam: HMSliderVerifyParam)

    fun verifySlideRes(randStr: String, ticket: String)

}
