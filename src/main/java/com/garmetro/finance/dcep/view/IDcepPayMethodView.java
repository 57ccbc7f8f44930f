package com.garmetro.finance.dcep.view;

/**
 * Empty marker interface with no methods for the payment-method view.
 */
public interface IDcepPayMethodView {
}
