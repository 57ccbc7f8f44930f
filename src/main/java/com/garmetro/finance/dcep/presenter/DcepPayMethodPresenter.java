package com.garmetro.finance.dcep.presenter;

/**
 * 支付方法Presenter
 */

public class DcepPayMethodPresenter {

}
